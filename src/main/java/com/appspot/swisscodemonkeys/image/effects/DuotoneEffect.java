/*
 * Builds a 256-entry table from grey level to colour, maps every pixel through it, then turns the
 * hue.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;

/** Grey level, contrast, tone levels, blended from colors[0] to colors[1], hue turned by hueShift. */
public class DuotoneEffect extends AdjustableEffect {
    public final EffectParameter contrast;
    public final EffectParameter levels;
    public int[] colors = {0xFF1E3264, 0xFFFFDCA0};
    public float hueShift;

    DuotoneEffect(ImageEffects effects) {
        // No transform is given because applyEffect is overridden; contrast starts at 1.5 and
        // levels at 16.
        super("duotone", effects, null, 1.5f, 16);
        contrast = parameters.get(0);
        levels = parameters.get(1);
    }

    @Override
    protected Bitmap applyEffect(Bitmap bitmap) {
        int[] tones = new int[256];
        float n = (int) levels.value - 1;
        ArgbEvaluator blend = new ArgbEvaluator();
        for (int v = 0; v < 256; v++) {
            // With the defaults, 16 levels give n = 15 steps. Grey 0 gives t = 0, while grey 128
            // gives about 0.503, which rounds to 8/15.
            float t = Math.max(0, Math.min(1, (v / 255f - .5f) * contrast.value + .5f));
            tones[v] = (int) blend.evaluate(Math.round(t * n) / n, colors[0], colors[1]);
        }
        Bitmap toned = ImageEffects.pixels(bitmap, (px, i, w) -> tones[ImageEffects.lum(px[i])]);
        Bitmap result = ImageEffects.filter(toned, ImageEffects.hue(hueShift));
        // The intermediate goes back to the pool once the hue filter has drawn from it.
        imageUtils.release(toned);
        return result;
    }
}
