/*
 * Holds one int constant, assigned once in a static initializer.
 */
package com.appspot.swisscodemonkeys.resourceids;

public final class StringIds {
	public static final int stringId;

	static {
		stringId = 2131296432;
	}
}
