/*
 * Tests for the image-effect code. Every effect factory found by reflection must leave its input
 * intact and produce a picture unlike the input and unlike every other factory's. ImageUtils must
 * reuse a released bitmap after clearing it, and DecodeYUV must turn NV21 into RGB, optionally
 * mirrored.
 */
package com.appspot.swisscodemonkeys.image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;


import com.appspot.swisscodemonkeys.image.effects.DecodeYUV;
import com.appspot.swisscodemonkeys.image.effects.EffectFactoryBase;
import com.appspot.swisscodemonkeys.image.effects.EffectGroup;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {
    private final ImageEffects fx = new ImageEffects(RuntimeEnvironment.getApplication());

    @Test
    public void everyFactoryMakesItsOwnPictureAndKeepsTheInput() throws Exception {
        Bitmap in = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64 * 48; i++) {
            // Red is x * 4 (0–252) and green is y * 5 (0–235); since i / 512 equals y / 8, blue
            // forms an 8x8-pixel checkerboard of 0 and 200.
            in.setPixel(i % 64, i / 64, Color.rgb(i % 64 * 4, i / 64 * 5, (i % 64 / 8 + i / 512) % 2 * 200));
        }
        // An immutable copy, kept to prove that apply(in, false) left the input untouched.
        Bitmap original = in.copy(Bitmap.Config.ARGB_8888, false);
        List<Bitmap> outputs = new ArrayList<>();
        for (Field f : ImageEffects.class.getFields()) {
            // Only public fields whose declared type is exactly EffectFactoryBase count;
            // f.get(null) needs them static.
            if (f.getType() == EffectFactoryBase.class) {
                Bitmap out = ((EffectFactoryBase) f.get(null)).createEffect(fx).apply(in, false);
                assertTrue(f.getName(), in.sameAs(original));
                assertFalse(f.getName(), out.sameAs(in));
                for (Bitmap other : outputs) {
                    assertFalse(f.getName(), out.sameAs(other));
                }
                outputs.add(out);
            }
        }
        // Adding or removing a factory field changes this count.
        assertEquals(27, outputs.size());

        ImageEffect turn = ImageEffects.WARP.createEffect(fx);
        turn.getParameters().get(0).setValue(70f);
        assertEquals("warp[70.0, 0.0]", fx.nameWithParameters(turn).getName());
    }

    @Test
    public void releasedInputIsReusedCleared() {
        ImageUtils utils = ImageUtils.getInstance();
        Bitmap in = utils.createBitmap(7, 5);
        in.eraseColor(Color.RED);
        EffectGroup group = new EffectGroup("g");
        group.add(ImageEffects.INVERT.createEffect(fx));
        Bitmap kept = group.apply(in, false);
        assertEquals(Color.CYAN, kept.getPixel(0, 0));
        // Applying with false keeps the input, so the next 7x5 bitmap is a different one.
        assertNotSame(in, utils.createBitmap(7, 5));

        ImageEffects.MIRROR.createEffect(fx).apply(in, true);
        // Applying with true releases the input; the next 7x5 request gets that same bitmap,
        // cleared to transparent 0.
        assertSame(in, utils.createBitmap(7, 5));
        assertEquals(0, in.getPixel(0, 0));
    }

    @Test
    public void decodesNv21ColoursAndMirrors() {
        // 4x2 frame: left pair red (Y 81, V 240, U 90), right pair white (Y 235, V = U = 128).
        byte[] nv21 = {81, 81, (byte) 235, (byte) 235, 81, 81, (byte) 235, (byte) 235,
                (byte) 240, 90, (byte) 128, (byte) 128};
        Bitmap out = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        DecodeYUV decoder = new DecodeYUV();
        // The 8 luma bytes are followed by one V/U pair per 2x2 block: 240/90 for the left block
        // and 128/128 for the right.
        decoder.decode(out, nv21, false);
        assertEquals(Color.rgb(254, 0, 0), out.getPixel(0, 1));
        assertEquals(Color.rgb(254, 254, 254), out.getPixel(3, 0));
        // Mirroring swaps the columns, so x = 0 takes the white of column 3.
        decoder.decode(out, nv21, true);
        assertEquals(Color.rgb(254, 254, 254), out.getPixel(0, 1));
        assertEquals(Color.rgb(254, 0, 0), out.getPixel(3, 0));
    }
}
