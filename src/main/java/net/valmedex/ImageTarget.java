/*
 * Where a loaded image goes: an ImageView's image, or any other view's background.
 */
package net.valmedex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Applies a bitmap to one view: an ImageView gets it as its image, and any other view gets it as a
 * BitmapDrawable background built with the view's resources, replacing the background it had.
 */
public class ImageTarget {
    private final View view;

    private ImageTarget(View view) {
        this.view = view;
    }

    public static ImageTarget of(View view) {
        return new ImageTarget(view);
    }

    public void setBitmap(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
