/*
 * Base of the interstitial adapters: the host loads one, calls show once it has loaded, then
 * destroy.
 */
package net.valmedex;

import android.content.Context;

import java.util.Map;

public abstract class InterstitialAdapterBase {
    protected AdConfig config;

    public abstract void load(Context context, Map<String, Object> options, AdCallback<InterstitialAdapterBase> callback);

    public abstract void show();

    public abstract void destroy();
}
