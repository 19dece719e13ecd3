/*
 * Loads a batch of Facebook native ads through a NativeAdsManager and wraps each one in a
 * FacebookNativeAdapter for separate rendering. load asks the manager for the number of ads set in
 * the platform config, and the listener fills nativeAdList when the batch arrives before
 * signalling onLoaded. Clicks and impressions on any ad in the batch are reported through the
 * wrapper with this loader as the source.
 */
package net.valmedex;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeAdsLoader extends NativeListAdapterBase {
    private static final Logger logger = LoggerFactory.getLogger(FacebookNativeAdsLoader.class.getSimpleName());
    static final String PLATFORM_NAME = "facebook";

    /**
     * Assigned after loadAds; the loaded callback reads its ads from its own manager.
     */
    NativeAdsManager adsManager;

    /**
     * Null until the batch loads, then replaced as a whole on each successful load.
     */
    List<NativeAdapterBase> nativeAdList;

    public FacebookNativeAdsLoader()
    {

    }


    @Override
    public void destroy() {

    }


    @Override
    public void load(Context context, Map<String, Object> options, AdCallback<NativeListAdapterBase> callback) {
        this.config = AdHelper.getPlatformConfig(options);

        AdLoadTracker tracker = new AdLoadTracker();
        AdConfig config = AdHelper.getTrackingConfig(options);
        AdCallback wrapper = new AdCallbackWrapper(tracker, config, callback);

        tracker.begin(this, AdHelper.getTimeout(options), wrapper, logger);

        // Without the Facebook SDK, failure is reported with code 6 and no manager is created.
        if (!AdHelper.isFacebookAvailable())
        {
            logger.debug("onFailed library not exist" );
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 6, "library not exist", "library not exist");
            return;
        }

        String adId = AdHelper.getAdId(options);

        // Number of ads requested from the manager, taken from the platform config.
        int count = AdHelper.getPlatformConfig(options).getCount();

        NativeAdsManager manager = new NativeAdsManager(context, adId, count);

        NativeAdsManager.Listener listener = new NativeAdsManager.Listener()
        {
            // Ad failed to load
            public void onAdError(AdError error) {
                logger.debug("onAdError:" + error.getErrorCode() + ":" + error.getErrorMessage());
                // A batch error is reported with code 1 and a null detail instead of the AdError.
                wrapper.onFailed(FacebookNativeAdsLoader.this, 1, error.getErrorMessage(), null);
            }

            // Ad loaded callback
            public void onAdsLoaded() {
                logger.debug("onAdsLoaded:" + manager.getUniqueNativeAdCount());

                List<NativeAdapterBase> nativeAdapters = new ArrayList<>();

                // Takes one ad per unique ad the manager reports and skips nulls, so the list can
                // be shorter than that count.
                for (int i = 0; i < manager.getUniqueNativeAdCount(); i++)
                {
                    NativeAd nativeAd = manager.nextNativeAd();

                    if (nativeAd != null) {
                        // Each ad forwards only clicks and impressions, and reports them as coming
                        // from the loader, not from the adapter that wraps the ad.
                        nativeAd.setAdListener(new AdListener() {
                            // Ad failed to load
                            public void onError(Ad ad, AdError error) {

                            }

                            // Ad clicked callback
                            public void onAdClicked(Ad ad) {
                                logger.debug("onAdClicked" );
                                wrapper.onClicked(FacebookNativeAdsLoader.this);
                            }

                            // Native ad (only) received the impression
                            public void onLoggingImpression(Ad ad) {
                                logger.debug("onLoggingImpression" );
                                wrapper.onImpression(FacebookNativeAdsLoader.this);
                            }

                            // Native ad finished downloading all assets
                            public void onAdLoaded(Ad ad) {
                            }

                        });


                        // Built with the protected constructor, so these adapters have no callback
                        // and keep mediaEnabled true when rendered.
                        nativeAdapters.add(new FacebookNativeAdapter(nativeAd));
                    }
                }

                nativeAdList = nativeAdapters;

                // Signalled only after the new list is in place, so a listener reading
                // nativeAdList sees the full batch.
                wrapper.onLoaded(FacebookNativeAdsLoader.this);
            }

        };
        manager.setListener(listener);
        logger.debug("loadAds");
        manager.loadAds();
        wrapper.onRequested(this);
        tracker.end();
        this.adsManager = manager;
    }

}
