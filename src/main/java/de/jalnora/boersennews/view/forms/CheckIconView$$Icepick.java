/*
 * Saves and restores the color and isChecked fields of a CheckIconView through a Bundle for
 * Icepick. save first stores the superclass state as the parent inside a new bundle and then adds
 * both fields. restore reads the same keys back and passes the parent state to super, so the keys
 * must match in both methods.
 */
package de.jalnora.boersennews.view.forms;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CheckIconView$$Icepick<T extends de.jalnora.boersennews.view.forms.CheckIconView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.view.forms.CheckIconView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle)state;
    target.color = H.getInt(bundle, "color");
    target.isChecked = H.getBoolean(bundle, "isChecked");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "color", target.color);
    H.putBoolean(bundle, "isChecked", target.isChecked);
    return bundle;
  }
}
