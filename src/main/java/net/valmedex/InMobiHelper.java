/*
 * InMobi set-up: the host calls init once, before the first InMobi load.
 */
package net.valmedex;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

public final class InMobiHelper {
    static boolean initialized;

    private InMobiHelper() {
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.init(context, accountId);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The decimal placement id, or -1 for null, empty, non-numeric or negative text. */
    public static long parsePlacementId(String adId) {
        if (StringUtils.isEmpty(adId)) {
            return -1;
        }
        try {
            long placementId = Long.parseLong(adId.trim());
            return placementId < 0 ? -1 : placementId;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
