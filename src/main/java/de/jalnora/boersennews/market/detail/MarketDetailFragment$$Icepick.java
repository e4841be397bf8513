/*
 * Copies the fragment's two boolean flags into and out of a state Bundle, so the expanded
 * save-market-place row and the chart-touch flag survive re-creation. save writes both keys after
 * the parent's save. restore reads them back before delegating, and returns at once when the
 * Bundle is null.
 */
package de.jalnora.boersennews.market.detail;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MarketDetailFragment$$Icepick<T extends MarketDetailFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * Keys are resolved through this helper, which carries the class-name prefix and the shared
   * bundler map.
   */
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.detail.MarketDetailFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.isSaveMarketPlaceLayoutExpanded = H.getBoolean(state, "isSaveMarketPlaceLayoutExpanded");
    target.isChartTouched = H.getBoolean(state, "isChartTouched");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isSaveMarketPlaceLayoutExpanded", target.isSaveMarketPlaceLayoutExpanded);
    H.putBoolean(state, "isChartTouched", target.isChartTouched);
  }
}
