/*
 * Wraps the library hue effect so that each call sets the hue rotation from the wall clock, making
 * the colours cycle as new preview frames arrive.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.effects.AdjustableEffect;
import com.appspot.swisscodemonkeys.image.effects.BitmapEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

final class ColorRotateEffect extends BitmapEffect {
    final FxCamera camera;
    AdjustableEffect rotation;

    ColorRotateEffect(final FxCamera camera, String name, ImageEffects effects) {
        super(name, effects);
        this.camera = camera;
        this.rotation = (AdjustableEffect) ImageEffects.HUE.createEffect(camera.imageEffects);
    }

    @Override
    protected final Bitmap applyEffect(Bitmap b) {
        // The hue advances one degree every 10 ms and wraps at 360, so one full cycle takes 3.6 s;
        // for example, a clock value of 12345 ms gives 1234 % 360 = 154 degrees.
        rotation.parameters.get(0).setValue(Float.valueOf(System.currentTimeMillis() / 10 % 360));
        return rotation.apply(b, false);
    }
}
