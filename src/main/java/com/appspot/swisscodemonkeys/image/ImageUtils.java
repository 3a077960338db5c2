/*
 * Hands out mutable bitmaps and canvases for the effects, reusing up to eight released bitmaps of
 * matching size and config. A bitmap passed to release may come back, erased, from the next
 * matching createBitmap. A caller must therefore not use a bitmap after releasing it.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates bitmaps, reusing the released ones kept in a small pool.
 */
public final class ImageUtils {
    private static final int POOL_SIZE = 8;
    private static ImageUtils instance;

    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Bitmap> pool = new ArrayList<>();

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /** A cleared, mutable bitmap, taken from the pool when one of this size and config is there. */
    public Bitmap createBitmap(int w, int h, Bitmap.Config config) {
        for (int i = 0; i < pool.size(); i++) {
            Bitmap b = pool.get(i);
            // Width, height and config must all match. The match is taken out of the pool, so it
            // is never handed out twice.
            if (b.getWidth() == w && b.getHeight() == h && b.getConfig() == config) {
                pool.remove(i);
                // Erased because it still holds its last user's pixels.
                b.eraseColor(Color.TRANSPARENT);
                return b;
            }
        }
        return Bitmap.createBitmap(w, h, config);
    }

    public Bitmap createBitmap(int w, int h) {
        return createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    public Canvas createCanvas(Bitmap b) {
        return new Canvas(b);
    }

    public Shader createShader(Bitmap b) {
        return new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public Bitmap copy(Bitmap b) {
        Bitmap copy = createBitmap(b.getWidth(), b.getHeight());
        createCanvas(copy).drawBitmap(b, 0, 0, null);
        return copy;
    }

    /** Gives the bitmap back to the pool; the oldest one is dropped when it is full. */
    public void release(Bitmap b) {
        if (pool.size() == POOL_SIZE) {
            // Index 0 holds the earliest released bitmap still kept.
            pool.remove(0);
        }
        pool.add(b);
    }

    /** Centre-cropped and scaled to w x h. */
    public Bitmap createThumbnail(Bitmap b, int w, int h) {
        // The larger ratio makes the image cover the whole target. For 400 x 300 into 100 x 100, s
        // = 1/3, giving a 133 x 100 image moved left by about 17 pixels so its middle is kept.
        float s = Math.max((float) w / b.getWidth(), (float) h / b.getHeight());
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate((w - b.getWidth() * s) / 2, (h - b.getHeight() * s) / 2);
        Bitmap thumbnail = createBitmap(w, h);
        createCanvas(thumbnail).drawBitmap(b, m, paint);
        return thumbnail;
    }
}
