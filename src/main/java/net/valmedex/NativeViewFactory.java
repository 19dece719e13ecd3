/*
 * Implemented by the host: builds its own native ad layout in the container and returns a holder
 * of its views.
 */
package net.valmedex;

import android.view.ViewGroup;

public interface NativeViewFactory {
    NativeViewHolder createHolder(ViewGroup container);
}
