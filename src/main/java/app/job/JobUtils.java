package app.job;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly.
 */
public abstract class JobUtils {
	/**
	 * No-op. Intentionally empty.
	 */
	public static void noOp() {};


}//end JobUtils class
