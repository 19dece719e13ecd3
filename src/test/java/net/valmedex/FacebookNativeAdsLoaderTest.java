/*
 * Checks that FacebookNativeAdsLoader loads a batch through NativeAdsManager and keeps one adapter
 * per served ad, up to the count in platformConfig. Events from each rendered ad are expected
 * under the loader's name, not the adapter's.
 */
package net.valmedex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.StandInNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class FacebookNativeAdsLoaderTest {
    @Test
    public void batchHoldsAnAdapterPerServedAdAndReportsAsTheLoader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        ExampleHost.EventLog callback = new ExampleHost.EventLog();
        FacebookNativeAdsLoader loader = new FacebookNativeAdsLoader();
        StandInNetwork.clear();
        for (String title : new String[]{"First", "Second", "Third"}) {
            // Three ads are served at "batch", more than the requested count of 2.
            StandInNetwork.serve("batch", title, null, null, null, null, null);
        }

        loader.load(activity, Map.of("adId", "batch", "platformConfig", Map.of("count", "2")), callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("FacebookNativeAdsLoader onRequested", "FacebookNativeAdsLoader onLoaded"), callback.events);
        // The count arrives as the string "2" and caps the three served ads at two adapters.
        assertEquals(2, loader.nativeAdList.size());

        for (int i = 0; i < 2; i++) {
            TextView title = new TextView(activity);
            // The title view is also the root, so rendering fills it and attaching it logs the
            // impression; ads are expected in serving order.
            View root = loader.nativeAdList.get(i).renderView(activity, container -> new NativeViewHolder().setRoot(title).setTitleView(title), screen);
            assertEquals(i == 0 ? "First" : "Second", title.getText().toString());
            screen.addView(root);
            root.performClick();
        }
        assertEquals(List.of("FacebookNativeAdsLoader onImpression", "FacebookNativeAdsLoader onClicked",
                "FacebookNativeAdsLoader onImpression", "FacebookNativeAdsLoader onClicked"), callback.events.subList(2, 6));

        // Loading again before the batch arrives: each batch keeps the ads of its own manager.
        loader.load(activity, Map.of("adId", "batch"), callback);
        // Both answers are posted in order, so the no-fill of "none" arrives after the batch;
        // without platformConfig the test expects one ad, and the failure must not empty the list.
        loader.load(activity, Map.of("adId", "none"), callback);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loader.nativeAdList.size());
    }
}
