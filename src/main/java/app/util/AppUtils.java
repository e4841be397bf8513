package app.util;

/**
 * Abstract utility class; calling noOp has no effect and returns immediately.
 */
public abstract class AppUtils {
	/**
	 * No-op. Intentionally empty.
	 */
	public static void noOp() {};


}//end AppUtils class
