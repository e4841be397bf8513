/*
 * Copies NumberSelector's number into a Bundle when view state is saved and back out when it is
 * restored, with the parent's state nested in the same Bundle. It reads and writes target.number
 * directly, which works because that field is package-private and both classes share a package.
 */
package de.jalnora.boersennews.view.selector;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NumberSelector$$Icepick<T extends NumberSelector> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.view.selector.NumberSelector$$Icepick."
            , BUNDLERS);

    @Override
    public Parcelable restore(T target, Parcelable state) {
        Bundle bundle = (Bundle) state;
        // The field is restored first, then the nested parent state is passed up the chain.
        target.number = H.getInt(bundle, "number");
        return super.restore(target, H.getParent(bundle));
    }

    @Override
    public Parcelable save(T target, Parcelable state) {
        // The parent state goes into the Bundle first, then the number under the "number" key that
        // restore reads.
        Bundle bundle = H.putParent(super.save(target, state));
        H.putInt(bundle, "number", target.number);
        return bundle;
    }
}
