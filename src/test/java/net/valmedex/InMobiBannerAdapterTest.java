/*
 * Loads InMobiBannerAdapter after InMobiHelper.init, with com.inmobi.ads StandInNetwork serving
 * placement 1234. The tests check a served banner's events and the failures raised before any
 * request for a bad state or adId. They also cover the no-fill of an unserved placement and the
 * sizes parseBannerSize returns.
 */
package net.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.inmobi.ads.StandInNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class InMobiBannerAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ExampleHost.EventLog callback;
    private InMobiBannerAdapter adapter;

    @Before
    public void serve() {
        StandInNetwork.clear();
        // Only numeric placement 1234 is served, so the valid adId "999" below is a no-fill.
        StandInNetwork.serve(1234);
        InMobiHelper.init(activity, "account");
    }

    /**
     * A fresh log and adapter per load keep each case's assertions to its own events.
     */
    private void load(Context context, String adId, String adSize) {
        callback = new ExampleHost.EventLog();
        adapter = new InMobiBannerAdapter();
        Map<String, Object> options = new HashMap<>();
        options.put("adId", adId);
        options.put("adSize", adSize);
        adapter.load(context, options, callback);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadedBannerReportsDisplayImpressionClickAndLeave() {
        load(activity, "1234", "300_250");
        assertEquals(List.of("InMobiBannerAdapter onRequested", "InMobiBannerAdapter onLoaded"), callback.events);
        View view = adapter.getView();
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(250, view.getLayoutParams().height);

        activity.setContentView(view);
        view.performClick();
        // The expected order is impression, displayed, click, then left application.
        assertEquals(List.of("InMobiBannerAdapter onImpression", "InMobiBannerAdapter onDisplayed", "InMobiBannerAdapter onClicked",
                "InMobiBannerAdapter onLeftApplication"), callback.events.subList(2, 6));
    }

    @Test
    public void eachBadStateOrAdIdFailsWithoutABanner() {
        // initialized is a static flag, so clearing it makes the next load fail with code 2 before
        // any request.
        InMobiHelper.initialized = false;
        load(activity, "1234", null);
        assertEquals(List.of("InMobiBannerAdapter onFailed 2 Inmobi not inited!"), callback.events);
        assertNull(adapter.getView());

        // Re-initialising restores the flag; then an application context, not an Activity, must
        // fail.
        InMobiHelper.init(activity, "account");
        load(activity.getApplicationContext(), "1234", null);
        assertEquals(List.of("InMobiBannerAdapter onFailed 2 context not a activity!"), callback.events);

        for (String adId : Arrays.asList(null, "", "abc", "-5", "12.5")) {
            load(activity, adId, null);
            // Each bad adId is echoed as given, so null yields "adId error:null"; none of these
            // makes a view.
            assertEquals(List.of("InMobiBannerAdapter onFailed 2 adId error:" + adId), callback.events);
            assertNull(adapter.getView());
        }

        load(activity, "999", null);
        assertEquals(List.of("InMobiBannerAdapter onRequested", "InMobiBannerAdapter onFailed 1 No fill"), callback.events);
        assertEquals(new Point(320, 50), InMobiBannerAdapter.parseBannerSize(null));
        // Unparsable names such as "large", like null, fall back to 320 by 50.
        assertEquals(new Point(320, 50), InMobiBannerAdapter.parseBannerSize("large"));
        assertEquals(new Point(300, 250), InMobiBannerAdapter.parseBannerSize("300_250"));
    }
}
