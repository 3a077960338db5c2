/*
 * Builds each frame from two library effects: a duotone of the whole image, with a fish-eye
 * version of the same image painted into a centred circle on top of it. Every call resets the
 * duotone settings, renders both bitmaps, paints the circle through a shader over the fish-eye
 * bitmap, releases that bitmap and returns the duotone one.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.appspot.swisscodemonkeys.image.effects.BitmapEffect;
import com.appspot.swisscodemonkeys.image.effects.DuotoneEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

/**
 * Duotone background with a circular inset of the FISHEYE effect, its hue cycling over time.
 */
final class FishEyeEffect extends BitmapEffect {
    final FxCamera camera;
    ImageEffect mainEffect;
    DuotoneEffect hueEffect;
    Paint paint;

    FishEyeEffect(final FxCamera camera, String name, ImageEffects effects) {
        super(name, effects);
        this.camera = camera;
        this.mainEffect = ImageEffects.FISHEYE.createEffect(camera.imageEffects);
        hueEffect = (DuotoneEffect) ImageEffects.DUOTONE.createEffect(camera.imageEffects);
        paint = new Paint();
        // SRC_ATOP paints the circle only where the duotone bitmap already has pixels, so it keeps
        // the destination's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected final Bitmap applyEffect(Bitmap b) {
        // One degree per 20 ms, so the hue completes a full turn every 7.2 s.
        hueEffect.hueShift = System.currentTimeMillis() / 20 % 360;
        hueEffect.levels.setValue(Float.valueOf(5));
        hueEffect.colors = new int[]{0xFF6069E7, 0xFF9EA4E7};
        hueEffect.contrast.setValue(Float.valueOf(2));

        Bitmap b1 = hueEffect.apply(b, false);
        Bitmap b2 = mainEffect.apply(b, false);
        Canvas c2 = imageUtils.createCanvas(b1);
        // The shader has no local matrix, so it samples b2 at the same canvas coordinates and the
        // circle shows the matching region of the fish-eye image.
        paint.setShader(imageUtils.createShader(b2));
        paint.setStyle(Paint.Style.FILL);
        // The radius is 80% of half the shorter side, with the halving done in integer arithmetic
        // first; for a 640x480 frame, 480 / 2 * 0.8 = 192 pixels.
        float r = (float) (Math.min(b1.getWidth(), b1.getHeight()) / 2 * 0.8);
        c2.drawCircle(b1.getWidth() / 2, b1.getHeight() / 2, r, paint);

        // b2 is only needed as the shader source, so it is released once the circle is drawn,
        // while b1 goes back to the caller.
        imageUtils.release(b2);

        return b1;
    }
}
