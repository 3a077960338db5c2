/*
 * Converts NV21 frames with integer arithmetic, reusing one pixel buffer across frames of the same
 * size.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

/** NV21 preview frames to ARGB pixels. */
public final class DecodeYUV {
    private int[] argb = new int[0];

    /** Fills out (the frame's size) from the NV21 frame, left-right mirrored when asked. */
    public void decode(Bitmap out, byte[] nv21, boolean mirror) {
        int w = out.getWidth(), h = out.getHeight(), size = w * h;
        if (argb.length != size) {
            argb = new int[size];
        }
        for (int row = 0; row < h; row++) {
            for (int x = 0; x < w; x++) {
                int y = 1192 * Math.max(0, (nv21[row * w + x] & 255) - 16);
                // Chroma follows the w*h luma bytes, one V,U pair per 2 x 2 block; row 1, x 3 of a
                // 4 x 2 frame reads index 8 + 0 + 2 = 10.
                int uv = size + (row >> 1) * w + (x & ~1);
                int v = (nv21[uv] & 255) - 128, u = (nv21[uv + 1] & 255) - 128;
                argb[row * w + (mirror ? w - 1 - x : x)] = 0xFF000000 | channel(y + 1634 * v) << 16
                        | channel(y - 833 * v - 400 * u) << 8 | channel(y + 2066 * u);
            }
        }
        out.setPixels(argb, 0, w, 0, 0, w, h);
    }

    private static int channel(int v) {
        // The sums carry a factor of 1024; shifting by 10 and clamping gives 0..255.
        return v < 0 ? 0 : Math.min(v >> 10, 255);
    }
}
