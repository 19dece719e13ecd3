/*
 * Stand-in for the InMobi SDK, whose ad network can't be reached here.
 * The host (the example or a test) says here which placements the network serves; any other
 * placement is a no-fill.
 */
package com.inmobi.ads;

import java.util.HashSet;
import java.util.Set;

public final class StandInNetwork {
    private static final Set<Long> served = new HashSet<>();

    private StandInNetwork() {
    }

    public static void serve(long placementId) {
        served.add(placementId);
    }

    public static void clear() {
        served.clear();
    }

    static boolean serves(long placementId) {
        return served.contains(placementId);
    }
}
