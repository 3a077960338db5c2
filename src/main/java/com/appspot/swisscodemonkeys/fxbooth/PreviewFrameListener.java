/*
 * Camera preview callback that turns each raw frame into effect previews. Every frame is decoded
 * into the shared full-size bitmap. In grid mode that bitmap is downscaled into the camera's
 * scaledBitmap and each cell renders its effect from the current page; in single mode only the
 * selected effect runs, on the full frame, and the result goes to previewView. The result bitmaps
 * are kept in gridBitmaps and released at the start of the next frame, and then the buffer is
 * handed back to the camera.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.image.ImageUtils;

final class PreviewFrameListener implements Camera.PreviewCallback {
    final FxCamera camera;
    final int width;
    final int height;
    final Bitmap bitmap;
    final EffectView[] frameViews;
    final TextView[] labels;
    final boolean mirrored;

    PreviewFrameListener(final FxCamera camera, int width, int height, Bitmap bitmap,
                         EffectView[] frameViews,
                         TextView[] labels,
                         boolean mirror) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.frameViews = frameViews;
        this.labels = labels;
        this.mirrored = mirror;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        final FxCamera fxCamera = this.camera;
        Bitmap b = this.bitmap;

        // gridBitmaps is created lazily on the first frame, with one slot per cell, and the scale
        // matrix starts from the camera's current ratios.
        if (fxCamera.gridBitmaps == null) {
            fxCamera.gridBitmaps = new Bitmap[frameViews.length];
            fxCamera.scaleMatrix.setScale(fxCamera.scaleX, fxCamera.scaleY);
        }

        fxCamera.yuvDecoder.decode(b, data, mirrored);

        if (fxCamera.selectedIndex < 0) {

            // Waits until the grid has a width, then makes each cell's input 75% of the smaller of
            // the preview size and the cell size. A 640x480 preview with 540x800 cells gives
            // 405x360, with scaleX about 0.633 and scaleY 0.75.
            if (fxCamera.sizeDirty && fxCamera.gridView.getCellWidth() > 0) {
                int scaledWidth =
                        (int) (Math.min(width, fxCamera.gridView.getCellWidth())
                                * 0.75f);
                int scaledHeight = (int) (Math.min(height,
                        fxCamera.gridView.getHeight()
                                / fxCamera.gridView.rows)
                        * 0.75f);
                fxCamera.scaledBitmap =
                        ImageUtils.getInstance().createBitmap(scaledWidth, scaledHeight);
                fxCamera.sizeDirty = false;

                fxCamera.scaleX = (float) scaledWidth / width;
                fxCamera.scaleY = (float) scaledHeight / height;

                fxCamera.scaleMatrix.setScale(fxCamera.scaleX, fxCamera.scaleY);
            }

            ImageUtils.getInstance().createCanvas(fxCamera.scaledBitmap).drawBitmap(b, fxCamera.scaleMatrix,
                    fxCamera.paint);

            // From here on, grid mode works on the downscaled copy, not on the full frame.
            b = fxCamera.scaledBitmap;
        }

        // release the bitmaps of the previous frame
        for (int i = 0; i < fxCamera.gridBitmaps.length; i++) {
            Bitmap oldB = fxCamera.gridBitmaps[i];
            if (oldB != null) {
                ImageUtils.getInstance().release(oldB);
                fxCamera.gridBitmaps[i] = null;
            }
        }

        if (fxCamera.selectedIndex >= 0) {
            Bitmap result =
                    fxCamera.effects[fxCamera.selectedIndex].apply(b, false);

            ImageUtils.getInstance().createCanvas(result).drawCircle(0, 0, 1, fxCamera.paint);

            fxCamera.previewView.setBitmap(result);
            fxCamera.previewView.invalidate();

            // The single result is stored in a gridBitmaps slot so that it is released on the next
            // frame; effect 9 with 4 cells uses slot 9 % 4 = 1.
            int index = fxCamera.selectedIndex % frameViews.length;
            fxCamera.gridBitmaps[index] = result;
        } else {
            for (int i = 0; i < frameViews.length; i++) {
                final EffectView view = frameViews[i];
                // This uses the same mapping as EffectButtonListener, so tapping a cell selects
                // the effect it is showing.
                final int effectIndex =
                        (fxCamera.gridOffset + i) % fxCamera.effects.length;

                Bitmap result =
                        fxCamera.effects[effectIndex].apply(b, false);

                ImageUtils.getInstance().createCanvas(result).drawCircle(0, 0, 1, fxCamera.paint);

                view.setBitmap(result);
                view.invalidate();

                fxCamera.gridBitmaps[i] = result;

                labels[i].setVisibility(View.GONE);
            }
        }
        // Once onPreviewStopping() has run, the buffer is not queued again and frames stop.
        if (fxCamera.previewing) {
            fxCamera.cameraDevice.addCallbackBuffer(data);
        }
    }
}
