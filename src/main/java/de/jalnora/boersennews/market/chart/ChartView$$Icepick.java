/*
 * Saves and restores a ChartView's chart type with Icepick. save nests the parent state in a
 * Bundle and adds the type under the key "type". restore reads that key back and passes the nested
 * parent state on, so both methods must keep the same key.
 */
package de.jalnora.boersennews.market.chart;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChartView$$Icepick<T extends ChartView> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.chart.ChartView$$Icepick.", BUNDLERS);
    public ChartView$$Icepick() {
    }

    @Override
    public Parcelable restore(T target, Parcelable state) {
        Bundle bundle = (Bundle)state;
        target.type = (ChartView.Type)H.getSerializable(bundle, "type");
        return super.restore(target, H.getParent(bundle));
    }

    @Override
    public Parcelable save(T target, Parcelable state) {
        // The parent state is saved first and wrapped, which is why restore unwraps it with
        // getParent after reading the type.
        Bundle bundle = H.putParent(super.save(target, state));
        H.putSerializable(bundle, "type", target.type);
        return bundle;
    }
}
