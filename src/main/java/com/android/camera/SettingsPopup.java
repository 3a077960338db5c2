/*
 * Holds a ListView of "WxH" strings. A tap writes the chosen size into the open camera's
 * parameters and then closes the popup.
 */
package com.android.camera;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Lists the picture sizes; picking one sets it on the camera.
 */
public final class SettingsPopup extends PopupWindow {
    SettingsPopup(final Camera camera, final String[] sizes) {
        super(new ListView(camera), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView list = (ListView) getContentView();
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(camera, android.R.layout.simple_list_item_1, sizes));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // cameraDevice must be open at this point. The size is not saved, so the next
            // openCamera picks again from getPictureSizes.
            android.hardware.Camera.Parameters params = camera.cameraDevice.getParameters();
            Camera.setPictureSize(params, sizes[position]);
            camera.cameraDevice.setParameters(params);
            dismiss();
        });
    }

    /** Closes the popup; true when it was open. */
    public boolean dismissIfShowing() {
        // Read before dismiss, since isShowing is false afterwards.
        boolean open = isShowing();
        dismiss();
        return open;
    }
}
