/*
 * Holds two int constants, assigned once in a static initializer.
 */
package com.appspot.swisscodemonkeys.resourceids.extra;

public final class LayoutIds {
	public static final int layoutId;
	public static final int menuId;

	static {
		layoutId = 2130903073;
		menuId = 2130903077;
	}
}
