/*
 * Defines the effect factories as constants, along with the bitmap helpers they share. Most
 * factories wrap a lambda in an AdjustableEffect through factory. The lambda does one of three
 * things: runs a colour matrix through filter, computes each output pixel from the input array
 * through pixels, or draws on a copy through border. Every new bitmap comes from the shared
 * ImageUtils pool. The registries keep factories and groups by name.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.effects.WarpEffects;
import com.appspot.swisscodemonkeys.image.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/** The effect factories, and the helpers their effects share. */
public class ImageEffects {
    /** The new colour of pixel i, from the w-wide pixels px of the input. */
    public interface Pixel {
        int at(int[] px, int i, int w);
    }

    /**
     * Maps one channel value; each applies it to red, green and blue.
     */
    interface Channel {
        int map(int v);
    }

    /**
     * Draws on the canvas of a copy, given the original input, its width and height, and the
     * border thickness.
     */
    interface Border {
        void draw(Canvas canvas, Bitmap input, int w, int h, int thickness);
    }

    private static final ImageUtils UTILS = ImageUtils.getInstance();
    /**
     * Keyed by name, so a second registration with the same name replaces the first.
     */
    private static final Map<String, EffectFactoryBase> FACTORIES = new HashMap<>();
    private static final Map<String, EffectGroup> GROUPS = new HashMap<>();

    public static final EffectFactoryBase GRAYSCALE = factory("grayscale", (b, fx) -> filter(b, sat(0)));
    /**
     * The matrix rows give red, green, blue and alpha, each as four channel weights plus an
     * offset.
     */
    public static final EffectFactoryBase SEPIA = factory("sepia", (b, fx) -> filter(b,
            .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0));
    /**
     * Same layout; the fifth column adds fixed amounts to red, green and blue.
     */
    public static final EffectFactoryBase VINTAGE = factory("vintage", (b, fx) -> filter(b,
            .6f, .3f, .1f, 0, 40, .2f, .6f, .1f, 0, 30, .1f, .2f, .5f, 0, 20, 0, 0, 0, 1, 0));
    public static final EffectFactoryBase CROSS_PROCESS = factory("cross process", (b, fx) -> filter(b,
            1.5f, 0, 0, 0, -64, 0, 1.25f, 0, 0, -32, 0, 0, .6f, 0, 50, 0, 0, 0, 1, 0));
    /**
     * Saturation is raised to 1.8, then vignette darkens the corners of that new bitmap.
     */
    public static final EffectFactoryBase LOMO = factory("lomo",
            (b, fx) -> vignette(filter(b, sat(1.8f)), 0xC0000000));
    public static final EffectFactoryBase POSTERIZE = factory("posterize",
            (b, fx) -> pixels(b, (px, i, w) -> posterize(px[i])));
    /** Its parameter: blocks along the shorter side. */
    public static final EffectFactoryBase PIXELATE = factory("pixelate", (b, fx) -> {
        // The default is 32 blocks: a 640 x 480 picture gives cells of round(480 / 32) = 15
        // pixels, and never less than 1.
        int s = Math.max(1, Math.round(shorterSide(b) / fx.value(0)));
        return pixels(b, (px, i, w) -> cell(px, i, w, s));
    }, 32);
    public static final EffectFactoryBase MOSAIC = factory("mosaic", (b, fx) -> {
        int s = Math.max(3, shorterSide(b) / 24);
        // Cells are a 24th of the shorter side, at least 3. The first eighth of each cell's
        // columns and rows gets a fixed grout colour; the rest takes the cell's centre colour.
        return pixels(b, (px, i, w) -> i % w % s * 8 < s || i / w % s * 8 < s ? 0xFF303030 : cell(px, i, w, s));
    });
    /**
     * Edge strength is tripled and shown as grey, so flat areas are black.
     */
    public static final EffectFactoryBase EDGES = factory("edges",
            (b, fx) -> pixels(b, (px, i, w) -> gray(3 * edge(px, i, w))));
    /**
     * XOR flips the three colour bytes and keeps alpha.
     */
    public static final EffectFactoryBase INVERT = factory("invert",
            (b, fx) -> pixels(b, (px, i, w) -> px[i] ^ 0xFFFFFF));
    /**
     * Grey 128 where a pixel matches its lower-right neighbour; a difference, doubled, makes it
     * lighter or darker.
     */
    public static final EffectFactoryBase EMBOSS = factory("emboss",
            (b, fx) -> pixels(b, (px, i, w) -> gray(128 + 2 * (lum(px[i]) - lum(at(px, i + w + 1))))));
    /**
     * Pixels on edges stronger than 24 turn black; the rest keep four levels per channel.
     */
    public static final EffectFactoryBase CARTOON = factory("cartoon",
            (b, fx) -> pixels(b, (px, i, w) -> edge(px, i, w) > 24 ? Color.BLACK : posterize(px[i])));
    public static final EffectFactoryBase NEON = factory("neon", (b, fx) -> pixels(b, (px, i, w) -> {
        // Each channel is scaled by the edge strength over 16, so flat areas go black and strong
        // edges keep or exceed their colour.
        int e = edge(px, i, w);
        return each(px[i], v -> v * e / 16);
    }));
    /** Grey level to black, blue, red, yellow, white. */
    public static final EffectFactoryBase THERMAL_COLORS = factory("thermal colors", (b, fx) -> pixels(b, (px, i, w) -> {
        int v = lum(px[i]);
        // v = 0 gives (0, 0, 255), v = 85 gives (255, 0, 0), v = 170 gives (255, 255, 0) and v =
        // 255 gives white; rgb clamps the values that fall out of range.
        return rgb(3 * v, 3 * v - 255, v < 85 ? 255 - 3 * v : 3 * v - 510);
    }));
    /** Black dots, larger where the cell is darker. */
    public static final EffectFactoryBase HALFTONE = factory("halftone", (b, fx) -> {
        int s = Math.max(4, shorterSide(b) / 50);
        return pixels(b, (px, i, w) -> {
            // dx and dy run from -s to s - 2, in half-pixel steps measured from the cell centre.
            int dx = i % w % s * 2 - s, dy = i / w % s * 2 - s;
            // A black cell's threshold, 2.55 s squared, covers even the corners at 2 s squared, so
            // the whole cell is black; a white cell's threshold is 0, so it stays white.
            return dx * dx + dy * dy < (255 - lum(cell(px, i, w, s))) * s * s / 100 ? Color.BLACK : Color.WHITE;
        });
    });
    public static final EffectFactoryBase SOLARIZE = factory("solarize",
            (b, fx) -> pixels(b, (px, i, w) -> each(px[i], v -> v > 127 ? 255 - v : v)));
    public static final EffectFactoryBase MIRROR = factory("mirror",
            (b, fx) -> pixels(b, (px, i, w) -> px[i - i % w + w - 1 - i % w]));
    /** The top-left quadrant folded into both halves and across its diagonal. */
    public static final EffectFactoryBase KALEIDOSCOPE = factory("kaleidoscope", (b, fx) -> pixels(b, (px, i, w) -> {
        // x and y fold each quadrant onto the top-left one.
        int h = px.length / w, x = Math.min(i % w, w - 1 - i % w), y = Math.min(i / w, h - 1 - i / w);
        // Above the diagonal scaled to the aspect ratio, the point is read transposed: in a 100 x
        // 100 picture, pixel (30, 10) reads row 30, column 10.
        return x * h > y * w ? px[x * h / w * w + y * w / h] : px[y * w + x];
    }));
    /**
     * Radius 0 gives square corners; the rounded border uses corners of three thicknesses.
     */
    public static final EffectFactoryBase SIMPLE_BORDER = factory("simple border", (b, fx) -> frame(b, 0));
    public static final EffectFactoryBase ROUNDED_BORDER = factory("rounded border", (b, fx) -> frame(b, 3));
    /** Black strips with sprocket holes at top and bottom. */
    public static final EffectFactoryBase FILM_BORDER = factory("film border", (b, fx) -> border(b, (c, in, w, h, t) -> {
        // Bands 2t high at top and bottom; holes are t wide every 2t, starting t/2 in and lying
        // between t/2 and 1.5t from each edge.
        Paint black = paint(Color.BLACK), white = paint(Color.WHITE);
        c.drawRect(0, 0, w, 2 * t, black);
        c.drawRect(0, h - 2 * t, w, h, black);
        for (int x = t / 2; x < w; x += 2 * t) {
            c.drawRect(x, t / 2f, x + t, 1.5f * t, white);
            c.drawRect(x, h - 1.5f * t, x + t, h - t / 2f, white);
        }
    }));
    /** The picture inside an instant-photo frame, wider at the bottom. */
    public static final EffectFactoryBase PHOTO_BORDER = factory("photo border", (b, fx) -> border(b, (c, in, w, h, t) -> {
        // The background covers the copy completely. The input is then scaled into a rectangle
        // inset by t at three sides and by 4t at the bottom.
        c.drawColor(0xFFF4F1E8);
        c.drawBitmap(in, null, new Rect(t, t, w - t, h - 4 * t), UTILS.paint);
    }));
    /**
     * Copied first, because vignette draws onto the bitmap it is given.
     */
    public static final EffectFactoryBase VIGNETTE_BORDER = factory("vignette",
            (b, fx) -> vignette(UTILS.copy(b), Color.BLACK));
    /** Parameters: whirl angle in degrees, bulge strength (negative pinches). */
    public static final EffectFactoryBase WARP = factory("warp", WarpEffects::warp, 45, 0);
    /**
     * The default of 120 degrees moves blue into red, red into green and green into blue.
     */
    public static final EffectFactoryBase HUE = factory("hue", (b, fx) -> filter(b, hue(fx.value(0))), 120);
    /**
     * Duotone overrides applyEffect, so it needs its own factory rather than factory().
     */
    public static final EffectFactoryBase DUOTONE = new EffectFactoryBase("duotone") {
        @Override
        public ImageEffect createEffect(ImageEffects imageEffects) {
            return new DuotoneEffect(imageEffects);
        }
    };
    /** Barrel distortion over the whole frame: the centre magnified, the corners in place. */
    public static final EffectFactoryBase FISHEYE = factory("fisheye", (b, fx) -> {
        float cx = b.getWidth() / 2f, cy = b.getHeight() / 2f;
        return pixels(b, (px, i, w) -> {
            // k is 0.3 at the centre, magnifying it about 3.3 times. It is 0.65 at the middle of
            // each edge and 1 at the corners, which stay in place.
            float dx = i % w - cx, dy = i / w - cy, k = .3f + .35f * (dx * dx / (cx * cx) + dy * dy / (cy * cy));
            return px[(int) (cy + k * dy) * w + (int) (cx + k * dx)];
        });
    });

    /**
     * The shared pool, also handed to every BitmapEffect.
     */
    public final ImageUtils imageUtils = UTILS;

    public ImageEffects(Context context) {
    }

    public Canvas createCanvas(Bitmap bitmap) {
        return imageUtils.createCanvas(bitmap);
    }

    public Paint createPaint() {
        // A new filtering paint on each call, so callers may change it without affecting others.
        return new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /** Names the adjusted effect with its parameter values, e.g. "warp[70.0, 0.0]". */
    public ImageEffect nameWithParameters(ImageEffect effect) {
        // getParameters prints as a list, so a second call appends a second list, and an effect
        // without parameters gets "[]".
        effect.name += effect.getParameters();
        return effect;
    }

    public static void registerFactory(EffectFactoryBase factory) {
        FACTORIES.put(factory.name, factory);
    }

    public static void registerGroup(EffectGroup group) {
        GROUPS.put(group.name, group);
    }

    private static EffectFactoryBase factory(String name, AdjustableEffect.Transform t, float... values) {
        return new EffectFactoryBase(name) {
            @Override
            public ImageEffect createEffect(ImageEffects imageEffects) {
                // Each created effect copies values into new parameters, so effects from one
                // factory do not share settings.
                return new AdjustableEffect(name, imageEffects, t, values);
            }
        };
    }

    /** A new bitmap with op's colour for each pixel. */
    public static Bitmap pixels(Bitmap b, Pixel op) {
        // op reads from an unchanged copy of the input pixels and writes to a separate array, so
        // neighbours it reads are never already processed.
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h], out = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < out.length; i++) {
            out[i] = op.at(px, i, w);
        }
        // The input is left as it was; the result comes from the pool.
        Bitmap result = UTILS.createBitmap(w, h);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** A new bitmap drawn through a 4x5 colour matrix. */
    static Bitmap filter(Bitmap b, float... matrix) {
        // The result comes from the pool, and the input is only read.
        Bitmap result = UTILS.createBitmap(b.getWidth(), b.getHeight());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        UTILS.createCanvas(result).drawBitmap(b, 0, 0, paint);
        return result;
    }

    static float[] sat(float saturation) {
        // 0 gives grey, 1 keeps the colours and values above 1 strengthen them.
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        return m.getArray();
    }

    /** Turns colours about the grey axis. */
    static float[] hue(float degrees) {
        double r = Math.toRadians(degrees);
        // At 0 degrees c = 1 and s = t = 0, which is the identity matrix; at 120 degrees the
        // matrix becomes a pure swap of channels.
        float c = (float) Math.cos(r), s = (float) (Math.sin(r) / Math.sqrt(3)), t = (1 - c) / 3;
        return new float[]{c + t, t - s, t + s, 0, 0, t + s, c + t, t - s, 0, 0, t - s, t + s, c + t, 0, 0, 0, 0, 0, 1, 0};
    }

    static Bitmap vignette(Bitmap b, int edgeColor) {
        float cx = b.getWidth() / 2f, cy = b.getHeight() / 2f;
        Paint paint = new Paint();
        // Transparent from the centre out to half the half-diagonal, then blending to edgeColor at
        // the corners. vignette draws onto b itself and returns it.
        paint.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy), new int[]{0, 0, edgeColor},
                new float[]{0, .5f, 1}, Shader.TileMode.CLAMP));
        UTILS.createCanvas(b).drawPaint(paint);
        return b;
    }

    /** A copy of b with draw's border on it, thickness a 20th of the shorter side. */
    static Bitmap border(Bitmap b, Border draw) {
        Bitmap result = UTILS.copy(b);
        // A 600 x 400 input gets a thickness of 20; draw receives the untouched input as well as
        // the copy's canvas.
        draw.draw(UTILS.createCanvas(result), b, b.getWidth(), b.getHeight(), shorterSide(b) / 20);
        return result;
    }

    /** White outside a rectangle inset by the thickness, its corner radius that many thicknesses. */
    static Bitmap frame(Bitmap b, int radius) {
        return border(b, (c, in, w, h, t) -> {
            Path path = new Path();
            path.addRoundRect(new RectF(t, t, w - t, h - t), radius * t, radius * t, Path.Direction.CW);
            // The inverse fill paints everything outside the rounded rectangle.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            c.drawPath(path, paint(Color.WHITE));
        });
    }

    static Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    static int shorterSide(Bitmap b) {
        return Math.min(b.getWidth(), b.getHeight());
    }

    /** The centre colour of the s x s cell holding pixel i. */
    static int cell(int[] px, int i, int w, int s) {
        // Moves i to the cell's top-left, then s/2 down and right. With w = 10, s = 4 and i = 23
        // (x 3, y 2), this gives 23 - 3 - 20 + 22 = 22, which is pixel (2, 2).
        return at(px, i - i % w % s - i / w % s * w + s / 2 * (w + 1));
    }

    static int at(int[] px, int i) {
        // An index past the end reads the last pixel, so cells and neighbours below the bottom row
        // stay inside the array.
        return px[Math.min(i, px.length - 1)];
    }

    /** Luminance difference to the right and lower neighbours. */
    static int edge(int[] px, int i, int w) {
        int v = lum(px[i]);
        return Math.abs(v - lum(at(px, i + 1))) + Math.abs(v - lum(at(px, i + w)));
    }

    static int lum(int c) {
        // The weights sum to 77 + 151 + 28 = 256, so shifting by 8 keeps white at 255.
        return (77 * (c >> 16 & 255) + 151 * (c >> 8 & 255) + 28 * (c & 255)) >> 8;
    }

    static int posterize(int c) {
        // 0-63 becomes 0, 64-127 becomes 85, 128-191 becomes 170 and 192-255 becomes 255.
        return each(c, v -> v / 64 * 85);
    }

    static int each(int c, Channel f) {
        return rgb(f.map(c >> 16 & 255), f.map(c >> 8 & 255), f.map(c & 255));
    }

    static int gray(int v) {
        return rgb(v, v, v);
    }

    static int rgb(int r, int g, int b) {
        // Each channel is clamped to 0..255, and alpha is set opaque.
        return 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
