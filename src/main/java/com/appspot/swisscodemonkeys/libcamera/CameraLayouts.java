/*
 * Copies the two layout resource ids from R into public constants.
 */
package com.appspot.swisscodemonkeys.libcamera;

public final class CameraLayouts {
    public static final int photoEffects = R.layout.photo_effects;
    public static final int effectsFragment = R.layout.effects_fragment;
}
