/*
 * Saves the fragment's two boolean flags, sort mode and whether the labeled ad view was already
 * reported, into the state Bundle and copies them back on restore, using a helper keyed by this
 * class's qualified name.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class WatchlistFragment$$Icepick<T extends WatchlistFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("de.jalnora.boersennews.market.watchlist.WatchlistFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so both fields keep their current values.
    if (state == null) return;
    target.isInSortMode = HELPER.getBoolean(state, "isInSortMode");
    target.irAdTracked = HELPER.getBoolean(state, "irAdTracked");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putBoolean(state, "isInSortMode", target.isInSortMode);
    HELPER.putBoolean(state, "irAdTracked", target.irAdTracked);
  }
}
