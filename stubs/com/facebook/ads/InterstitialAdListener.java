/*
 * Stand-in for the Facebook Audience Network SDK, whose ad network can't be reached here.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
