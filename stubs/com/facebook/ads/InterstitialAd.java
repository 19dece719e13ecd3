/*
 * Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here.
 * A Dialog stands for the full-screen ad: showing it reports displayed and an impression, a click
 * on it a click, and closing it dismissed.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInNetwork.load(this, placementId, () -> listener, served -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        InterstitialAdListener listener = this.listener;
        TextView content = new TextView(context);
        content.setText("Ad");
        content.setOnClickListener(v -> listener.onAdClicked(this));
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed(this));
        dialog.show();
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
