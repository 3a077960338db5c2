package com.appspot.swisscodemonkeys.camerafx;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.appspot.swisscodemonkeys.effects.view.FragmentPagerAdapterBase;

import java.util.List;

/**
 * Serves the tab fragments in the order given. The list must match the tabs left in the tab
 * layout.
 */
final class EffectsPagerAdapter extends FragmentPagerAdapterBase {
    final PhotoEffects activity;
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
}
