/*
 * A mutable float that AdjustableEffect reads on each apply.
 */
package com.appspot.swisscodemonkeys.image.effects;

public final class EffectParameter {
    float value;

    EffectParameter(float value) {
        this.value = value;
    }

    /**
     * Unboxing a null Float throws NullPointerException.
     */
    public void setValue(Float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
