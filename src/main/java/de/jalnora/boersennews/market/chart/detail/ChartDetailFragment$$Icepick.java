/*
 * Saves and restores the fragment's selectedColor field in an Android Bundle under the key
 * "selectedColor".
 */
package de.jalnora.boersennews.market.chart.detail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ChartDetailFragment$$Icepick<T extends ChartDetailFragment>extends Injector.Object<T> {
    /**
     * Starts empty; nothing here registers a custom Bundler, so the helper's plain int accessors
     * do the work.
     */
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.chart.detail.ChartDetailFragment$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        // A null Bundle means there is no saved state, so the field keeps its current value.
        if (state == null) {
            return;
        }
        target.selectedColor = H.getInt(state, "selectedColor");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "selectedColor", target.selectedColor);
    }
}
