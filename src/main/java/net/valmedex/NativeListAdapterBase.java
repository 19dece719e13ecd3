/*
 * Base of the native batch loaders. The host reads the loaded batch through the loader's own
 * nativeAdList field and renders each NativeAdapterBase in it.
 */
package net.valmedex;

import android.content.Context;

import java.util.Map;

public abstract class NativeListAdapterBase {
    protected AdConfig config;

    public abstract void load(Context context, Map<String, Object> options, AdCallback<NativeListAdapterBase> callback);

    public abstract void destroy();
}
