/*
 * Empty final class in the extra package; it declares no members.
 */
package com.appspot.swisscodemonkeys.resourceids.extra;

public final class Anchor {
}
