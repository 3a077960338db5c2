/*
 * Share-button click handler: calls PhotoEffects.exportImage with share set, so the saved image
 * goes to the share chooser.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
  final PhotoEffects activity;

    ApplyClickListener(final PhotoEffects activity) {
      this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        PhotoEffects.exportImage(activity, true);
    }

}
