/*
 * Handles grid clicks in an EffectsFragment: looks up the clicked effect, stores it in the
 * EffectState slot that matches the fragment's type, and re-renders a small preview.
 */
package com.appspot.swisscodemonkeys.camerafx;

import com.appspot.swisscodemonkeys.effects.ItemClickListener;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.apptornado.image.ImageOverlayManager;

final class ItemSelectListener implements ItemClickListener {
	final EffectsFragment fragment;
    
	ItemSelectListener(final EffectsFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void onItemSelected(final int which) {
    	ImageEffect effect = null;
    	// Position 0 is the pass-through entry, so clicking it clears the slot with null.
    	if (which != 0) {
    		effect = fragment.listAdapter.getEffect(which);
    	}

      EffectState state = EffectState.getInstance();
      if (fragment.effectType == EffectType.EFFECTS) {
      	state.selectedEffects[0] = effect;
      } else if (fragment.effectType == EffectType.BORDERS) {
      	state.selectedEffects[1] = effect;
      }
      ImageOverlayManager.getInstance().setBitmap(fragment.getActivity(), state.render(true));
    }
}
