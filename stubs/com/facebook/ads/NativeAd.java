/*
 * Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here.
 * Holds the served ad's assets once loaded. Clicks on the views registered for interaction report
 * onAdClicked, and the registered view's first attachment to a window onLoggingImpression.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;

        Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    private final String placementId;
    private AdListener listener;
    private StandInNetwork.Served assets;
    private boolean impressionLogged;

    /**
     * The context is ignored in this stub, while the SDK's NativeAd keeps it for its requests and
     * views.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** An ad that a NativeAdsManager has already loaded. */
    NativeAd(Context context, String placementId, StandInNetwork.Served assets) {
        this(context, placementId);
        this.assets = assets;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub loading makes no request: after a main-looper post it takes the placement's
     * first ad registered with StandInNetwork, unlike the SDK, which fetches from the network.
     */
    public void loadAd() {
        StandInNetwork.load(this, placementId, () -> listener, served -> assets = served);
    }

    /**
     * This stub only drops the listener, whereas the SDK's destroy also releases the ad.
     */
    public void destroy() {
        listener = null;
    }

    public String getAdTitle() {
        return assets == null ? null : assets.title;
    }

    public String getAdSubtitle() {
        return assets == null ? null : assets.subtitle;
    }

    public String getAdCallToAction() {
        return assets == null ? null : assets.callToAction;
    }

    public Image getAdIcon() {
        return assets == null || assets.iconUrl == null ? null : new Image(assets.iconUrl);
    }

    public Image getAdCoverImage() {
        return assets == null || assets.coverUrl == null ? null : new Image(assets.coverUrl);
    }

    public Rating getAdStarRating() {
        return assets == null || assets.rating == null ? null : new Rating(assets.rating);
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        StandInNetwork.whenAttached(view, () -> {
            if (listener != null && !impressionLogged) {
                impressionLogged = true;
                listener.onLoggingImpression(this);
            }
        });
    }
}
