/*
 * Factory for the pass-through entry that EffectsFragment registers as "no effect" or "no border";
 * each createEffect call builds a new BorderBitmapEffect carrying this factory's name.
 */
package com.appspot.swisscodemonkeys.camerafx;

import com.appspot.swisscodemonkeys.image.effects.EffectFactoryBase;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

final class BorderEffect extends EffectFactoryBase {
	final EffectsFragment fragment;
	
	BorderEffect(final EffectsFragment fragment, final String name) {
		super(name);
		this.fragment = fragment;
	}

	@Override
	public final ImageEffect createEffect(ImageEffects imageEffects) {
		return new BorderBitmapEffect(this, name, imageEffects);
	}
}
