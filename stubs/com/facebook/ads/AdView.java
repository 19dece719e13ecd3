/*
 * Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here.
 * A banner view of its AdSize; once loaded, a click reports onAdClicked and its first attachment
 * to a window onLoggingImpression.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(adSize.getWidth() * density),
                Math.round(adSize.getHeight() * density)));
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
        StandInNetwork.whenAttached(this, this::logImpression);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInNetwork.load(this, placementId, () -> listener, served -> {
            loaded = true;
            post(this::logImpression);
        });
    }

    private void logImpression() {
        if (loaded && listener != null && !impressionLogged && isAttachedToWindow()) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
