/*
 * Saves the list fragment's derivativeListSettings into the state Bundle as a Serializable and
 * restores it from there, so the chosen settings survive recreation.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DerivativeListFragment$$Icepick<T extends de.jalnora.boersennews.market.derivative.list.DerivativeListFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("de.jalnora.boersennews.market.derivative.list.DerivativeListFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // With no saved state the field stays null, and getSettings() falls back to the defaults for
    // the instrument's ISIN.
    if (state == null) return;
    target.derivativeListSettings = (DerivativeListSettings) HELPER.getSerializable(state,"derivativeListSettings");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putSerializable(state,"derivativeListSettings", target.derivativeListSettings);
  }
}
