/*
 * Singleton holding the editing session: the source image, the chosen effect and border, and a
 * preview scale. reset clears it and derives a size cap from the display, setSourceBitmap sizes
 * the scale so previews fit that cap, and render draws the source small or full size and runs the
 * chosen effects over it. reset must run before setSourceBitmap so that maxSize is set when the
 * scale is computed.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Display;
import android.view.WindowManager;

import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;

public final class EffectState {
	/**
	 * Slot 0 holds the chosen effect and slot 1 the chosen border; null means none.
	 */
	final ImageEffect[] selectedEffects = new ImageEffect[2];
	Bitmap sourceBitmap;
	/**
	 * Preview scale factor, never above 1, since it is either reset to 1 or capped by Math.min in
	 * setSourceBitmap.
	 */
	float scale = 1.0f;
	private int maxSize;
	
    private static EffectState instance = null;
    
    private EffectState() {
    }
    
    public static EffectState getInstance() {
          if(instance == null) {
             instance = new EffectState();
          }
          return instance;
    }
	
	public final Bitmap render(final boolean preferSmall) {
		Bitmap bitmap;
		// With no image loaded, render returns null and no effect runs.
		if (sourceBitmap == null) {
			bitmap = null;
		} else {
			if (preferSmall) {
				ImageUtils imageUtils = ImageUtils.getInstance();
				Matrix transform = new Matrix();
		        transform.setScale(scale, scale);
		        // E.g. scale 0.25 on a 2160x1080 source gives a 540x270 preview bitmap.
		        bitmap = imageUtils.createBitmap(
		                Math.round(sourceBitmap.getWidth() * scale),
		                Math.round(sourceBitmap.getHeight() * scale),
		                Bitmap.Config.ARGB_8888);
		        imageUtils.createCanvas(bitmap).drawBitmap(sourceBitmap, transform, imageUtils.paint);
			} else {
				bitmap = ImageUtils.getInstance().copy(sourceBitmap);
			}
			
			// Effects run in slot order, so the border is applied on top of the effect.
			for (ImageEffect effect : selectedEffects) {
				if (effect != null) {
					bitmap = effect.apply(bitmap, true);
				}
			}
		}
		return bitmap;
	}

	public final void reset(Context context) {
		this.sourceBitmap = null;
		this.scale = 1;
		for (int i = 0; i < selectedEffects.length; i++) {
			selectedEffects[i] = null;
		}
		
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A 1080x1920 display gives 540; the result is then clamped to the range 320 to 960.
        this.maxSize = Math.min(display.getWidth(), display.getHeight()) / 2;
        
        if (this.maxSize < 320) {
        	this.maxSize = 320;	
        } else if (this.maxSize > 960) {
        	this.maxSize = 960;
        }
	}

	public final void setSourceBitmap(final Bitmap bitmap) {
		sourceBitmap = bitmap;
		if (bitmap == null) {
			scale = 1;
		} else {
			// E.g. maxSize 540 and a 2160x1080 image give min(0.25, 0.5) = 0.25; images already
			// within the cap keep scale 1.
			float xscale = (1.0f * maxSize) / bitmap.getWidth();
			float yscale = (1.0f * maxSize) / bitmap.getHeight();
			
			scale = Math.min(1.0f, Math.min(xscale, yscale));
		}
	}
}
