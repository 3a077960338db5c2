/*
 * Receives the loaded image from ImageIoHelper.loadImage and stores it in the EffectState
 * singleton, which also recomputes the preview scale. It then shows a small preview render through
 * ImageOverlayManager.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.graphics.Bitmap;

import cmn.BitmapCallback;

import com.apptornado.image.ImageOverlayManager;

final class BitmapReadyCallback implements BitmapCallback {
	final PhotoEffects activity;

	BitmapReadyCallback(PhotoEffects activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object object) {
		final Bitmap sourceBitmap = (Bitmap)object;
		EffectState.getInstance().setSourceBitmap(sourceBitmap);
		ImageOverlayManager.getInstance().setBitmap(activity, EffectState.getInstance().render(true));
	}
}
