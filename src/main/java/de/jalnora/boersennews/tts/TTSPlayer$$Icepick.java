/*
 * Saves and restores TTSPlayer's isPlaying field through Icepick. save stores the parent view
 * state inside a Bundle, then adds the boolean. restore reads the boolean, then hands the
 * unwrapped parent state back to the superclass, in the reverse order of save.
 */
package de.jalnora.boersennews.tts;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TTSPlayer$$Icepick<T extends TTSPlayer> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper prefixes each key with this class name so that entries in the shared Bundle do
     * not clash.
     */
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.tts.TTSPlayer$$Icepick.", BUNDLERS);

    @Override
    public Parcelable restore(T target, Parcelable state) {
        Bundle bundle = (Bundle) state;
        target.isPlaying = H.getBoolean(bundle, "isPlaying");
        // The parent state has to be unwrapped from the bundle before it goes to the superclass,
        // which expects its own state.
        return super.restore(target, H.getParent(bundle));
    }

    @Override
    public Parcelable save(T target, Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "isPlaying", target.isPlaying);
        return bundle;
    }
}
