/*
 * Base of all effects: a name, which ImageEffects may extend in place, and an apply method.
 * Effects without settings report an empty parameter list.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public abstract class ImageEffect {
    String name;

    protected ImageEffect(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A new bitmap with the effect; the input is given back to the pool when release is true. */
    public abstract Bitmap apply(Bitmap bitmap, boolean release);

    public List<EffectParameter> getParameters() {
        return Collections.emptyList();
    }
}
