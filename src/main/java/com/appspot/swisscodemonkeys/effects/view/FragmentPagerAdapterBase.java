/*
 * Records the fragment the pager holds for each page, so other code can reach it without keeping
 * it alive.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/** Keeps a weak reference to the fragment of each instantiated page. */
public abstract class FragmentPagerAdapterBase extends FragmentPagerAdapter {
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // super may return a fragment the FragmentManager already had, so the entry is refreshed
        // on every call.
        fragmentRefs.put(position, new WeakReference<>((Fragment) fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped when the pager lets the page go; a reference still held elsewhere can return
        // null once the fragment is collected.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }
}
