/*
 * Loads an InMobi banner and forwards its load, display, interaction, dismiss and
 * leave-application events through an AdCallbackWrapper tied to an AdLoadTracker. load checks, in
 * order, that the SDK is present, that InMobi is initialised, that the context is an Activity and
 * that the ad id parses to a placement id, and reports any failure through the wrapper. The banner
 * is sized from the option string, kept for getView, then loaded, after which view tracking
 * starts.
 */
package net.valmedex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiBannerAdapter extends AdapterBase {
    private static final Logger logger = LoggerFactory.getLogger(InMobiBannerAdapter.class.getSimpleName());
    static final String PLATFORM_NAME = "inmobi";

    /**
     * Assigned just before loading, so getView returns the banner while its request is still
     * pending.
     */
    InMobiBanner banner;

    /**
     * Size comes from AdHelper.parseSize and falls back to 320 by 50 when that returns null.
     */
    public static Point parseBannerSize(String adSize) {
        Point size = AdHelper.parseSize(adSize);
        return size != null ? size : new Point(320, 50);
    }

    @Override
    public void destroy() {
    }


    @Override
    public View getView() {
        return banner;
    }


    @Override
    public void load(Context context, Map<String, Object> options, AdCallback<AdapterBase> callback) {
        this.config = AdHelper.getPlatformConfig(options);

        AdLoadTracker tracker = new AdLoadTracker();
        AdConfig config = AdHelper.getTrackingConfig(options);
        AdCallback wrapper = new AdCallbackWrapper(tracker, config, callback);

        tracker.begin(this, AdHelper.getTimeout(options), wrapper, logger);

        // Without the InMobi SDK, failure is reported with code 6 and no banner is created.
        if (!AdHelper.isInMobiAvailable()) {
            logger.debug("onFailed library not exist");
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 6, "library not exist", "library not exist");
            return;
        }

        String adId = AdHelper.getAdId(options);
        String adSize = AdHelper.getAdSize(options);

        Point bannerSize = parseBannerSize(adSize);

        // InMobi must already be initialised through InMobiHelper; otherwise failure is reported
        // with code 2 and a null detail.
        if (!InMobiHelper.isInitialized()) {
            logger.debug("InmobiNotInited");
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 2, "Inmobi not inited!", null);
            return;
        }

        // An Activity is required because the banner is built from the context cast to Activity.
        if (!(context instanceof Activity)) {
            logger.debug("onContextNotActivity");
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 2, "context not a activity!", null);
            return;
        }



        long placementId = InMobiHelper.parsePlacementId(adId);

        // A negative result from parsePlacementId marks an ad id that cannot be used; it fails
        // with code 2 and the id in the message.
        if (placementId < 0)
        {
            logger.debug("adId error:" + adId);
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 2, "adId error:" + adId, null);
            return;
        }

        InMobiBanner banner = new InMobiBanner((Activity) context, placementId);
        banner.setBannerSize(bannerSize.x, bannerSize.y);

        // Display is reported as an impression and interaction as a click; reward completion is
        // only logged and sends no callback.
        banner.setListener(new InMobiBanner.BannerAdListener()  {
            @Override
            public void onAdDismissed(InMobiBanner ad)
            {
                logger.debug("onAdDismissed" );
                wrapper.onDismissed(InMobiBannerAdapter.this);
            }

            @Override
            public void onAdDisplayed(InMobiBanner ad)
            {
                logger.debug("onAdDisplayed" );
                wrapper.onImpression(InMobiBannerAdapter.this);
            }

            @Override
            public void onAdInteraction(InMobiBanner ad, Map<Object, Object> params)
            {
                logger.debug("onAdInteraction" );
                wrapper.onClicked(InMobiBannerAdapter.this);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status)
            {
                logger.debug("onAdLoadFailed:" + status.getStatusCode() + ": " + status.getMessage());
                wrapper.onFailed(InMobiBannerAdapter.this, 1, status.getMessage(), status);
            }

            @Override
            public void onAdLoadSucceeded(InMobiBanner ad)
            {
                logger.debug("onAdLoadSucceeded" );
                wrapper.onLoaded(InMobiBannerAdapter.this);
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards) {
                logger.debug("onAdRewardActionCompleted" );
            }

            @Override
            public void onUserLeftApplication(InMobiBanner ad) {
                logger.debug("onUserLeftApplication" );
                wrapper.onLeftApplication(InMobiBannerAdapter.this);
            }

        });



        this.banner  = banner;

        logger.debug("load" + " adId:" + adId + " inmobiAdSize:" + bannerSize);
        banner.load();
        wrapper.onRequested(this);
        // onRequested and tracker.end run right after the request is issued; the result arrives
        // later through the listener.
        tracker.end();

        AdHelper.startTracking(logger, PLATFORM_NAME, banner, this, wrapper, AdHelper.isMediaEnabled(options));
    }


}
