/*
 * Positive-button handler of the quit dialog; it hands the activity and its exit interstitial to a
 * helper call.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.content.DialogInterface;

import appbrain.internal.et;

final class QuitDialogListener implements DialogInterface.OnClickListener {
    final FxCamera camera;

    QuitDialogListener(final FxCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        et.a(camera, camera.exitAd);
    }
}
