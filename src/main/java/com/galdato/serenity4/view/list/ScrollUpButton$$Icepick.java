/*
 * Saves and restores the scroll-up button's isEnabled flag in a Bundle that wraps the parent view
 * state. save stores the parent state first and then the flag; restore sets the flag on the button
 * and returns the nested parent state for the base to restore.
 */
package com.galdato.serenity4.view.list;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ScrollUpButton$$Icepick<T extends ScrollUpButton> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.list.ScrollUpButton$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.isEnabled = H.getBoolean(bundle, "isEnabled");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putBoolean(bundle, "isEnabled", target.isEnabled);
    return bundle;
  }
}
