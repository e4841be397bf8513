/*
 * Saves and restores the number and color fields of a ColoredNumberView through a Bundle for
 * Icepick. save wraps the superclass state as the parent and then writes both fields. restore
 * reads them back under the same keys before handing the parent state to super.
 */
package de.jalnora.boersennews.view.forms;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ColoredNumberView$$Icepick<T extends de.jalnora.boersennews.view.forms.ColoredNumberView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.view.forms.ColoredNumberView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle)state;
    target.number = H.getInt(bundle, "number");
    target.color = H.getInt(bundle, "color");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "number", target.number);
    H.putInt(bundle, "color", target.color);
    return bundle;
  }
}
