/*
 * Builds the adjustable warp effect and its pixel transform. Each output pixel is sampled from a
 * source point that is turned and scaled about the centre.
 */
package com.appspot.swisscodemonkeys.effects;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.effects.AdjustableEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

/** Whirl and bulge inside the circle on the shorter side. */
public final class WarpEffects {
    private WarpEffects() {
    }

    public static ImageEffect create(ImageEffects effects, String name, float angle, float strength) {
        return new AdjustableEffect(name, effects, WarpEffects::warp, angle, strength);
    }

    /** Turns by up to value(0) degrees and magnifies by up to 1 / (1 - value(1)) towards the centre. */
    public static Bitmap warp(Bitmap b, AdjustableEffect effect) {
        float angle = (float) Math.toRadians(effect.value(0)), strength = effect.value(1);
        float cx = b.getWidth() / 2f, cy = b.getHeight() / 2f, radius = Math.min(cx, cy);
        return ImageEffects.pixels(b, (px, i, w) -> {
            // r is the distance from the centre as a fraction of the radius; pixels at or beyond
            // the radius are copied unchanged.
            float dx = i % w - cx, dy = i / w - cy, r = (float) Math.hypot(dx, dy) / radius;
            if (r >= 1) {
                return px[i];
            }
            // Both terms fade out at the rim, so the edge meets the untouched outside. At the
            // centre k = 1 - strength; strength 0.5 samples at half the distance, a 2x bulge. The
            // turn is the full angle at the centre, and at r = 0.5 the default 45 degrees becomes
            // 11.25.
            float k = 1 - strength * (1 - r), t = angle * (1 - r) * (1 - r);
            float cos = (float) Math.cos(t), sin = (float) Math.sin(t);
            return px[(int) (cy + k * (dx * sin + dy * cos)) * w + (int) (cx + k * (dx * cos - dy * sin))];
        });
    }
}
