/*
 * Holds three int constants under margin, padding and text-size names, assigned once statically.
 */
package com.appspot.swisscodemonkeys.resourceids;

public final class DimenIds {
	public static final int marginDimenId;
	public static final int paddingDimenId;
	public static final int textSizeDimenId;

	static {
		marginDimenId = 2131165344;
		paddingDimenId = 2131165387;
		textSizeDimenId = 2131165389;
	}
}
