/*
 * Stand-in for the InMobi SDK, whose ad network can't be reached here.
 */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static String accountId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    /** Whether init has been called; banners fail to load before. */
    public static boolean isInitialized() {
        return accountId != null;
    }
}
