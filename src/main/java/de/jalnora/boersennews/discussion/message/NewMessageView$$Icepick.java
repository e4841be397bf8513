/*
 * Saves and restores the five @State fields of NewMessageView through a Bundle, nesting the state
 * of the superclass inside it. save first asks the superclass for its state, wraps it as the
 * parent entry and then writes each field under its own key. restore reads the same keys and
 * passes the parent entry back to the superclass, so the key names and the order of nesting must
 * match on both sides.
 */
package de.jalnora.boersennews.discussion.message;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NewMessageView$$Icepick<T extends NewMessageView> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * The helper is built with this class's qualified name plus a dot, which serves as the base of
     * every key so these entries stay apart from other classes' entries in the same Bundle.
     */
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.discussion.message." + "NewMessageView$$Icepick" + ".", BUNDLERS);

    @Override public android.os.Parcelable restore(T target, android.os.Parcelable state) {
        // Expects the Bundle that save produced; any other Parcelable here fails the cast with a
        // ClassCastException.
        Bundle bundle = (Bundle) state;
        target.isNameInputActive = H.getBoolean(bundle, "isNameInputActive");
        target.isHashtagInputActive = H.getBoolean(bundle, "isHashtagInputActive");
        target.isBlocked = H.getBoolean(bundle, "isBlocked");
        target.canBeBeautified = H.getBoolean(bundle, "canBeBeautified");
        target.newMessageHint = H.getString(bundle, "newMessageHint");
        return super.restore(target, H.getParent(bundle));
    }

    @Override public android.os.Parcelable save(T target, android.os.Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "isNameInputActive", target.isNameInputActive);
        H.putBoolean(bundle, "isHashtagInputActive", target.isHashtagInputActive);
        H.putBoolean(bundle, "isBlocked", target.isBlocked);
        H.putBoolean(bundle, "canBeBeautified", target.canBeBeautified);
        H.putString(bundle, "newMessageHint", target.newMessageHint);
        return bundle;
    }
}
