/*
 * Reads the host's options and holds what every adapter shares: SDK presence, failure reports,
 * view tracking and small view helpers. An option may be given as its own type or as text.
 */
package net.valmedex;

import android.graphics.Point;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads options by key from the host's map, treats a null map as empty, and converts values
 * through their text. It builds AdConfig views of nested maps and checks for SDK classes. It
 * reports failures and display or render events to callbacks with debug logging, and offers size
 * parsing, asset-name normalising and visibility helpers.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class AdHelper {
    // Tagged "AdHelper" and used by reportFailure and trackRendered; startTracking logs through
    // the caller's logger instead.
    private static final Logger logger = LoggerFactory.getLogger(AdHelper.class.getSimpleName());
    // Two digit runs joined by an underscore; matches() requires the whole trimmed text to fit.
    private static final Pattern SIZE = Pattern.compile("(\\d+)_(\\d+)");

    private AdHelper() {
    }

    private static String getText(Map<String, Object> options, String key) {
        // A value of any type becomes its String.valueOf text, so an Integer 5000 is read as
        // "5000".
        Object value = options == null ? null : options.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static AdConfig getConfig(Map<String, Object> options, String key) {
        Object value = options == null ? null : options.get(key);
        // Anything but a Map, including an absent key, gives an AdConfig over an empty map, whose
        // getCount is 1.
        return new AdConfig(value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap());
    }

    public static String getAdId(Map<String, Object> options) {
        return getText(options, "adId");
    }

    public static String getAdSize(Map<String, Object> options) {
        return getText(options, "adSize");
    }

    public static String getAssetFilter(Map<String, Object> options) {
        return getText(options, "assetFilter");
    }

    /** In milliseconds; 0, the default, sets no timeout. */
    public static long getTimeout(Map<String, Object> options) {
        String timeout = getText(options, "timeout");
        // The trimmed text must parse as a long, so " 500 " gives 500; non-numeric text throws
        // NumberFormatException to the caller.
        return timeout == null ? 0 : Long.parseLong(timeout.trim());
    }

    public static boolean isMediaEnabled(Map<String, Object> options) {
        String mediaEnabled = getText(options, "mediaEnabled");
        // Absent means true; present text is true only for "true" in any case, so "yes" gives
        // false.
        return mediaEnabled == null || Boolean.parseBoolean(mediaEnabled.trim());
    }

    public static AdConfig getPlatformConfig(Map<String, Object> options) {
        return getConfig(options, "platformConfig");
    }

    public static AdConfig getTrackingConfig(Map<String, Object> options) {
        return getConfig(options, "trackingConfig");
    }

    private static boolean isClassAvailable(String className) {
        try {
            // forName also initializes the class; LinkageError covers a class that is found but
            // fails to link or initialize, and that also counts as unavailable.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static boolean isFacebookAvailable() {
        return isClassAvailable("com.facebook.ads.AdView");
    }

    public static boolean isInMobiAvailable() {
        return isClassAvailable("com.inmobi.ads.InMobiBanner");
    }

    public static void reportFailure(String platform, AdCallback callback, Object ad, int code, String message, Object detail) {
        // Logs, then forwards to callback, which must not be null.
        logger.debug(platform + " onFailed " + code + ":" + message);
        callback.onFailed(ad, code, message, detail);
    }

    /** "300_250" gives Point(300, 250); null or any other text gives null. */
    public static Point parseSize(String size) {
        Matcher matcher = size == null ? null : SIZE.matcher(size.trim());
        // "320_50" gives Point(320, 50); "320x50" or "320_50_1" gives null, and a digit run too
        // large for an int throws NumberFormatException.
        return matcher != null && matcher.matches()
                ? new Point(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))) : null;
    }

    /** Reports onDisplayed once, when the view is attached to a window (at once if it is already). */
    public static void startTracking(Logger logger, String platform, View view, Object ad, AdCallback callback, boolean mediaEnabled) {
        // With no callback or no view, onDisplayed is never reported.
        if (callback == null || view == null) {
            return;
        }
        logger.debug(platform + " startTracking mediaEnabled:" + mediaEnabled);
        // An already attached view is reported at once and gets no listener.
        if (view.isAttachedToWindow()) {
            callback.onDisplayed(ad);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself first, so a later re-attach does not report again; a
                // detach before the first attach leaves it waiting.
                v.removeOnAttachStateChangeListener(this);
                callback.onDisplayed(ad);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void trackRendered(String platform, AdCallback callback, Object ad) {
        // A null callback skips the log as well.
        if (callback != null) {
            logger.debug(platform + " onRendered");
            callback.onRendered(ad);
        }
    }

    /** Trims and lower-cases each asset name and drops the empty ones. */
    public static String[] normalizeAssets(String[] assets) {
        // {" Icon ", "", "TITLE"} gives {"icon", "title"}; a null element or a null array throws.
        return Arrays.stream(assets).map(asset -> asset.trim().toLowerCase(Locale.ROOT))
                .filter(asset -> !asset.isEmpty()).toArray(String[]::new);
    }

    /** Shows the first view and gives the other one, when there is one, the visibility. */
    public static void swapVisibility(View shown, int visibility, View other) {
        // The shown view becomes VISIBLE whatever visibility is passed; only other receives that
        // value.
        shown.setVisibility(View.VISIBLE);
        if (other != null) {
            other.setVisibility(visibility);
        }
    }
}
