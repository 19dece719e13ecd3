/*
 * Passes every event on to the host's callback, but lets through only the first outcome of a load
 * (loaded, failed or timed out): onLoaded and onFailed close the tracker's load.
 */
package net.valmedex;

/**
 * Forwards each event unchanged to the host's callback, except onLoaded and onFailed. Those two
 * pass only when tracker.finish returns true, so after the first outcome any later onLoaded or
 * onFailed is dropped.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AdCallbackWrapper implements AdCallback {
    private final AdLoadTracker tracker;
    private final AdConfig trackingConfig;
    private final AdCallback callback;

    public AdCallbackWrapper(AdLoadTracker tracker, AdConfig trackingConfig, AdCallback callback) {
        this.tracker = tracker;
        this.trackingConfig = trackingConfig;
        this.callback = callback;
    }

    @Override
    public void onRequested(Object ad) {
        callback.onRequested(ad);
    }

    @Override
    public void onLoaded(Object ad) {
        // finish closes the load either way: if onFailed arrives first it is forwarded, and a
        // later onLoaded then gets false and is dropped.
        if (tracker.finish()) {
            callback.onLoaded(ad);
        }
    }

    @Override
    public void onFailed(Object ad, int code, String message, Object detail) {
        if (tracker.finish()) {
            callback.onFailed(ad, code, message, detail);
        }
    }

    @Override
    public void onClicked(Object ad) {
        callback.onClicked(ad);
    }

    @Override
    public void onImpression(Object ad) {
        callback.onImpression(ad);
    }

    @Override
    public void onDisplayed(Object ad) {
        callback.onDisplayed(ad);
    }

    @Override
    public void onDismissed(Object ad) {
        callback.onDismissed(ad);
    }

    @Override
    public void onLeftApplication(Object ad) {
        callback.onLeftApplication(ad);
    }

    @Override
    public void onRendered(Object ad) {
        callback.onRendered(ad);
    }
}
