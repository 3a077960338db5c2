/*
 * Holds four int constants, assigned once in the static initializer and readable from any package
 * as ArrayIds fields.
 */
package com.appspot.swisscodemonkeys.resourceids;

public final class ArrayIds {
	public static final int effectsArrayId;
	public static final int bordersArrayId;
	public static final int thermalArrayId;
	public static final int mirrorArrayId;

	static {
		effectsArrayId = 2130903072;
		bordersArrayId = 2130903074;
		thermalArrayId = 2130903078;
		mirrorArrayId = 2130903081;
	}
}
