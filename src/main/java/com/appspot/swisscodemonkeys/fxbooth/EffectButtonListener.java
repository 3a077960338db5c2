/*
 * Maps a tap on a grid cell to an effect by adding the cell's position to the first effect index
 * of the current page.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.view.View;

final class EffectButtonListener implements View.OnClickListener {
    final FxCamera camera;
    final int index;

    EffectButtonListener(final FxCamera camera, int index) {
        this.camera = camera;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // The index wraps modulo the effect count; for example, offset 12 plus cell 3 gives effect
        // 15 of 16.
        final int effectIndex = (camera.gridOffset + index) % camera.effects.length;
        camera.selectEffect(effectIndex);
    }
}
