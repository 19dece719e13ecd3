/*
 * Requests a Facebook banner into an AdView and passes its load, click and impression events to
 * the caller through an AdCallbackWrapper tied to an AdLoadTracker. load reads every setting from
 * the options map through AdHelper and starts the tracker with the option timeout before any
 * check, so early failures also reach the wrapper. It turns the size string into an AdSize with
 * parseAdSize, builds and loads the view, then starts view tracking and keeps the view for getView
 * and destroy. adSizeToString converts the size back to text for the debug log.
 */
package net.valmedex;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Map;

public class FacebookBannerAdapter extends AdapterBase {
    private static final Logger logger = LoggerFactory.getLogger(FacebookBannerAdapter.class.getSimpleName());
    static final String PLATFORM_NAME = "facebook";

    /**
     * Assigned only at the end of a load that passes every check, so getView returns null and
     * destroy does nothing until then.
     */
    AdView adView;


    //banner尺寸 BANNER_320_50, BANNER_HEIGHT_50, BANNER_HEIGHT_90, INTERSTITIAL, RECTANGLE_HEIGHT_250
    public static AdSize parseAdSize(String adSize)
    {
        // A null size string falls back to BANNER_HEIGHT_50, the same default used when a custom
        // size cannot be parsed.
        if (adSize == null)
        {
            return AdSize.BANNER_HEIGHT_50;
        }

        AdSize facebookAdSize;
        // Names are matched without regard to case, so "banner_height_90" selects
        // BANNER_HEIGHT_90.
        if (adSize.equalsIgnoreCase("BANNER_320_50"))
        {
            facebookAdSize = AdSize.BANNER_320_50;
        }else if (adSize.equalsIgnoreCase("INTERSTITIAL"))
        {
            facebookAdSize = AdSize.INTERSTITIAL;
        }
        else if (adSize.equalsIgnoreCase("BANNER_HEIGHT_50"))
        {
            facebookAdSize = AdSize.BANNER_HEIGHT_50;
        }
        else if (adSize.equalsIgnoreCase("BANNER_HEIGHT_90"))
        {
            facebookAdSize = AdSize.BANNER_HEIGHT_90;
        }
        else if (adSize.equalsIgnoreCase("RECTANGLE_HEIGHT_250"))
        {
            facebookAdSize = AdSize.RECTANGLE_HEIGHT_250;
        }else
        {
            // Any other string goes to AdHelper.parseSize; a Point with x 300 and y 250 becomes
            // new AdSize(300, 250), and a null result falls back to BANNER_HEIGHT_50, so this
            // method never returns null.
            Point size = AdHelper.parseSize(adSize);
            facebookAdSize = size == null ?AdSize.BANNER_HEIGHT_50 : new AdSize(size.x, size.y) ;
        }

        return facebookAdSize;
    }

    /**
     * Inverse of parseAdSize for logging: a known constant maps back to its name and a custom size
     * becomes width_height, so new AdSize(300, 250) gives "300_250"; null gives "NULL".
     */
    public static String adSizeToString(AdSize adSize)
    {
        if (adSize == null) return "NULL";
        if (AdSize.BANNER_320_50.equals(adSize))
        {
            return "BANNER_320_50";
        }
        else if (AdSize.INTERSTITIAL.equals(adSize))
        {
            return "INTERSTITIAL";
        }
        else  if (AdSize.BANNER_HEIGHT_50.equals(adSize))
        {
            return "BANNER_HEIGHT_50";
        }
        else if (AdSize.BANNER_HEIGHT_90.equals(adSize))
        {
            return "BANNER_HEIGHT_90";
        }
        else if (AdSize.RECTANGLE_HEIGHT_250.equals(adSize))
        {
            return "RECTANGLE_HEIGHT_250";
        }
        else {
            return adSize.getWidth() + "_" + adSize.getHeight();
        }
    }


    @Override
    public void destroy() {
        if (adView != null)
        {
            adView.destroy();
        }
    }


    @Override
    public void load(Context context, Map<String, Object> options, AdCallback<AdapterBase> callback) {
        // The inherited config field gets the platform config, while the local config just below,
        // which hides that field, holds the tracking config handed to the wrapper.
        this.config = AdHelper.getPlatformConfig(options);

        AdLoadTracker tracker = new AdLoadTracker();
        AdConfig config = AdHelper.getTrackingConfig(options);
        AdCallback wrapper = new AdCallbackWrapper(tracker, config, callback);

        // Started before any check, so every outcome below, including the early returns, is
        // reported through wrapper rather than the raw callback.
        tracker.begin(this, AdHelper.getTimeout(options), wrapper, logger);

        // When the Facebook SDK is absent, failure is reported with code 6 and no view is created.
        if (!AdHelper.isFacebookAvailable())
        {
            logger.debug("onFailed library not exist" );
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 6, "library not exist", "library not exist");
            return;
        }

        String adId = AdHelper.getAdId(options);
        String adSize = AdHelper.getAdSize(options);
        AdSize facebookAdSize = parseAdSize(adSize);

        // An empty ad id fails with code 2 and returns before a view exists, so adView keeps
        // whatever an earlier load left in it.
        if (StringUtils.isEmpty(adId) || facebookAdSize == null)
        {
            logger.debug("onFailed param error" );
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 2,"param error", "param error");
            return;
        }

        AdView adView = new AdView(context, adId, facebookAdSize);
        // Relays SDK events to the wrapper with this adapter as the source; SDK errors are
        // reported with code 1 and the AdError as the last argument.
        AdListener listener = new AdListener()
        {
            // Ad failed to load
            public void onError(Ad ad, AdError error) {
                logger.debug("onError:" + error.getErrorCode() + ":" + error.getErrorMessage());
                wrapper.onFailed(FacebookBannerAdapter.this, 1, error.getErrorMessage(), error);
            }

            // Ad clicked callback
            public void onAdClicked(Ad ad) {
                logger.debug("onAdClicked" );
                wrapper.onClicked(FacebookBannerAdapter.this);
            }

            // Banner ad (only) received the impression
            public void onLoggingImpression(Ad ad) {
                logger.debug("onLoggingImpression" );
                wrapper.onImpression(FacebookBannerAdapter.this);
            }

            // Ad loaded callback
            public void onAdLoaded(Ad ad) {
                logger.debug("onAdLoaded" );
                wrapper.onLoaded(FacebookBannerAdapter.this);
            }
        };
        adView.setAdListener(listener);
        logger.debug("loadAd" +" adId:" + adId + " adSize:" + adSizeToString(facebookAdSize));
        adView.loadAd();
        // onRequested and tracker.end run as soon as the request is issued; the load result
        // arrives later through the listener.
        wrapper.onRequested(this);
        tracker.end();

        AdHelper.startTracking(logger, PLATFORM_NAME, adView, this, wrapper, AdHelper.isMediaEnabled(options));

        // The field is set only after the request and tracking have started.
        this.adView = adView;
    }

    @Override
    public View getView() {
        return adView;
    }
}
