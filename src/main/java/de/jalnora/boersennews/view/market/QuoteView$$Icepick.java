/*
 * Saves and restores the isConvertible and isConverted flags of a QuoteView through a Bundle for
 * Icepick. save wraps the superclass state as the parent and then writes both flags. restore reads
 * them back under the same keys and hands the parent state to super.
 */
package de.jalnora.boersennews.view.market;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuoteView$$Icepick<T extends de.jalnora.boersennews.view.market.QuoteView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.view.market.QuoteView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle)state;
    target.isConvertible = H.getBoolean(bundle, "isConvertible");
    target.isConverted = H.getBoolean(bundle, "isConverted");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putBoolean(bundle, "isConvertible", target.isConvertible);
    H.putBoolean(bundle, "isConverted", target.isConverted);
    return bundle;
  }
}
