package app.keystore;

/**
 * Abstract holder class; its only member is a static method that does nothing.
 */
public abstract class KeyStoreUtils {
	/**
	 * No-op. Intentionally empty.
	 */
	public static void noOp() {};


}//end KeyStoreUtils class
