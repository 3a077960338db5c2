/*
 * View that stretches one bitmap to fill its whole area, drawn with the activity's shared paint;
 * it is used for both the grid cells and the single-effect preview.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

final class EffectView extends View {
    final FxCamera camera;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();

    public EffectView(final FxCamera camera, Context context) {
        super(context);
        this.camera = camera;
    }

    public final void setBitmap(Bitmap bitmap) {
        // The scale is computed from the view's size at the time of the call, so it is recomputed
        // whenever a new bitmap is set; for example, a 405x360 bitmap in a 540x480 view is scaled
        // by about 1.33 each way.
        matrix.setScale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        this.bitmap = bitmap;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Relies on setBitmap having been called before the first draw.
        canvas.drawBitmap(bitmap, matrix, camera.paint);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
