/*
 * Clamping for float, int and long, plus a check for boxed integer types.
 */
package com.ixvevio.core.utility;

public abstract class NumberUtil {
	/**
	 * Example: clampFloat(15, 0, 10) is 10 and clampFloat(-3, 0, 10) is 0. NaN fails both
	 * comparisons and is returned unchanged. The min test comes first, so if min > max a low value
	 * yields min.
	 */
	public static float clampFloat(float value, float min, float max) {
		float result = value;
		
		if (result < min) {
			result = min;	
		} else if (result > max) {
			result = max;
		}
		
		return result;
	}
	
	public static int clampInt(int value, int min, int max) {
		int result = value;
		
		if (result < min) {
			result = min;	
		} else if (result > max) {
			result = max;
		}
		
		return result;
	}

	public static long clampLong(long value, long min, long max) {
		long result = value;
		
		if (result < min) {
			result = min;	
		} else if (result > max) {
			result = max;
		}
		
		return result;
	}
		
	/**
	 * Only the boxed classes match, so int.class and other primitive classes return false.
	 */
	public static boolean isIntegralType(Class<?> type) {
		return type == Byte.class || type == Short.class || type == Integer.class || type == Long.class;
	}
}
