/*
 * Saves and restores a ChipView's four color ints through a Bundle that wraps the view's parent
 * state. save asks the superclass for the parent state first, wraps it with putParent, then writes
 * the colors. restore reads the colors back by the same keys and hands the unwrapped parent state
 * to super.restore.
 */
package com.galdato.serenity4.navigation.chip;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChipView$$Icepick<T extends ChipView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.navigation.chip.ChipView$$Icepick.", BUNDLERS);;
  @Override public Parcelable restore(T target, Parcelable state) {
    // The cast relies on the state having come from save below, which returns a Bundle.
    Bundle bundle = (Bundle) state;
    target.backgroundColor = H.getInt(bundle, "backgroundColor");
    target.selectedBorderColor = H.getInt(bundle, "selectedBorderColor");
    target.textColor = H.getInt(bundle, "textColor");
    target.selectedTextColor = H.getInt(bundle, "selectedTextColor");
    return super.restore(target, H.getParent(bundle));
  }
  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "backgroundColor", target.backgroundColor);
    H.putInt(bundle, "selectedBorderColor", target.selectedBorderColor);
    H.putInt(bundle, "textColor", target.textColor);
    H.putInt(bundle, "selectedTextColor", target.selectedTextColor);
    return bundle;
  }
}
