/*
 * A GridView whose added click setter hands only the tapped position to an ItemClickListener,
 * dropping the view and the id.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EffectsGridView extends GridView {
    public EffectsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setOnItemClickListener((parent, view, position, id) -> listener.onItemSelected(position));
    }
}
