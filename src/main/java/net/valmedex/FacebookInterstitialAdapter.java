/*
 * Loads a Facebook interstitial and forwards its load, click, impression, display and dismiss
 * events to the caller through an AdCallbackWrapper bound to an AdLoadTracker. load must come
 * before show: it builds the InterstitialAd, attaches a listener, starts the request and keeps the
 * ad in a field. show displays it only once the SDK reports it loaded, and destroy releases it.
 */
package net.valmedex;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public class FacebookInterstitialAdapter extends InterstitialAdapterBase {
    private static final Logger logger = LoggerFactory.getLogger(FacebookInterstitialAdapter.class.getSimpleName());
    static final String PLATFORM_NAME = "facebook";

    /**
     * Null until load gets past the SDK check; show and destroy both test for null.
     */
    InterstitialAd interstitialAd;

    @Override
    public void destroy() {
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
    }

    @Override
    public void load(Context context, Map<String, Object> options, AdCallback<InterstitialAdapterBase> callback) {
        // The inherited config field receives the platform config; the local config below hides it
        // and carries the tracking config for the wrapper.
        this.config = AdHelper.getPlatformConfig(options);

        AdLoadTracker tracker = new AdLoadTracker();
        AdConfig config = AdHelper.getTrackingConfig(options);
        AdCallback wrapper = new AdCallbackWrapper(tracker, config, callback);

        // Started before the SDK check so that the early failure also goes through the wrapper.
        tracker.begin(this, AdHelper.getTimeout(options), wrapper, logger);

        // Without the Facebook SDK, failure is reported with code 6 and nothing is loaded.
        if (!AdHelper.isFacebookAvailable())
        {
            logger.debug("onFailed library not exist" );
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 6, "library not exist", "library not exist");
            return;
        }

        String adId = AdHelper.getAdId(options);

        // A non-activity context is accepted.

        InterstitialAd interstitialAd = new InterstitialAd(context, adId);

        // Unlike the banner listener, this one also forwards onInterstitialDisplayed and
        // onInterstitialDismissed to onDisplayed and onDismissed; load errors use code 1 and pass
        // the AdError.
        InterstitialAdListener listener = new InterstitialAdListener()
        {
            // Ad failed to load
            public void onError(Ad ad, AdError error) {
                logger.debug("onError:" + error.getErrorCode() + ":" + error.getErrorMessage());
                wrapper.onFailed(FacebookInterstitialAdapter.this, 1, error.getErrorMessage(), error);
            }

            // Interstitial ad is loaded and ready to be displayed
            public void onAdLoaded(Ad ad) {
                logger.debug("onAdLoaded" );
                wrapper.onLoaded(FacebookInterstitialAdapter.this);
            }

            // Ad clicked callback
            public void onAdClicked(Ad ad) {
                logger.debug("onAdClicked" );
                wrapper.onClicked(FacebookInterstitialAdapter.this);
            }

            // Interstitial ad impression - logged when the ad is being shown
            public void onLoggingImpression(Ad ad) {
                logger.debug("onLoggingImpression" );
                wrapper.onImpression(FacebookInterstitialAdapter.this);
            }

            // Interstitial dismissed callback
            public void onInterstitialDismissed(Ad ad) {
                logger.debug("onInterstitialDismissed" );
                wrapper.onDismissed(FacebookInterstitialAdapter.this);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                logger.debug("onInterstitialDisplayed" );
                wrapper.onDisplayed(FacebookInterstitialAdapter.this);
            }
        };

        interstitialAd.setAdListener(listener);
        logger.debug("loadAd" +" adId:" + adId);
        interstitialAd.loadAd();
        wrapper.onRequested(this);
        tracker.end();
        // Assigned after loadAd, so a show call before this point sees null and does nothing.
        this.interstitialAd = interstitialAd;
    }

    /**
     * Shows only when the ad exists and isAdLoaded is true; in every other case it returns quietly
     * and sends no callback.
     */
    @Override
    public void show() {
        logger.debug("show" + " loaded:" + (interstitialAd != null ? interstitialAd.isAdLoaded():false));

        if (interstitialAd != null && interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
    }
}
