/*
 * Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here.
 * The host (the example or a test) says here which placements the network serves, and with which
 * assets; any other placement is a no-fill. Answers always arrive later on the main looper.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class StandInNetwork {
    static final class Served {
        final String title, subtitle, callToAction, iconUrl, coverUrl;
        final Double rating;

        Served(String title, String subtitle, String callToAction, String iconUrl, String coverUrl, Double rating) {
            this.title = title;
            this.subtitle = subtitle;
            this.callToAction = callToAction;
            this.iconUrl = iconUrl;
            this.coverUrl = coverUrl;
            this.rating = rating;
        }
    }

    private static final Map<String, List<Served>> served = new HashMap<>();

    private StandInNetwork() {
    }

    /** Serves one more ad at the placement; any asset may be null. */
    public static void serve(String placementId, String title, String subtitle, String callToAction,
                             String iconUrl, String coverUrl, Double rating) {
        served.computeIfAbsent(placementId, id -> new ArrayList<>())
                .add(new Served(title, subtitle, callToAction, iconUrl, coverUrl, rating));
    }

    public static void clear() {
        served.clear();
    }

    static List<Served> adsAt(String placementId) {
        return served.getOrDefault(placementId, Collections.emptyList());
    }

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load later: a no-fill error, or the placement's first ad to loaded, then onAdLoaded. */
    static void load(Ad ad, String placementId, Supplier<AdListener> listener, Consumer<Served> loaded) {
        later(() -> {
            AdListener current = listener.get();
            if (current == null) {
                return;
            }
            if (adsAt(placementId).isEmpty()) {
                current.onError(ad, AdError.NO_FILL);
                return;
            }
            loaded.accept(adsAt(placementId).get(0));
            current.onAdLoaded(ad);
        });
    }

    /** Runs action now if the view is attached to a window, and on each later attachment. */
    static void whenAttached(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
