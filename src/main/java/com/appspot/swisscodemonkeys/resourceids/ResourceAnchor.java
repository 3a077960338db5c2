/*
 * Empty final class with no members; it only defines a type.
 */
package com.appspot.swisscodemonkeys.resourceids;

public final class ResourceAnchor {	
}
