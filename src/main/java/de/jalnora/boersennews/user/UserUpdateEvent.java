/*
 * Carries the kind of change plus the user object for event bus subscribers.
 */
package de.jalnora.boersennews.user;

/**
 * Posted on the event bus whenever the signed-in user changes; the user is null after a logout.
 */
public class UserUpdateEvent {

    /**
     * UPDATE has no query method of its own; such an event answers false to both isLogin and
     * isLogout.
     */
    public enum Type {LOGIN, LOGOUT, UPDATE}

    Type type;
    User user;

    public UserUpdateEvent(Type type, User user) {
        this.type = type;
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        return type == Type.LOGIN;
    }

    public boolean isLogout() {
        return type == Type.LOGOUT;
    }
}
