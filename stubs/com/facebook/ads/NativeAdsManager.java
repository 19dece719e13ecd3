/*
 * Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here.
 * Loads up to count of the placement's served ads at once, then hands them out in turn.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private Listener listener;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        StandInNetwork.later(() -> {
            List<StandInNetwork.Served> served = StandInNetwork.adsAt(placementId);
            if (served.isEmpty()) {
                listener.onAdError(AdError.NO_FILL);
                return;
            }
            ads.clear();
            for (int i = 0; i < Math.min(count, served.size()); i++) {
                ads.add(new NativeAd(context, placementId, served.get(i)));
            }
            next = 0;
            listener.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }
}
