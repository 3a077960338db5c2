/*
 * Feeds the fixed fragment list built by PhotoEffects to the ViewPager, one page per fragment in
 * list order. It also provides scaleBitmap, the resize helper that BorderBitmapEffect uses.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.appspot.swisscodemonkeys.effects.view.FragmentPagerAdapterBase;
import com.appspot.swisscodemonkeys.image.ImageUtils;

import java.util.List;

final class EffectsPagerAdapter extends FragmentPagerAdapterBase {
    final PhotoEffects activity;
    /**
     * Untyped List of Fragment instances; getItem casts each entry.
     */
    final List fragments;

    EffectsPagerAdapter(PhotoEffects activity, FragmentManager fm, List fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int pos) {
        return (Fragment) this.fragments.get(pos);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    /** Returns a new width x height bitmap holding the whole source, scaled to fit exactly. */
    static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        ImageUtils imageUtils = ImageUtils.getInstance();
        Bitmap bitmap = imageUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The null source rect draws the whole source and the destination rect covers the new
        // bitmap, so aspect ratio is not kept: 400x200 into 100x100 shrinks the width by 4 and the
        // height by 2.
        imageUtils.createCanvas(bitmap)
                .drawBitmap(source, null, new Rect(0, 0, width, height), imageUtils.paint);
        return bitmap;
    }
}
