/*
 * Saves the fragment's selectedYear into the instance-state Bundle and reads it back on
 * recreation. The parent Injector.Object then handles its own fields.
 */
package de.jalnora.boersennews.market.stock.keydata;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StockKeyDataFragment$$Icepick<T extends StockKeyDataFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.stock.keydata.StockKeyDataFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the field keeps its current value.
    if (state == null) {
      return;
    }
    target.selectedYear = H.getInt(state, "selectedYear");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "selectedYear", target.selectedYear);
  }
}
