/*
 * A process-wide singleton that holds the current preview bitmap. It pushes each new bitmap to
 * every registered fragment, in registration order.
 */
package com.apptornado.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Keeps the preview bitmap and hands it to every started BaseBitmapFragment. */
public final class ImageOverlayManager {
    private static final ImageOverlayManager instance = new ImageOverlayManager();

    private final List<BaseBitmapFragment> fragments = new ArrayList<BaseBitmapFragment>();
    private Bitmap bitmap;

    private ImageOverlayManager() {
    }

    public static ImageOverlayManager getInstance() {
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        for (BaseBitmapFragment fragment : fragments) {
            fragment.setBitmap(bitmap);
        }
    }

    void register(BaseBitmapFragment fragment) {
        fragments.add(fragment);
        // A new registrant gets the current bitmap at once, or null if none has been set yet.
        fragment.setBitmap(bitmap);
    }

    void unregister(BaseBitmapFragment fragment) {
        // Removes one matching entry; a fragment that was never registered is a no-op.
        fragments.remove(fragment);
    }
}
