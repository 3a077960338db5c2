/*
 * Receives the position of a tapped item, without the view.
 */
package com.appspot.swisscodemonkeys.effects;

public interface ItemClickListener {
    void onItemSelected(int position);
}
