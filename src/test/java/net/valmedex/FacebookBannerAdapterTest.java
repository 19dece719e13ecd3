/*
 * Loads FacebookBannerAdapter against placements registered with StandInNetwork and runs the main
 * looper so the posted answer arrives. It then checks the EventLog entries, the banner view's
 * size, its events once attached and clicked, silence after destroy, and the size-name
 * conversions.
 */
package net.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.StandInNetwork;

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
public class FacebookBannerAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ExampleHost.EventLog callback = new ExampleHost.EventLog();
    private final FacebookBannerAdapter adapter = new FacebookBannerAdapter();

    @Before
    public void serve() {
        // clear empties every placement, then one asset-free ad is served at "banner", so any
        // other adId gets a no-fill.
        StandInNetwork.clear();
        StandInNetwork.serve("banner", null, null, null, null, null, null);
    }

    private void load(String adId) {
        Map<String, Object> options = new HashMap<>();
        options.put("adId", adId);
        options.put("adSize", "300_250");
        adapter.load(activity, options, callback);
        // The network answers through a post to the main looper, so the events of load exist only
        // after this idle.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadedBannerReportsDisplayImpressionAndClick() {
        load("banner");
        assertEquals(List.of("FacebookBannerAdapter onRequested", "FacebookBannerAdapter onLoaded"), callback.events);

        View view = adapter.getView();
        assertTrue(view instanceof AdView);
        // The view's layout size is dp times display density, so 300 by 250 is expected only at
        // density 1, Robolectric's default.
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(250, view.getLayoutParams().height);

        // Attaching the view to a window triggers the impression; the test expects impression
        // before displayed, then the click.
        activity.setContentView(view);
        view.performClick();
        assertEquals(List.of("FacebookBannerAdapter onImpression", "FacebookBannerAdapter onDisplayed",
                "FacebookBannerAdapter onClicked"), callback.events.subList(2, 5));

        adapter.destroy();
        view.performClick();
        // After destroy a click must log nothing, leaving the five entries of before.
        assertEquals(5, callback.events.size());
    }

    @Test
    public void unservedPlacementFailsWithTheNetworksError() {
        load("other");
        // "other" has no served ad, so the expected failure carries code 1 and the network's "No
        // fill" message.
        assertEquals(List.of("FacebookBannerAdapter onRequested", "FacebookBannerAdapter onFailed 1 No fill"), callback.events);
    }

    @Test
    public void emptyAdIdFailsWithParamErrorAndNoView() {
        load("");
        // An empty adId fails before any request, so no onRequested precedes it, and no view is
        // created.
        assertEquals(List.of("FacebookBannerAdapter onFailed 2 param error"), callback.events);
        assertNull(adapter.getView());
    }

    @Test
    public void sizeNamesAndCustomSizesConvertBothWays() {
        for (String name : Arrays.asList("BANNER_320_50", "INTERSTITIAL", "BANNER_HEIGHT_50", "BANNER_HEIGHT_90", "RECTANGLE_HEIGHT_250")) {
            // Each size name, lower-cased, must parse to the constant that adSizeToString names in
            // upper case.
            assertEquals(name, FacebookBannerAdapter.adSizeToString(FacebookBannerAdapter.parseAdSize(name.toLowerCase())));
        }
        assertEquals(new AdSize(300, 250), FacebookBannerAdapter.parseAdSize("300_250"));
        assertEquals("300_250", FacebookBannerAdapter.adSizeToString(new AdSize(300, 250)));
        assertEquals(AdSize.BANNER_HEIGHT_50, FacebookBannerAdapter.parseAdSize(null));
        // null and "300x250" (x rather than an underscore) both fall back to BANNER_HEIGHT_50.
        assertEquals(AdSize.BANNER_HEIGHT_50, FacebookBannerAdapter.parseAdSize("300x250"));
        assertEquals("NULL", FacebookBannerAdapter.adSizeToString(null));
    }
}
