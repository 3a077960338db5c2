/*
 * Frame layout that tiles its children into a fixed rows x columns grid of equal cells, putting
 * child i at row i / columns and column i % columns. Every layout pass sets the camera's
 * sizeDirty, so the preview listener rebuilds its downscaled frame to fit the new cell size.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

final class GridFrameLayout extends FrameLayout {
    final FxCamera camera;
    int rows;
    private int columns;

    public GridFrameLayout(final FxCamera camera, Context context, int rows, int columns) {
        super(context);
        this.camera = camera;
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Returns 0 before the first layout; the preview listener checks for this before resizing.
     */
    public final int getCellWidth() {
        return getWidth() / columns;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        camera.sizeDirty = true;

        final int count = getChildCount();

        // Integer division leaves any remainder unused at the right and bottom edges; a width of
        // 1081 split over 2 columns gives cells 540 wide.
        final int iHeight = getHeight() / rows;
        final int iWidth = getWidth() / columns;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final int x = i % columns;
            final int y = i / columns;

            child.layout(iWidth * x, iHeight * y, iWidth * (x + 1), iHeight * (y +
                    1));
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        final int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int iHeight = totalHeight / rows;
        final int iWidth = totalWidth / columns;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // The space already used is passed as the total minus one cell, which leaves each
            // child exactly iWidth by iHeight to measure into.
            measureChildWithMargins(child, widthMeasureSpec, totalWidth - iWidth,
                    heightMeasureSpec,
                    totalHeight - iHeight);
        }
        setMeasuredDimension(totalWidth, totalHeight);
    }
}
