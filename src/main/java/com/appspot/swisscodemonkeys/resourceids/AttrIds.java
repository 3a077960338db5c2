/*
 * Holds one int constant, assigned once in a static initializer.
 */
package com.appspot.swisscodemonkeys.resourceids;

public final class AttrIds {
	public static final int attrId;

	static {
		attrId = 2130772023;
	}
}
