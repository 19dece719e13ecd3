/*
 * Loads one Facebook native ad and fills a caller-supplied layout with its assets. load reads the
 * media option and an optional pipe-separated asset filter, then starts the request with the
 * listener forwarding events to the wrapper it keeps as callback. renderView takes a holder from
 * NativeViewFactory, fills the icon, texts, star rating, AdChoices and either a MediaView or a
 * cover image, and registers the root, or only the filtered asset views, for clicks. The protected
 * constructor wraps an ad that is already loaded, so renderView can run without load.
 */
package net.valmedex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeAdapter extends NativeAdapterBase {
    private static final Logger logger = LoggerFactory.getLogger(FacebookNativeAdapter.class.getSimpleName());
    static final String PLATFORM_NAME = "facebook";

    /**
     * Set by load or by the protected constructor; every getter returns null while it is null.
     */
    NativeAd nativeAd;
    /**
     * Overwritten from the options in load; adapters built from an existing ad keep true.
     */
    boolean mediaEnabled = true;

    /**
     * Set only in load; adapters made through the protected constructor keep null here, and
     * renderView passes that null to trackRendered and startTracking.
     */
    AdCallback<NativeAdapterBase> callback;
    /**
     * Null means no filter, so every asset is clickable and the whole root view is registered.
     */
    private String[] assetFilter = null;


    public FacebookNativeAdapter()
    {

    }


    /**
     * Wraps an ad that is already loaded, without load, so callback stays null and mediaEnabled
     * stays true.
     */
    protected FacebookNativeAdapter(NativeAd nativeAd)
    {
        this.nativeAd = nativeAd;
    }

    /**
     * True when there is no filter, when the filter names the asset, when it names MEDIA_TYPE and
     * the asset is in MEDIA_TYPES, or when it names ALL; a filter holding only TITLE enables TITLE
     * and rejects ICON.
     */
    private static boolean isAssetEnabled(String[] assetFilter, String asset)
    {
        return assetFilter == null || ArrayUtils.indexOf(assetFilter, asset) >= 0 ||  //asset list contains asset
                (ArrayUtils.indexOf(assetFilter, NativeAssetKeys.MEDIA_TYPE) >= 0 && NativeAssetKeys.MEDIA_TYPES.contains(asset))  //asset list contains mediaType and asset is mediaType
                || ArrayUtils.indexOf(assetFilter, NativeAssetKeys.ALL) >= 0 ;  //list contains all
    }


    /**
     * Returns null unless the given view is a ViewGroup; otherwise adds a MediaView that fills it,
     * and any exception during creation is logged and turned into null.
     */
    private static  MediaView  createMediaView(View mediaViewContainer)
    {
        MediaView mediaView = null;

        //创建一个media view, 放在container里
        try {
            if (mediaViewContainer != null && mediaViewContainer instanceof ViewGroup)
            {
                mediaView = new MediaView(mediaViewContainer.getContext());
                mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

                ViewGroup container = (ViewGroup)mediaViewContainer;
                container.addView(mediaView);
            }
        }catch (Exception e)
        {
            logger.error("createMediaView: ", e);
            mediaView = null;
        }

        return mediaView;

    }

    public Object getAdIcon() {
        return nativeAd != null ? nativeAd.getAdIcon() : null;
    }

    public Double getStarRating() {
        // Null-safe on both the ad and its rating, so a missing rating reaches the holder as null.
        return nativeAd == null || nativeAd.getAdStarRating() == null ?  null : nativeAd.getAdStarRating().getValue();
    }

    /**
     * Always null, so the social context view, when present, is cleared.
     */
    public String getSocialContext() {
        return null;
    }

    public String getAdTitle() {
        return nativeAd != null ? nativeAd.getAdTitle() : null;
    }

    public String getAdSubtitle() {
        return nativeAd != null ? nativeAd.getAdSubtitle() : null;
    }

    public String getAdCallToAction() {
        return nativeAd != null ? nativeAd.getAdCallToAction() : null;
    }

    @Override
    public View renderView(Context context, NativeViewFactory nativeViewFactory, ViewGroup container) {

        // Copied to a local so the whole render uses one ad even if the field changes during it.
        NativeAd nativeAd = this.nativeAd;

        if (nativeAd == null) return null;

        // Any missing holder or root view ends rendering with null before an asset is touched or
        // tracking starts.
        NativeViewHolder holder = nativeViewFactory.createHolder(container);

        if (holder == null) return null;

        View adView = holder.getRoot();

        if (adView == null) return null;


        // Collects the views that the filter allows to be clicked; used only when the filter
        // neither is null nor names ALL.
        List<View> assetViews = new ArrayList<>();


        //ICON
        View iconView = holder.getIconView();

        if (iconView != null)
        {
            // Content is filled whatever the filter says; the filter only decides which views join
            // assetViews.
            loadImage(getAdIcon(),iconView);

            if (isAssetEnabled(assetFilter, NativeAssetKeys.ICON))
            {
                assetViews.add(iconView);
            }
        }


        //title
        TextView titleView = (TextView)holder.getTitleView();
        if (titleView != null)
        {
            titleView.setText(getAdTitle());
            if (isAssetEnabled(assetFilter, NativeAssetKeys.TITLE))
            {
                assetViews.add(titleView);
            }
        }

        //SUBTitle
        TextView subtitleView = (TextView)holder.getSubtitleView();
        if (subtitleView != null)
        {
            subtitleView.setText(getAdSubtitle());
            if (isAssetEnabled(assetFilter, NativeAssetKeys.SUBTITLE))
            {
                assetViews.add(subtitleView);
            }
        }

        //cta
        TextView ctaButton = (TextView)holder.getCtaView();
        if (ctaButton != null)
        {
            ctaButton.setText(getAdCallToAction());

            if (isAssetEnabled(assetFilter, NativeAssetKeys.CALL_TO_ACTION))
            {
                assetViews.add(ctaButton);
            }
        }


        //social context
        TextView socialContextView = (TextView)holder.getSocialContextView();
        if (socialContextView != null)
        {
            socialContextView.setText(getSocialContext());

            if (isAssetEnabled(assetFilter, NativeAssetKeys.SOCIAL_CONTEXT))
            {
                assetViews.add(socialContextView);
            }
        }


        //body
        TextView bodyView = (TextView) holder.getBodyView();
        if (bodyView != null)
        {
            bodyView.setText(getBody());

            if (isAssetEnabled(assetFilter, NativeAssetKeys.BODY))
            {
                assetViews.add(bodyView);
            }
        }

        //star rating
        View starRatingView = holder.getStarRatingView();

        if (starRatingView != null)
        {
            holder.setStarRating(getStarRating());
            if (isAssetEnabled(assetFilter, NativeAssetKeys.STAR_RATING))
            {
                assetViews.add(starRatingView);
            }
        }


        ViewGroup adChoicesContainer = holder.getAdChoicesContainer();
        if (adChoicesContainer != null)
        {
            // The AdChoicesView is always added when the holder has a container for it; the filter
            // only controls whether that container is clickable.
            adChoicesContainer.addView(new AdChoicesView(context, nativeAd, true));

            if (isAssetEnabled(assetFilter, NativeAssetKeys.AD_CHOICES))
            {
                assetViews.add(adChoicesContainer);
            }
        }



        //cover image / media view
        View coverImageView = holder.getCoverImageView();

        View mediaView = holder.getMediaView();

        View mediaViewContainer = holder.getMediaContainer();

        // When the holder has no MediaView, one is created inside the media container or, if that
        // is missing too, inside the cover image's parent; with neither, mediaView stays null.
        if (mediaView == null)
        {
            if (mediaViewContainer == null)
            {
                mediaViewContainer = coverImageView != null ? (View)coverImageView.getParent() : null;
            }

            mediaView = createMediaView(mediaViewContainer);
        }


        if (coverImageView != null)
        {
            // The cover image is hidden first; it shows again only through one of the branches
            // below.
            coverImageView.setVisibility(View.GONE);
        }

        // A MediaView takes priority over the cover image: it gets the ad, and the cover image is
        // only loaded when no MediaView could be found or made.
        if (mediaView instanceof MediaView)
        {
            ((MediaView) mediaView).setNativeAd(nativeAd);
            AdHelper.swapVisibility(mediaView, View.GONE, coverImageView);

            if (isAssetEnabled(assetFilter, NativeAssetKeys.MEDIA_VIEW))
            {
                assetViews.add(mediaView);
            }

        }
        else if (coverImageView instanceof ImageView)
        {
            // Fallback for when no MediaView exists and the cover image is an ImageView; the cover
            // URL is loaded into it.
            loadImage(getCoverImage(),coverImageView);
            AdHelper.swapVisibility(coverImageView, View.GONE, mediaView);

            if (isAssetEnabled(assetFilter, NativeAssetKeys.COVER_IMAGE))
            {
                assetViews.add(coverImageView);
            }
        }

        AdHelper.trackRendered(PLATFORM_NAME, callback, this);

        AdHelper.startTracking(logger, PLATFORM_NAME, adView, this, callback, mediaEnabled);

        // Null or ALL registers the whole root for interaction; any other filter registers only
        // the collected views, which falls back to the whole root if none were collected.
        boolean registerAll = assetFilter == null || ArrayUtils.indexOf(assetFilter, NativeAssetKeys.ALL) >= 0;
        if (registerAll)
        {
            registerView(adView);
        }else
        {
            registerViewWithAssets(adView, assetViews);
        }


        return adView;
    }

    @Override
    public void destroy() {
        if (nativeAd != null)
        {
            nativeAd.destroy();
        }
    }


    @Override
    public void load(Context context, Map<String, Object> options, AdCallback<NativeAdapterBase> callback) {
        this.config = AdHelper.getPlatformConfig(options);

        AdLoadTracker tracker = new AdLoadTracker();
        AdConfig config = AdHelper.getTrackingConfig(options);
        AdCallback wrapper = new AdCallbackWrapper(tracker, config, callback);

        tracker.begin(this, AdHelper.getTimeout(options), wrapper, logger);

        // The wrapper is kept as callback so a later renderView can report rendering and start
        // tracking through it.
        this.callback = wrapper;
        this.mediaEnabled = AdHelper.isMediaEnabled(options);


        //assetFilter
        String assetFilterString = AdHelper.getAssetFilter(options);

        // The filter string is split on "|", so "a|b" becomes ["a","b"] before
        // AdHelper.normalizeAssets; a null or empty string clears the filter, which enables every
        // asset.
        if (assetFilterString != null && !assetFilterString.isEmpty())
        {
            this.assetFilter = AdHelper.normalizeAssets(assetFilterString.split("\\|"));
        }else
        {
            this.assetFilter = null;
        }

        // Checked after the filter is stored, so a missing SDK still leaves callback, mediaEnabled
        // and assetFilter set; failure is reported with code 6.
        if (!AdHelper.isFacebookAvailable())
        {
            logger.debug("onFailed library not exist" );
            AdHelper.reportFailure(PLATFORM_NAME, wrapper, this, 6, "library not exist", "library not exist");
            return;
        }

        String adId = AdHelper.getAdId(options);

        NativeAd nativeAd = new NativeAd(context, adId);

        AdListener listener = new AdListener()
        {
            // Ad failed to load
            public void onError(Ad ad, AdError error) {
                logger.debug("onError:" + error.getErrorCode() + ":" + error.getErrorMessage());
                wrapper.onFailed(FacebookNativeAdapter.this, 1, error.getErrorMessage(), error);
            }

            // Ad clicked callback
            public void onAdClicked(Ad ad) {
                logger.debug("onAdClicked" );
                wrapper.onClicked(FacebookNativeAdapter.this);
            }


            // Native ad (only) received the impression
            public void onLoggingImpression(Ad ad) {
                logger.debug("onLoggingImpression" );
                wrapper.onImpression(FacebookNativeAdapter.this);
            }

            // Native ad finished downloading all assets
            public void onAdLoaded(Ad ad) {
                logger.debug("onAdLoaded" );
                wrapper.onLoaded(FacebookNativeAdapter.this);
            }

        };
        nativeAd.setAdListener(listener);
        logger.debug("loadAd" +" adId:" + adId);
        nativeAd.loadAd();
        wrapper.onRequested(this);
        tracker.end();
        // Assigned after loadAd, so renderView before this point returns null.
        this.nativeAd = nativeAd;
    }

    public void registerView(View view) {
        if (nativeAd != null)
        {
            this.nativeAd.registerViewForInteraction(view);
        }

    }

    /**
     * Registers only the given views when the list is non-empty; a null or empty list registers
     * the whole view instead.
     */
    public void registerViewWithAssets(View view, List<View> clickableViews)
    {
        if (nativeAd != null)
        {
            if (clickableViews != null && clickableViews.size() > 0)
            {
                this.nativeAd.registerViewForInteraction(view, clickableViews);
            }else
            {
                this.nativeAd.registerViewForInteraction(view);
            }
        }
    }

    /**
     * Does nothing unless the image is a NativeAd.Image, so a null icon or cover leaves the view
     * untouched; its URL goes to ImageLoader with the view as target.
     */
    public void loadImage(Object image, View imageView) {
        if (image instanceof NativeAd.Image)
        {
            String imageUrl = ((NativeAd.Image)image).getUrl();
            ImageLoader.getInstance().load(imageUrl, ImageTarget.of(imageView));
        }
    }


    public Object getCoverImage() {
        return nativeAd != null ? nativeAd.getAdCoverImage() : null;
    }

    /**
     * Always null, so a body view, when present, is cleared.
     */
    public String getBody() {
        return null;
    }
}
