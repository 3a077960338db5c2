/*
 * Holds a single int constant, set once in a static initializer.
 */
package com.appspot.swisscodemonkeys.resourceids;

public final class IntegerIds {
	public static final int integerId;

	static {
		integerId = 2131558447;
	}
}
