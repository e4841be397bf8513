/*
 * Argument and type checks that throw on failure, so callers can validate input in one line. The
 * instance checks all funnel into checkInstanceWithMessage, which throws
 * UnsupportedOperationException, while checkArgument and checkNotNull throw
 * IllegalArgumentException, so the exception type depends on which helper is chosen.
 */
package com.ixvevio.core.utility;

public abstract class Guard {
	/**
	 * Any value that DoubleUtil.isFinite rejects makes this throw, with the value's string form in
	 * the message.
	 */
	public static void checkRealNumber(double value) {
		if (!DoubleUtil.isFinite(value)) {
			throw new UnsupportedOperationException(String.format("Value %s is not a real number", Double.toString(value)));
		}
	}
	
	/**
	 * A null element fails isInstance, so it returns null just like a value of the wrong type.
	 */
	public static Object castOrNull(Object element, Class elementType) {
		if (elementType.isInstance(element)) {
			return elementType.cast(element);
		} else {
			return null;
		}
	}
	
	public static Object checkInstanceOf(Object element, Class propertyType) {
		return checkInstanceWithMessage(element, propertyType, "Expected instance of %s");
	}
	
	/**
	 * The simple class name is the only argument given to messageFormat, so the format should hold
	 * exactly one %s. A null element also fails here and throws.
	 */
	public static Object checkInstanceWithMessage(Object element, Class propertyType, String messageFormat) {		
		if (!propertyType.isInstance(element)) {
			String errorMessage = String.format(messageFormat, propertyType.getSimpleName());
			throw new UnsupportedOperationException(errorMessage);
		}
		
		return propertyType.cast(element);
	}
	
	/**
	 * Null is reported with its own message before the type check, unlike checkInstanceOf, which
	 * would give the generic type message.
	 */
	public static Object checkNonNullInstance(Object element, Class propertyType) {
		if (element == null) {
			String errorMessage = String.format("Expected non null instance of %s", propertyType.getSimpleName());
			throw new UnsupportedOperationException(errorMessage);
		} else {
			return checkInstanceOf(element, propertyType);
		}
	}

	public static void checkArgument(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void checkNotNull(Object argument, String message) {
		if (argument == null) {
			throw new IllegalArgumentException(message);
		}
	}
}
