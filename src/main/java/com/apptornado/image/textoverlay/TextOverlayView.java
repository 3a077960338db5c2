/*
 * Measures itself to the bitmap's exact size and draws the bitmap at the origin, so touch
 * coordinates are bitmap pixels. Texts and their tap points sit in parallel lists, one index per
 * text. drawTo renders them scaled, so a caller can map preview positions onto a larger picture.
 */
package com.apptornado.image.textoverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows a bitmap 1:1 with the placed texts over it. */
public class TextOverlayView extends View {
    private static final float TEXT_SIZE = 32f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> texts = new ArrayList<String>();
    private final List<PointF> positions = new ArrayList<PointF>();
    private Bitmap bitmap;

    public TextOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // Centered alignment makes each point the horizontal center of its text, and its y the
        // baseline.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // requestLayout is needed because the measured size follows the bitmap.
        requestLayout();
        invalidate();
    }

    void addText(String text, float x, float y) {
        texts.add(text);
        positions.add(new PointF(x, y));
        invalidate();
    }

    boolean hasTexts() {
        return !texts.isEmpty();
    }

    void clear() {
        texts.clear();
        positions.clear();
        invalidate();
    }

    /** Draws the texts with their positions and size multiplied by scale. */
    public void drawTo(Canvas canvas, float scale) {
        // With scale 2, a text tapped at (40, 100) is drawn at (80, 200) with size 64.
        paint.setTextSize(TEXT_SIZE * scale);
        for (int i = 0; i < texts.size(); i++) {
            PointF p = positions.get(i);
            canvas.drawText(texts.get(i), p.x * scale, p.y * scale, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            // With no bitmap the view measures 0x0, ignoring the parent's specs.
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        drawTo(canvas, 1);
    }
}
