/*
 * Checks that FacebookInterstitialAdapter's show does nothing until the load's answer has run on
 * the looper. Once loaded, show opens the dialog, and the test checks the order of displayed,
 * impression, click and dismissed.
 */
package net.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.facebook.ads.StandInNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class FacebookInterstitialAdapterTest {
    @Test
    public void showsOnlyOnceLoadedAndReportsItsLife() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExampleHost.EventLog callback = new ExampleHost.EventLog();
        FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter();
        StandInNetwork.clear();
        StandInNetwork.serve("full", null, null, null, null, null, null);

        adapter.load(activity, Map.of("adId", "full"), callback);
        // show runs before the looper delivers the load's answer, so no dialog may appear yet.
        adapter.show();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("FacebookInterstitialAdapter onRequested", "FacebookInterstitialAdapter onLoaded"), callback.events);

        adapter.show();
        ShadowLooper.idleMainLooper();
        // The served ad is now loaded, so this show opens the dialog that stands for the
        // full-screen ad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // Idling runs the dismiss listener; the test expects displayed before the impression here,
        // the reverse of the banner's order.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("FacebookInterstitialAdapter onDisplayed", "FacebookInterstitialAdapter onImpression",
                "FacebookInterstitialAdapter onClicked", "FacebookInterstitialAdapter onDismissed"), callback.events.subList(2, 6));
    }
}
