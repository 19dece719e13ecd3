/*
 * Drives Robolectric's main-looper clock to test when the timeout armed by AdLoadTracker.begin
 * reaches the EventLog, and checks that answers given to the wrapper after the timeout are
 * dropped.
 */
package net.valmedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The one-outcome rule of AdCallbackWrapper over an AdLoadTracker, as every adapter's load uses them. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTrackerTest {
    private final ExampleHost.EventLog callback = new ExampleHost.EventLog();
    private final AdLoadTracker tracker = new AdLoadTracker();
    private final AdCallbackWrapper wrapper = new AdCallbackWrapper(tracker, null, callback);
    private final Object ad = new Object();

    /**
     * end is called straight after begin, so these tests also show that the timeout armed by begin
     * still fires after end returns.
     */
    private void begin(long timeoutMillis) {
        tracker.begin(ad, timeoutMillis, wrapper, LoggerFactory.getLogger("test"));
        tracker.end();
    }

    @Test
    public void timeoutIsTheOnlyOutcomeWhenTheNetworkIsLate() {
        begin(1000);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), callback.events);
        // 999 + 1 reaches the 1000 ms deadline, so the timeout runs here, before onLoaded and
        // onFailed arrive.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        wrapper.onLoaded(ad);
        wrapper.onFailed(ad, 1, "late", null);
        // A single entry, code 3 with "timeout"; the late onLoaded and onFailed add nothing.
        assertEquals(List.of("Object onFailed 3 timeout"), callback.events);
    }

    @Test
    public void anAnswerInTimeCancelsTheTimeout() {
        begin(1000);
        wrapper.onLoaded(ad);
        // Five seconds is far past the deadline, so any timeout still pending would have logged.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("Object onLoaded"), callback.events);
    }

    @Test
    public void withoutATimeoutNothingFires() {
        // 0 arms no timer: even an hour of idling logs nothing.
        begin(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(List.of(), callback.events);
    }
}
