/*
 * Writes the fragment's sort-mode flag into a Bundle on save and reads it back on restore, so sort
 * mode survives the fragment being recreated.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PortfolioFragment$$Icepick<T extends PortfolioFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.portfolio.detail.PortfolioFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the flag keeps its current value.
    if (state == null) {
      return;
    }
    target.isInSortMode = H.getBoolean(state, "isInSortMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isInSortMode", target.isInSortMode);
  }

}
