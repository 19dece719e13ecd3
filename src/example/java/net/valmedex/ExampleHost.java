/*
 * The example: plays the mediation host, which is not part of this library, under Robolectric.
 * It tells the stand-in ad networks what they serve, loads each of the five adapters from the
 * options in the input file, shows, clicks and destroys their ads, and prints what a host sees.
 *   mvn -q test-compile exec:java -Dexec.args=src/example/sample.properties
 */
package net.valmedex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Runs as one Robolectric JUnit test. main stores the input path in a system property, runs the
 * class through JUnitCore and sets the exit status from the failures. The test method reads the
 * properties file, hands each network.* entry to that network's serve call, then loads the five
 * adapters in turn. For each adapter, load builds options from the keys prefixed with the
 * adapter's name and waits with settle. Only an adapter that recorded onLoaded is shown, clicked
 * or rendered, and every adapter is destroyed at the end. The fields input, inputFolder, activity
 * and screen are set in run before load, show and render read them.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExampleHost {
    /** The host's callback: prints and keeps each event as "Adapter event", a failure with its code and message. */
    public static class EventLog implements AdCallback {
        /**
         * Filled in arrival order; load decides success by looking here for an entry ending in "
         * onLoaded".
         */
        public final List<String> events = new ArrayList<>();

        private void record(Object ad, String event) {
            // getClass is called on ad, so ad must not be null; a FacebookBannerAdapter passed as
            // ad gives "FacebookBannerAdapter onLoaded".
            events.add(ad.getClass().getSimpleName() + " " + event);
            System.out.println("  callback: " + events.get(events.size() - 1));
        }

        public void onRequested(Object ad) { record(ad, "onRequested"); }
        public void onLoaded(Object ad) { record(ad, "onLoaded"); }
        public void onClicked(Object ad) { record(ad, "onClicked"); }
        public void onImpression(Object ad) { record(ad, "onImpression"); }
        public void onDisplayed(Object ad) { record(ad, "onDisplayed"); }
        public void onDismissed(Object ad) { record(ad, "onDismissed"); }
        public void onLeftApplication(Object ad) { record(ad, "onLeftApplication"); }
        public void onRendered(Object ad) { record(ad, "onRendered"); }

        public void onFailed(Object ad, int code, String message, Object detail) {
            // A timeout failure prints as "<class> onFailed 3 timeout"; detail is not recorded.
            record(ad, "onFailed " + code + " " + message);
        }
    }

    /** The host's native ad layout; views keeps its views by asset name, in order. */
    public static class ExampleLayout implements NativeViewFactory {
        public final Map<String, View> views = new LinkedHashMap<>();

        public NativeViewHolder createHolder(ViewGroup container) {
            // Cleared so that views holds only the layout built by the latest call, which render
            // prints after renderView.
            views.clear();
            LinearLayout root = new LinearLayout(container.getContext());
            // These names are this class's own keys; their order sets both the child order in root
            // and the order in which render prints them.
            for (String name : new String[]{"icon", "title", "subtitle", "call to action", "star rating", "ad choices", "media"}) {
                // icon becomes an ImageView, star rating a RatingBar, ad choices and media a
                // FrameLayout, and title, subtitle and call to action a TextView.
                View view = name.equals("icon") ? new ImageView(root.getContext())
                        : name.equals("star rating") ? new RatingBar(root.getContext())
                        : name.equals("ad choices") || name.equals("media") ? new FrameLayout(root.getContext())
                        : new TextView(root.getContext());
                views.put(name, view);
                root.addView(view);
            }
            // The cover ImageView sits inside its own FrameLayout, but views keeps the ImageView
            // itself, so render treats cover as an image and not as a container.
            FrameLayout coverFrame = new FrameLayout(root.getContext());
            views.put("cover", new ImageView(root.getContext()));
            coverFrame.addView(views.get("cover"));
            root.addView(coverFrame);
            // The ad choices FrameLayout is cast because the holder takes a ViewGroup there; media
            // is given as the container, and the media view, social context and body stay null.
            return new NativeViewHolder().setRoot(root).setIconView(views.get("icon")).setTitleView(views.get("title"))
                    .setSubtitleView(views.get("subtitle")).setCtaView(views.get("call to action"))
                    .setStarRatingView(views.get("star rating")).setAdChoicesContainer((ViewGroup) views.get("ad choices"))
                    .setMediaContainer(views.get("media")).setCoverImageView(views.get("cover"));
        }
    }

    public static void main(String[] args) {
        // The test reads the path back from this property because JUnitCore creates the test
        // instance itself and no arguments reach it.
        System.setProperty("example.input", args.length > 0 ? args[0] : "src/example/sample.properties");
        List<Failure> failures = new JUnitCore().run(ExampleHost.class).getFailures();
        failures.forEach(failure -> System.out.println(failure.getTrace()));
        // Exit status 0 only when the test run had no failure.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /** Runs what is due on the main looper, and gives the image loader time to deliver. */
    public static void settle() throws InterruptedException {
        // Thirty rounds of a 10 ms looper idle plus a 10 ms sleep give about 300 ms of main-looper
        // time; the sleep lets background threads post their results and the next idle runs them.
        // Anything due later stays queued until a later settle.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private Properties input;
    private File inputFolder;
    private Activity activity;
    private LinearLayout screen;

    /** An asset that is a file name beside the input becomes its file URL. */
    private String asset(String[] fields, int index) {
        // A field past the end gives "", then null; for example "a|b".split gives two fields, so
        // index 3 yields null.
        String value = index < fields.length ? fields[index].trim() : "";
        if (value.isEmpty()) {
            return null;
        }
        // Only fields 4 and 5 are file-resolved: "cover.png" becomes the file URL of
        // inputFolder/cover.png, while text with a colon is kept as a URL; other fields come back
        // trimmed.
        return index == 4 || index == 5 ? (value.contains(":") ? value : new File(inputFolder, value).toURI().toString()) : value;
    }

    /** Loads one adapter with its options from the input; true when the load succeeded. */
    private boolean load(String adapter, BiConsumer<Map<String, Object>, EventLog> load) throws InterruptedException {
        // Each key "adapter.X" becomes option X, except count, which goes into the nested
        // platformConfig map. For example, "batch.count=3" gives platformConfig {count=3}, which
        // AdConfig.getCount reads as 3.
        Map<String, Object> options = new HashMap<>();
        Map<String, Object> platformConfig = new HashMap<>();
        options.put("platformConfig", platformConfig);
        for (String key : input.stringPropertyNames()) {
            // The prefix includes the dot, so "banner" matches "banner.adId" but not a key such as
            // "bannerX.adId".
            if (key.startsWith(adapter + ".")) {
                String option = key.substring(adapter.length() + 1);
                (option.equals("count") ? platformConfig : options).put(option, input.getProperty(key).trim());
            }
        }
        System.out.println("\n" + adapter + " " + options);
        EventLog log = new EventLog();
        // The load may finish asynchronously; settle then runs what is queued, including a timeout
        // failure due within about 300 ms.
        load.accept(options, log);
        settle();
        // Only an onLoaded that arrived during that settle counts; an outcome delivered later is
        // not seen here.
        boolean loaded = log.events.stream().anyMatch(event -> event.endsWith(" onLoaded"));
        if (!loaded) {
            System.out.println("  not loaded: nothing to show");
        }
        return loaded;
    }

    private void show(View view) throws InterruptedException {
        // Adding the view to screen attaches it to the activity's window; the size printed is
        // whatever the view has after settle.
        screen.addView(view);
        settle();
        System.out.println("  view " + view.getClass().getSimpleName() + " on screen: " + view.getWidth() + " x " + view.getHeight() + " px");
        // The click's effects that are posted to the main looper are delivered by the settle that
        // follows.
        view.performClick();
        settle();
    }

    private void render(NativeAdapterBase ad) throws InterruptedException {
        ExampleLayout layout = new ExampleLayout();
        // The host's layout and screen go in as factory and container, but the returned root still
        // has to be added to screen here.
        View root = ad.renderView(activity, layout, screen);
        screen.addView(root);
        settle();
        System.out.println("  rendered; root registered for clicks: " + root.hasOnClickListeners());
        // Click candidates in order: root, then each layout view followed by its inner view; only
        // the first one with a click listener is clicked, so each ad gets one click.
        List<View> clickable = new ArrayList<>(List.of(root));
        for (Map.Entry<String, View> entry : layout.views.entrySet()) {
            View view = entry.getValue();
            // inner is the first child of a non-empty FrameLayout, such as a view placed in media
            // or ad choices; otherwise it is the view itself, as for cover.
            View inner = view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 0 ? ((FrameLayout) view).getChildAt(0) : view;
            // The type tests run in order: TextView, then ImageView, then RatingBar; a FrameLayout
            // falls through to the container description.
            String content = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\""
                    : view instanceof ImageView ? (((ImageView) view).getDrawable() != null ? "got its image" : "no image")
                    : view instanceof RatingBar ? "rating " + ((RatingBar) view).getRating()
                    : "holds " + (inner == view ? "nothing" : inner.getClass().getSimpleName());
            // Only VISIBLE prints as shown; INVISIBLE and GONE both print as hidden.
            System.out.println("    " + entry.getKey() + ": " + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                    + ", " + content + (view.hasOnClickListeners() || inner.hasOnClickListeners() ? ", registered for clicks" : ""));
            clickable.add(view);
            clickable.add(inner);
        }
        clickable.stream().filter(View::hasOnClickListeners).findFirst().ifPresent(View::performClick);
        settle();
    }

    @Test
    public void run() throws IOException, InterruptedException {
        // Needs example.input set, as main does; if it is absent, getProperty returns null and
        // building the File throws.
        File inputFile = new File(System.getProperty("example.input"));
        // Asset file names in the input resolve against this folder.
        inputFolder = inputFile.getAbsoluteFile().getParentFile();
        input = new Properties();
        try (Reader reader = new FileReader(inputFile)) {
            input.load(reader);
        }
        // setup takes the activity through create, start and resume, so that views added to screen
        // are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);

        // A TreeSet sorts the keys as strings, so network.inmobi.10 is served before
        // network.inmobi.2.
        for (String key : new java.util.TreeSet<>(input.stringPropertyNames())) {
            String[] fields = input.getProperty(key).split("\\|");
            // Field 0 is trimmed, fields 1 to 6 go through asset, fields 4 and 5 become URLs, and
            // field 6 is parsed as a Double, or null when empty.
            if (key.startsWith("network.facebook.")) {
                com.facebook.ads.StandInNetwork.serve(fields[0].trim(), asset(fields, 1), asset(fields, 2), asset(fields, 3),
                        asset(fields, 4), asset(fields, 5), asset(fields, 6) == null ? null : Double.valueOf(asset(fields, 6)));
            } else if (key.matches("network\\.inmobi\\.\\d+")) {
                // Only keys ending in digits match, so network.inmobi.account is not served; its
                // value must parse as a long.
                com.inmobi.ads.StandInNetwork.serve(Long.parseLong(fields[0].trim()));
            }
        }
        // InMobi is initialized before its adapter loads; the account may be null when the key is
        // absent.
        InMobiHelper.init(activity, input.getProperty("network.inmobi.account"));

        FacebookBannerAdapter banner = new FacebookBannerAdapter();
        if (load("banner", (options, log) -> banner.load(activity, options, log))) {
            show(banner.getView());
        }

        FacebookInterstitialAdapter interstitial = new FacebookInterstitialAdapter();
        if (load("interstitial", (options, log) -> interstitial.load(activity, options, log))) {
            // The settle after show lets the dialog appear; getLatestDialog returns the most
            // recent dialog Robolectric recorded.
            interstitial.show();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("  interstitial shown; the user clicks it, then closes it");
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            dialog.dismiss();
            settle();
        }

        FacebookNativeAdapter nativeAd = new FacebookNativeAdapter();
        if (load("native", (options, log) -> nativeAd.load(activity, options, log))) {
            render(nativeAd);
        }

        FacebookNativeAdsLoader batch = new FacebookNativeAdsLoader();
        // nativeAdList is read only after a successful load; otherwise an empty list makes the
        // render loop and the later destroys do nothing.
        List<NativeAdapterBase> batchAds = load("batch", (options, log) -> batch.load(activity, options, log))
                ? batch.nativeAdList : new ArrayList<>();
        System.out.println("  the batch holds " + batchAds.size() + " ads");
        for (NativeAdapterBase ad : batchAds) {
            render(ad);
        }

        InMobiBannerAdapter inMobiBanner = new InMobiBannerAdapter();
        if (load("inmobi", (options, log) -> inMobiBanner.load(activity, options, log))) {
            show(inMobiBanner.getView());
        }

        // destroy is called on every adapter, whether or not its load succeeded.
        banner.destroy();
        interstitial.destroy();
        nativeAd.destroy();
        // The batch's ads are destroyed before their loader.
        batchAds.forEach(NativeAdapterBase::destroy);
        batch.destroy();
        inMobiBanner.destroy();
        System.out.println("\nevery adapter destroyed");
    }
}
