/*
 * Names of a native ad's assets, as the host writes them in the assetFilter option.
 */
package net.valmedex;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class NativeAssetKeys {
    public static final String ICON = "icon";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String CALL_TO_ACTION = "call_to_action";
    public static final String SOCIAL_CONTEXT = "social_context";
    public static final String BODY = "body";
    public static final String STAR_RATING = "star_rating";
    public static final String AD_CHOICES = "ad_choices";
    public static final String MEDIA_VIEW = "media_view";
    public static final String COVER_IMAGE = "cover_image";
    /** Stands for every asset in MEDIA_TYPES. */
    public static final String MEDIA_TYPE = "media_type";
    public static final String ALL = "all";

    public static final Collection<String> MEDIA_TYPES = Collections.unmodifiableList(Arrays.asList(MEDIA_VIEW, COVER_IMAGE));

    private NativeAssetKeys() {
    }
}
