/*
 * Stand-in for the InMobi SDK, whose ad network can't be reached here.
 * A banner view of the size set in dp. load answers later on the main looper: an internal error
 * before InMobiSdk.init, a no-fill for a placement the network doesn't serve, else success. Once
 * loaded, its first attachment to a window reports onAdDisplayed, and a click onAdInteraction then
 * onUserLeftApplication.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.sdk.InMobiSdk;

import java.util.Collections;
import java.util.Map;

public class InMobiBanner extends View {
    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner ad);

        void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner ad);

        void onAdDismissed(InMobiBanner ad);

        void onAdInteraction(InMobiBanner ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner ad);

        void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards);
    }

    private final long placementId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean displayed;

    public InMobiBanner(Activity activity, long placementId) {
        super(activity);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (loaded) {
                listener.onAdInteraction(this, Collections.emptyMap());
                listener.onUserLeftApplication(this);
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reportDisplayed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setBannerSize(int widthInDp, int heightInDp) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(Math.round(widthInDp * density), Math.round(heightInDp * density)));
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!InMobiSdk.isInitialized()) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(
                        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR, "InMobiSdk.init was not called"));
            } else if (!StandInNetwork.serves(placementId)) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
            } else {
                loaded = true;
                listener.onAdLoadSucceeded(this);
                reportDisplayed();
            }
        });
    }

    private void reportDisplayed() {
        if (loaded && !displayed && isAttachedToWindow()) {
            displayed = true;
            listener.onAdDisplayed(this);
        }
    }
}
