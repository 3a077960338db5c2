package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.ImageUtils;

/** An effect computed from one bitmap. */
public abstract class BitmapEffect extends ImageEffect {
    protected final ImageUtils g;

    public BitmapEffect(String name, ImageEffects effects) {
        super(name);
        g = effects.d;
    }

    @Override
    public Bitmap apply(Bitmap bitmap, boolean release) {
        Bitmap result = applyBorder(bitmap);
        if (release) {
            g.release(bitmap);
        }
        return result;
    }

    protected abstract Bitmap applyBorder(Bitmap bitmap);
}
