/*
 * Makes a fresh effect on each call; its name is the key that registerFactory uses.
 */
package com.appspot.swisscodemonkeys.image.effects;

public abstract class EffectFactoryBase {
    public final String name;

    public EffectFactoryBase(String name) {
        this.name = name;
    }

    public abstract ImageEffect createEffect(ImageEffects imageEffects);
}
