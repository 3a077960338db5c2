package com.appspot.swisscodemonkeys.image.effects;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;

/** Grey level, contrast a, b tone levels, blended from c[0] to c[1], hue turned by d degrees. */
public class DuotoneEffect extends AdjustableEffect {
    public final EffectParameter a;
    public final EffectParameter b;
    public int[] c = {0xFF1E3264, 0xFFFFDCA0};
    public float d;

    DuotoneEffect(ImageEffects effects) {
        super("duotone", effects, null, 1.5f, 16);
        a = e.get(0);
        b = e.get(1);
    }

    @Override
    protected Bitmap applyBorder(Bitmap bitmap) {
        int[] tones = new int[256];
        float n = (int) b.value - 1;
        ArgbEvaluator blend = new ArgbEvaluator();
        for (int v = 0; v < 256; v++) {
            float t = Math.max(0, Math.min(1, (v / 255f - .5f) * a.value + .5f));
            tones[v] = (int) blend.evaluate(Math.round(t * n) / n, c[0], c[1]);
        }
        Bitmap toned = ImageEffects.pixels(bitmap, (px, i, w) -> tones[ImageEffects.lum(px[i])]);
        Bitmap result = ImageEffects.filter(toned, ImageEffects.hue(d));
        g.release(toned);
        return result;
    }
}
