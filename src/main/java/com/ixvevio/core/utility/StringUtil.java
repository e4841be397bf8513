/*
 * Null-or-empty tests; a string of only whitespace has a nonzero length and counts as not empty.
 */
package com.ixvevio.core.utility;

public abstract class StringUtil {
	public static boolean isNullOrEmptySequence(CharSequence characterSequence) {
		return characterSequence == null || characterSequence.length() == 0;
	}
	
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
