/*
 * Saves and restores RepliedMessageView's isNested flag in a Bundle that nests the superclass
 * state as its parent entry. save wraps the superclass state first and adds the flag, and restore
 * reads the flag and then hands the parent entry back to the superclass.
 */
package de.jalnora.boersennews.discussion.message;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RepliedMessageView$$Icepick<T extends RepliedMessageView> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.discussion.message." + "RepliedMessageView$$Icepick" + ".", BUNDLERS);

    @Override public android.os.Parcelable restore(T target, android.os.Parcelable state) {
        // Works only with the Bundle that save produced.
        Bundle bundle = (Bundle) state;
        target.isNested = H.getBoolean(bundle, "isNested");
        return super.restore(target, H.getParent(bundle));
    }

    @Override public android.os.Parcelable save(T target, android.os.Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "isNested", target.isNested);
        return bundle;
    }
}
