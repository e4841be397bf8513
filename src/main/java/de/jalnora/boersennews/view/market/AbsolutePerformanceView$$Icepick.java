/*
 * Saves and restores the isConvertible flag of an AbsolutePerformanceView through a Bundle for
 * Icepick. save nests the superclass state as the parent before writing the flag. restore reads
 * the flag under the same key and then returns the parent state to super.
 */
package de.jalnora.boersennews.view.market;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AbsolutePerformanceView$$Icepick<T extends de.jalnora.boersennews.view.market.AbsolutePerformanceView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.view.market.AbsolutePerformanceView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle)state;
    target.isConvertible = H.getBoolean(bundle, "isConvertible");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putBoolean(bundle, "isConvertible", target.isConvertible);
    return bundle;
  }
}
