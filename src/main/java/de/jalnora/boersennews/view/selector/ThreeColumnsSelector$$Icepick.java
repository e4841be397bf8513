/*
 * Copies ThreeColumnsSelector's sort direction into a Bundle when view state is saved and back out
 * when it is restored, with the parent's state nested in the same Bundle. It reads and writes
 * target.sortDir directly, which works because that field is package-private and both classes
 * share a package.
 */
package de.jalnora.boersennews.view.selector;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ThreeColumnsSelector$$Icepick<T extends ThreeColumnsSelector> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.view.selector.ThreeColumnsSelector$$Icepick."
            , BUNDLERS);

    @Override
    public Parcelable restore(T target, Parcelable state) {
        Bundle bundle = (Bundle) state;
        // The field is restored first, then the nested parent state is passed up the chain.
        target.sortDir = H.getInt(bundle, "sortDir");
        return super.restore(target, H.getParent(bundle));
    }

    @Override
    public Parcelable save(T target, Parcelable state) {
        // The parent state goes into the Bundle first, then the direction under the "sortDir" key
        // that restore reads.
        Bundle bundle = H.putParent(super.save(target, state));
        H.putInt(bundle, "sortDir", target.sortDir);
        return bundle;
    }
}
