/*
 * What the host hears from an adapter. onFailed codes: 1 the SDK's error, 2 a bad parameter or
 * state, 3 the load timed out, 6 the SDK is missing.
 */
package net.valmedex;

public interface AdCallback<T> {
    int CODE_TIMEOUT = 3;

    void onRequested(T ad);

    void onLoaded(T ad);

    void onFailed(T ad, int code, String message, Object detail);

    void onClicked(T ad);

    void onImpression(T ad);

    void onDisplayed(T ad);

    void onDismissed(T ad);

    void onLeftApplication(T ad);

    void onRendered(T ad);
}
