/*
 * Handles the "more effects" button. When one effect is selected it steps to the next effect and
 * moves the grid page to the one that holds it; otherwise it pages the grid forward by one screen
 * of cells.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.view.View;

final class EffectSwitchListener implements View.OnClickListener {
    final FxCamera camera;

    EffectSwitchListener(final FxCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View v) {
        if (camera.selectedIndex >= 0) {
            camera.selectedIndex = (camera.selectedIndex + 1) % camera.effects.length;

            // Integer division rounds down to the first index of the page that holds the new
            // selection; with gridSize 2, selecting index 6 gives 6 / 4 * 4 = 4.
            camera.gridOffset = camera.selectedIndex / (camera.gridSize * camera.gridSize) *
                    (camera.gridSize * camera.gridSize);
        } else {
            // Goes back to 0 past the last page: 16 (or 14) effects at offset 12 go back to 0.
            camera.gridOffset += camera.gridSize * camera.gridSize;
            if (camera.gridOffset >= camera.effects.length) {
                camera.gridOffset = 0;
            }
        }
    }
}
