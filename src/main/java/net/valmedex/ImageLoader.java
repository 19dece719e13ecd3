/*
 * Loads an image URL (http or file) off the main thread and hands the decoded bitmap to its target
 * on the main looper. A URL that can't be read or decoded is logged and leaves the target as it is.
 */
package net.valmedex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final Logger logger = LoggerFactory.getLogger(ImageLoader.class.getSimpleName());
    private static final ImageLoader instance = new ImageLoader();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(String url, ImageTarget target) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                mainHandler.post(() -> target.setBitmap(bitmap));
            } catch (IOException | RuntimeException e) {
                logger.error("load " + url, e);
            }
        });
    }
}
