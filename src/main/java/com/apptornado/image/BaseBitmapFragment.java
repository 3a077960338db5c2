/*
 * Keeps currentBitmap in step with ImageOverlayManager while the fragment is started. Registering
 * in onStart pushes the current bitmap at once, and setBitmap stores each bitmap before calling
 * onBitmapChanged.
 */
package com.apptornado.image;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

/** A fragment showing the ImageOverlayManager's bitmap while it is started. */
public abstract class BaseBitmapFragment extends Fragment {
    protected Bitmap currentBitmap;

    protected abstract void onBitmapChanged();

    @Override
    public void onStart() {
        super.onStart();
        ImageOverlayManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering happens before super.onStop, so a stopped fragment gets no further
        // bitmaps.
        ImageOverlayManager.getInstance().unregister(this);
        super.onStop();
    }

    void setBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        onBitmapChanged();
    }
}
