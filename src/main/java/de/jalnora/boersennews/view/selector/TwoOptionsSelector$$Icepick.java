/*
 * Stores the selector's position in a Bundle that also carries the parent view state, and reads it
 * back, so the chosen option outlives view state saving; restore unpacks in the mirror order of
 * save.
 */
package de.jalnora.boersennews.view.selector;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TwoOptionsSelector$$Icepick<T extends TwoOptionsSelector> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Helper H = new Helper("de.jalnora.boersennews.view.selector.TwoOptionsSelector$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    // The cast requires that state is the Bundle built by save.
    Bundle bundle = (Bundle) state;
    target.position = H.getInt(bundle, "position");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "position", target.position);
    return bundle;
  }
}
