/*
 * Saves and restores the fragment's filteredContentType field to and from a Bundle through the
 * Icepick helper, whose keys carry the fixed class-name prefix; save lets the superclass write
 * first, while restore sets the field before handing over to the superclass.
 */
package de.jalnora.boersennews.notification.history;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NotificationHistoryListFragment$$Icepick<T extends de.jalnora.boersennews.notification.history.NotificationHistoryListFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.notification.history.NotificationHistoryListFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the field keeps its initial or current
    // value.
    if (state == null) return ;
    target.filteredContentType = H.getString(state, "filteredContentType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "filteredContentType", target.filteredContentType);
  }
}
