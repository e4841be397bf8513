/*
 * Stores the user token in SystemSettingsCache under "User.token" and derives a modified form of
 * it. The token is reversed, MD5-encoded, reversed again and SHA-1-encoded.
 */
package de.jalnora.boersennews.user.credential;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;
import com.galdato.serenity4.converter.Sha1Coder;

public class UserTokenManager {

    Context context;

    /*
     *  Create
     */

    public UserTokenManager(Context context) {
        this.context = context;
    }

    public static UserTokenManager with(Context context) {
        return new UserTokenManager(context);
    }

    /*
     *  Load
     */

    public String getModifiedToken() {
        // Returns null when no token is stored, when it is empty, or when either encoder throws.
        String token = getToken();

        if (token != null && token.length() > 0) {
            try {
                return Sha1Coder.encode(reverse(Md5Encoder.encode(reverse(token))));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    public String getToken() {
        return new SystemSettingsCache(context).getString("User.token");
    }

    /**
     * Reversing happens on the string's characters, applied both before and after the MD5 step.
     */
    protected String reverse(String string) {
        return new StringBuilder().append(string).reverse().toString();
    }

    /*
     *  Set
     */


    public void setToken(String token) {
        // Null or empty tokens are ignored, so this cannot clear a stored token.
        if (token != null && token.length() > 0) {
            new SystemSettingsCache(context).putString("User.token", token);
        }
    }
}
