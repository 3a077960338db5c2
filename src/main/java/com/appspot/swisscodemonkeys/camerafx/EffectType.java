/*
 * Two list kinds: image effects and borders.
 */
package com.appspot.swisscodemonkeys.camerafx;

/** The kind of list an EffectsFragment shows. */
public enum EffectType {
    EFFECTS, BORDERS
}
