/*
 * Holds two int constants, icon and image, assigned once in a static initializer.
 */
package com.appspot.swisscodemonkeys.resourceids.extra;

public final class DrawableIds {
	public static final int iconDrawableId;
	public static final int imageDrawableId;

	static {
		iconDrawableId = 2131165343;
		imageDrawableId = 2131165373;
	}
}
