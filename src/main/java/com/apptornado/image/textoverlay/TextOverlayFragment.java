/*
 * Connects a text field to a TextOverlayView and forwards the fragment's bitmap to the view.
 * Lifting a finger on the view places the field's text at that point. applyOverlays lets a
 * subclass draw the placed texts into its picture and then empties the view.
 */
package com.apptornado.image.textoverlay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.appspot.swisscodemonkeys.libcamera.R;
import com.apptornado.image.BaseBitmapFragment;

/** Shows the bitmap and a text field: a tap on the bitmap places the typed text there. */
public abstract class TextOverlayFragment extends BaseBitmapFragment {
    protected TextOverlayView overlayView;
    private EditText textField;

    /** Draws the placed texts (overlayView.drawTo) into the picture. */
    protected abstract void onApplyOverlays();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_overlay, container, false);
        textField = (EditText) view.findViewById(R.id.overlayText);
        overlayView = (TextOverlayView) view.findViewById(R.id.overlayView);
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String text = textField.getText().toString();
                // Only the final ACTION_UP places text, so a drag adds one label and an empty
                // field adds nothing.
                if (event.getAction() == MotionEvent.ACTION_UP && text.length() > 0) {
                    overlayView.addText(text, event.getX(), event.getY());
                }
                // Consuming ACTION_DOWN is what lets the later ACTION_UP reach this listener.
                return true;
            }
        });
        return view;
    }

    @Override
    protected void onBitmapChanged() {
        overlayView.setBitmap(currentBitmap);
    }

    /** Runs onApplyOverlays when texts were placed, then clears them. */
    public void applyOverlays() {
        if (overlayView.hasTexts()) {
            onApplyOverlays();
        }
        // Clears even when nothing was placed; onApplyOverlays runs before this and must read the
        // texts then.
        overlayView.clear();
    }
}
