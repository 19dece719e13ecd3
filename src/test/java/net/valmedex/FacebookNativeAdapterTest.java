/*
 * Loads FacebookNativeAdapter for an ad served with every asset, then renders it with renderView
 * into a NativeViewHolder built by ExampleHost.ExampleLayout. Each render can alter the holder
 * first. The tests check the filled views, which views the assetFilter option registers for
 * clicks, where the MediaView goes, and the cases that render nothing.
 */
package net.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.StandInNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class FacebookNativeAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout screen = new LinearLayout(activity);
    private final ExampleHost.EventLog callback = new ExampleHost.EventLog();
    private final FacebookNativeAdapter adapter = new FacebookNativeAdapter();
    /**
     * Set by each render's factory, so tests can inspect the exact views the adapter filled.
     */
    private NativeViewHolder holder;

    @Before
    public void serve() {
        // The same local file URI serves as icon and cover, so image loading needs no network.
        String image = new File("src/example/ad.png").toURI().toString();
        StandInNetwork.clear();
        // Rating 4.5 is expected back as a float on the RatingBar.
        StandInNetwork.serve("native", "Title", "Subtitle", "Install", image, image, 4.5);
    }

    /** Loads, then renders into the example host's layout, changed first by the given step. */
    private View render(String assetFilter, Consumer<NativeViewHolder> change) {
        Map<String, Object> options = new HashMap<>();
        options.put("adId", "native");
        options.put("assetFilter", assetFilter);
        adapter.load(activity, options, callback);
        ShadowLooper.idleMainLooper();
        // The change runs before the holder is returned, so the adapter renders into the altered
        // layout.
        return adapter.renderView(activity, container -> {
            holder = new ExampleHost.ExampleLayout().createHolder(container);
            change.accept(holder);
            return holder;
        }, screen);
    }

    private static View mediaViewIn(View container) {
        // The tests expect the adapter to append the MediaView as the last child of whichever
        // container it uses.
        return ((ViewGroup) container).getChildAt(((ViewGroup) container).getChildCount() - 1);
    }

    @Test
    public void rendersTheAdIntoTheHostsLayoutAndReportsItsEvents() throws InterruptedException {
        View root = render(null, unchanged -> { });
        assertEquals(List.of("FacebookNativeAdapter onRequested", "FacebookNativeAdapter onLoaded", "FacebookNativeAdapter onRendered"),
                callback.events);
        assertEquals("Title", ((TextView) holder.getTitleView()).getText().toString());
        assertEquals("Subtitle", ((TextView) holder.getSubtitleView()).getText().toString());
        assertEquals("Install", ((TextView) holder.getCtaView()).getText().toString());
        assertEquals(4.5f, ((RatingBar) holder.getStarRatingView()).getRating(), 0f);
        assertTrue(holder.getAdChoicesContainer().getChildAt(0) instanceof AdChoicesView);
        assertTrue(mediaViewIn(holder.getMediaContainer()) instanceof MediaView);
        // With a MediaView placed in the media container, the cover image is expected hidden.
        assertEquals(View.GONE, holder.getCoverImageView().getVisibility());

        // The icon drawable is checked only after ExampleHost.settle, not straight after render.
        ExampleHost.settle();
        assertNotNull(((ImageView) holder.getIconView()).getDrawable());

        activity.setContentView(root);
        root.performClick();
        // Attaching the root logs displayed, then the impression; the click follows.
        assertEquals(List.of("FacebookNativeAdapter onDisplayed", "FacebookNativeAdapter onImpression", "FacebookNativeAdapter onClicked"),
                callback.events.subList(3, 6));
    }

    @Test
    public void assetFilterChoosesTheViewsRegisteredForClicks() {
        View root = render("ALL", unchanged -> { });
        // With "ALL" only the root takes clicks, not the single asset views.
        assertTrue(root.hasOnClickListeners());
        assertFalse(holder.getTitleView().hasOnClickListeners());

        // Names are matched after trimming, ignoring case, and the empty item after the last bar
        // is skipped; only the title and call-to-action views must take clicks.
        root = render(" Title | CALL_TO_ACTION |", unchanged -> { });
        assertFalse(root.hasOnClickListeners());
        assertTrue(holder.getTitleView().hasOnClickListeners());
        assertTrue(holder.getCtaView().hasOnClickListeners());
        assertFalse(holder.getIconView().hasOnClickListeners());

        // "media_type" registers the MediaView alone.
        render("media_type", unchanged -> { });
        assertTrue(mediaViewIn(holder.getMediaContainer()).hasOnClickListeners());
        assertFalse(holder.getTitleView().hasOnClickListeners());

        root = render("body", unchanged -> { });
        // The test expects "body" to register the root, as "ALL" does.
        assertTrue(root.hasOnClickListeners());
    }

    @Test
    public void mediaViewComesFromTheHolderTheContainerOrTheCoversParentElseTheCoverShows() throws InterruptedException {
        MediaView own = new MediaView(activity);
        render(null, holder -> holder.setMediaView(own));
        // The holder's own MediaView is used, so nothing is added to the media container.
        assertEquals(0, ((ViewGroup) holder.getMediaContainer()).getChildCount());
        assertEquals(View.VISIBLE, own.getVisibility());

        render(null, holder -> holder.setMediaContainer(null));
        // Without a media container, the MediaView must be added to the cover image's parent, and
        // the cover is hidden.
        assertTrue(mediaViewIn((View) holder.getCoverImageView().getParent()) instanceof MediaView);
        assertEquals(View.GONE, holder.getCoverImageView().getVisibility());

        // No media container and a detached cover leave no place for a MediaView, so the cover is
        // shown instead and takes the media clicks.
        render("media_type", holder -> {
            holder.setMediaContainer(null);
            ((ViewGroup) holder.getCoverImageView().getParent()).removeView(holder.getCoverImageView());
        });
        ImageView cover = (ImageView) holder.getCoverImageView();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertTrue(cover.hasOnClickListeners());
        ExampleHost.settle();
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void rendersNothingWithoutAnAdAHolderOrARoot() {
        // This test's adapter has loaded nothing yet, so the first call must return null.
        assertNull(adapter.renderView(activity, new ExampleHost.ExampleLayout(), screen));
        assertNull(render(null, holder -> holder.setRoot(null)));
        // A holder factory returning null must also give no view.
        assertNull(adapter.renderView(activity, container -> null, screen));
    }
}
