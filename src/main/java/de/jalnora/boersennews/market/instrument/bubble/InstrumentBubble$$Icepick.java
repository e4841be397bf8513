/*
 * Saves and restores InstrumentBubble's isSelected flag in a Bundle that wraps the parent view
 * state. save stores the parent state first and then the flag. restore casts the incoming state to
 * Bundle, so it expects what save produced, reads the flag, and hands the unwrapped parent state
 * to the superclass.
 */
package de.jalnora.boersennews.market.instrument.bubble;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class InstrumentBubble$$Icepick<T extends InstrumentBubble> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.instrument.bubble.InstrumentBubble$$Icepick.", BUNDLERS);

    public Parcelable save(T target, Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "isSelected", target.isSelected);
        return bundle;
    }

    public Parcelable restore(T target, Parcelable state) {
        Bundle bundle = (Bundle) state;
        target.isSelected = H.getBoolean(bundle, "isSelected");
        return super.restore(target, H.getParent(bundle));
    }
}
