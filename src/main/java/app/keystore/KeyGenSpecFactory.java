/*
 * Wraps the KeyGenParameterSpec.Builder constructor, passing the key alias and purpose bits
 * through unchanged.
 */
package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyGenSpecFactory {
	public static KeyGenParameterSpec.Builder createBuilder(final String aAlias, final int aPurposes) {
		return new KeyGenParameterSpec.Builder(aAlias, aPurposes);
	}
}
