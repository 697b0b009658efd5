/*
 * Sets bitmaps decoded from the assets folder working onto image views. display looks a name up in
 * a static cache that every loader shares, and it decodes through loadBitmap only on a miss.
 */
package image.cache.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the images bundled under assets/working, keeping the last decoded bitmaps in memory.
 */
public class ImageLoader {
    /**
     * The default entry size is 1, so 12 counts bitmaps, not bytes.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(12);

    private final Activity activity;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void display(String name, ImageView imageView) {
        Bitmap bitmap = cache.get(name);
        // A null decode is never cached, so an unreadable name is retried on each call and the
        // view is cleared.
        if (bitmap == null) {
            bitmap = loadBitmap(activity, name);
            if (bitmap != null) {
                cache.put(name, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes working/name from the assets; null when it can't be read.
     */
    public static Bitmap loadBitmap(Context context, String name) {
        try (InputStream in = context.getAssets().open("working/" + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
