/*
 * Text overlay tab that burns the user's text into the source image and refreshes the preview. The
 * overlays are placed on the scaled preview, so they are drawn at 1/scale onto a full-size copy,
 * which then replaces the EffectState source.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.apptornado.image.ImageOverlayManager;
import com.apptornado.image.textoverlay.TextOverlayFragment;

public class CameraTextOverlayFragment extends TextOverlayFragment {
    @Override
    protected final void onApplyOverlays() {
        EffectState effectState = EffectState.getInstance();

        // Draw the text overlays onto a copy of the source bitmap, scaled back to source size.
        ImageUtils imageUtils = ImageUtils.getInstance();
        Bitmap scaledBitmap = imageUtils.copy(effectState.sourceBitmap);
        Canvas canvas = imageUtils.createCanvas(scaledBitmap);
        
        // With scale 0.5, text placed in preview space is enlarged by a factor of 2.
        overlayView.drawTo(canvas, 1.0f / effectState.scale);
        effectState.setSourceBitmap(scaledBitmap);

        ImageOverlayManager.getInstance().setBitmap(getActivity(), effectState.render(true));
    }
}
