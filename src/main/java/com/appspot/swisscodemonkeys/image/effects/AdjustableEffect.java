/*
 * Each created effect gets its own EffectParameter objects from the starting values. The transform
 * reads them through value(i) on every apply, so a setValue shows on the next apply.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** A BitmapEffect whose transform reads its parameters when applied. */
public class AdjustableEffect extends BitmapEffect {
    public interface Transform {
        Bitmap apply(Bitmap bitmap, AdjustableEffect effect);
    }

    /**
     * getParameters returns this list itself, so callers edit the values this effect uses.
     */
    public final List<EffectParameter> parameters = new ArrayList<>();
    private final Transform transform;

    public AdjustableEffect(String name, ImageEffects effects, Transform transform, float... values) {
        super(name, effects);
        this.transform = transform;
        for (float value : values) {
            parameters.add(new EffectParameter(value));
        }
    }

    public float value(int i) {
        return parameters.get(i).value;
    }

    @Override
    public List<EffectParameter> getParameters() {
        return parameters;
    }

    @Override
    protected Bitmap applyEffect(Bitmap bitmap) {
        return transform.apply(bitmap, this);
    }
}
