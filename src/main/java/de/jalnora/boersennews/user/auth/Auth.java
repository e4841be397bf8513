/*
 * Defines Target, whose single value CHAT names a destination after sign-in.
 */
package de.jalnora.boersennews.user.auth;

public class Auth {

    public enum Target {
        CHAT
    }
}
