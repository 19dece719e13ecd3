/*
 * The host's views for one native ad, filled by its NativeViewFactory; a view left null is not
 * rendered.
 */
package net.valmedex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

/**
 * Holds the host's views for one native ad. Each setter returns the holder, so a factory can fill
 * it in one chained expression, as ExampleLayout does; every view is null until it is set. The
 * getters return exactly what was set, and setStarRating is the only method here that changes a
 * view.
 */
public class NativeViewHolder {
    private View root;
    private View iconView;
    private View titleView;
    private View subtitleView;
    private View ctaView;
    private View socialContextView;
    private View bodyView;
    private View starRatingView;
    /**
     * Typed as a ViewGroup, unlike the other views, so that it can receive child views.
     */
    private ViewGroup adChoicesContainer;
    private View coverImageView;
    private View mediaView;
    private View mediaContainer;

    public View getRoot() {
        return root;
    }

    public NativeViewHolder setRoot(View root) {
        this.root = root;
        return this;
    }

    public View getIconView() {
        return iconView;
    }

    public NativeViewHolder setIconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public View getTitleView() {
        return titleView;
    }

    public NativeViewHolder setTitleView(View titleView) {
        this.titleView = titleView;
        return this;
    }

    public View getSubtitleView() {
        return subtitleView;
    }

    public NativeViewHolder setSubtitleView(View subtitleView) {
        this.subtitleView = subtitleView;
        return this;
    }

    public View getCtaView() {
        return ctaView;
    }

    public NativeViewHolder setCtaView(View ctaView) {
        this.ctaView = ctaView;
        return this;
    }

    public View getSocialContextView() {
        return socialContextView;
    }

    public NativeViewHolder setSocialContextView(View socialContextView) {
        this.socialContextView = socialContextView;
        return this;
    }

    public View getBodyView() {
        return bodyView;
    }

    public NativeViewHolder setBodyView(View bodyView) {
        this.bodyView = bodyView;
        return this;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public NativeViewHolder setStarRatingView(View starRatingView) {
        this.starRatingView = starRatingView;
        return this;
    }

    public ViewGroup getAdChoicesContainer() {
        return adChoicesContainer;
    }

    public NativeViewHolder setAdChoicesContainer(ViewGroup adChoicesContainer) {
        this.adChoicesContainer = adChoicesContainer;
        return this;
    }

    public View getCoverImageView() {
        return coverImageView;
    }

    public NativeViewHolder setCoverImageView(View coverImageView) {
        this.coverImageView = coverImageView;
        return this;
    }

    public View getMediaView() {
        return mediaView;
    }

    public NativeViewHolder setMediaView(View mediaView) {
        this.mediaView = mediaView;
        return this;
    }

    public View getMediaContainer() {
        return mediaContainer;
    }

    public NativeViewHolder setMediaContainer(View mediaContainer) {
        this.mediaContainer = mediaContainer;
        return this;
    }

    /** A RatingBar gets the rating; the star rating view shows with a rating and hides without. */
    public void setStarRating(Double rating) {
        // Without a star rating view, the rating is ignored.
        if (starRatingView == null) {
            return;
        }
        // A null rating makes the view GONE, so it takes no space, and leaves any earlier rating
        // on it.
        if (rating == null) {
            starRatingView.setVisibility(View.GONE);
            return;
        }
        // The Double is narrowed to float, so 4.5 sets a RatingBar to 4.5f; a view that is not a
        // RatingBar is only made visible.
        if (starRatingView instanceof RatingBar) {
            ((RatingBar) starRatingView).setRating(rating.floatValue());
        }
        // Made visible even when an earlier null rating had set it to GONE.
        starRatingView.setVisibility(View.VISIBLE);
    }
}
