/*
 * Chains effects, each one taking the previous output.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Applies its effects in order. */
public class EffectGroup extends ImageEffect {
    private final List<ImageEffect> effects = new ArrayList<>();

    public EffectGroup(String name) {
        super(name);
    }

    public void add(ImageEffect effect) {
        effects.add(effect);
    }

    @Override
    public Bitmap apply(Bitmap bitmap, boolean release) {
        for (ImageEffect effect : effects) {
            bitmap = effect.apply(bitmap, release);
            // Only the caller's bitmap follows the release argument; every later input was made
            // inside the group and is always released. An empty group returns its input unchanged.
            release = true;
        }
        return bitmap;
    }
}
