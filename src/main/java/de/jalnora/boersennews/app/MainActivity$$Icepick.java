/*
 * Saves and restores the activity's layoutAdapter field through an Android Bundle as a
 * Serializable under the key "layoutAdapter". restore reads the field before calling the parent
 * injector, while save calls the parent first and then writes.
 */
package de.jalnora.boersennews.app;

import android.os.Bundle;

import com.galdato.serenity4.app.layout.LayoutAdapter;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainActivity$$Icepick<T extends de.jalnora.boersennews.app.MainActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.app.MainActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so layoutAdapter keeps its freshly created
    // value.
    if (state == null) {
      return;
    }
    target.layoutAdapter = (com.galdato.serenity4.app.layout.LayoutAdapter) H.getSerializable(state, "layoutAdapter");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "layoutAdapter", target.layoutAdapter);
  }
}
