/*
 * Save-button click handler: calls PhotoEffects.exportImage without sharing, so the image is only
 * saved and a toast reports the result.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final PhotoEffects activity;

    BackClickListener(final PhotoEffects activity) {
	    this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PhotoEffects.exportImage(activity, false);
    }
}
