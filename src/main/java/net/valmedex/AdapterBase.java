/*
 * Base of the banner adapters: the host loads one with its options and a callback, then shows
 * getView and finally calls destroy.
 */
package net.valmedex;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class AdapterBase {
    protected AdConfig config;

    public abstract void load(Context context, Map<String, Object> options, AdCallback<AdapterBase> callback);

    public abstract void destroy();

    public abstract View getView();
}
