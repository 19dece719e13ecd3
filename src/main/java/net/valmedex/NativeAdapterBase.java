/*
 * Base of the native ad adapters: after a load the host renders the ad into its own layout,
 * which its NativeViewFactory supplies, and shows the returned view.
 */
package net.valmedex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class NativeAdapterBase {
    protected AdConfig config;

    public abstract void load(Context context, Map<String, Object> options, AdCallback<NativeAdapterBase> callback);

    public abstract View renderView(Context context, NativeViewFactory nativeViewFactory, ViewGroup container);

    public abstract void destroy();
}
