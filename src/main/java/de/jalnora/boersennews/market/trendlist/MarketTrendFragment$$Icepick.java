package de.jalnora.boersennews.market.trendlist;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores MarketTrendFragment's irAdTracked flag in the instance state Bundle, under a
 * key built from the prefix in H.
 */
public class MarketTrendFragment$$Icepick<T extends MarketTrendFragment> extends Injector.Object<T> {

   private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

   private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.market.trendlist.MarketTrendFragment$$Icepick.", BUNDLERS);

   @Override public void restore(T target, Bundle state) {
      // A null Bundle means nothing was saved, so the field keeps its default of false.
      if (state == null) {
         return;
      }
      target.irAdTracked = H.getBoolean(state, "irAdTracked");
      super.restore(target, state);
   }

   @Override public void save(T target, Bundle state) {
      super.save(target, state);
      H.putBoolean(state, "irAdTracked", target.irAdTracked);
   }
}
