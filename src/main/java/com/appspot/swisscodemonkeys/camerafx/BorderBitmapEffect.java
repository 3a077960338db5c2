/*
 * Image effect used as the first, pass-through entry of each EffectsFragment list; it ignores the
 * pixels it is given and draws from the EffectState source instead.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.effects.BitmapEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

final class BorderBitmapEffect extends BitmapEffect {
	final BorderEffect owner;
	
	BorderBitmapEffect(final BorderEffect owner, final String name, final ImageEffects imageEffects) {
		super(name, imageEffects);
		this.owner = owner;
	}
	
	@Override
	public final Bitmap applyEffect(Bitmap effectBitmap) {
		// Returns the unchanged source image, scaled to the size of the given bitmap.
		Bitmap sourceBitmap = EffectState.getInstance().sourceBitmap;
        // A 100x80 input thus yields the full source stretched to 100x80.
        return EffectsPagerAdapter.scaleBitmap(sourceBitmap, effectBitmap.getWidth(), effectBitmap.getHeight());
	}
}
