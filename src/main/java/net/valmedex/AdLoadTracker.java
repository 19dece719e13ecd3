/*
 * Tracks one load: begin opens it and, with a timeout above 0, schedules a "timeout" failure on
 * the main looper that fires only while the load is still open; finish closes it.
 */
package net.valmedex;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AdLoadTracker {
    private boolean open;
    private long startTime;
    private Logger logger;

    public void begin(Object ad, long timeoutMillis, AdCallback callback, Logger logger) {
        this.logger = logger;
        this.startTime = SystemClock.elapsedRealtime();
        this.open = true;
        if (timeoutMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (open) {
                    logger.debug("load timeout after " + timeoutMillis + " ms");
                    callback.onFailed(ad, AdCallback.CODE_TIMEOUT, "timeout", null);
                }
            }, timeoutMillis);
        }
    }

    /** The request has been issued; the load stays open until its outcome. */
    public void end() {
        logger.debug("request issued in " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    /** Closes the load; true only for the first call, while the load was open. */
    public boolean finish() {
        boolean wasOpen = open;
        open = false;
        return wasOpen;
    }
}
