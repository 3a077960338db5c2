/*
 * Runs applyEffect and then, if asked, gives the input back to the shared pool.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.ImageUtils;

/** An effect computed from one bitmap. */
public abstract class BitmapEffect extends ImageEffect {
    protected final ImageUtils imageUtils;

    public BitmapEffect(String name, ImageEffects effects) {
        super(name);
        imageUtils = effects.imageUtils;
    }

    @Override
    public Bitmap apply(Bitmap bitmap, boolean release) {
        Bitmap result = applyEffect(bitmap);
        // The input is released only after the result exists. If it were released first, a
        // same-size createBitmap inside applyEffect could hand the input back, erased.
        if (release) {
            imageUtils.release(bitmap);
        }
        return result;
    }

    protected abstract Bitmap applyEffect(Bitmap bitmap);
}
