/*
 * Saves and restores the list view's hasState flag inside a Bundle that also nests the parent view
 * state, so the flag survives a view state round trip.
 */
package com.galdato.serenity4.view.list;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RecyclerView$$Icepick<T extends RecyclerView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.list.RecyclerView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.hasState = H.getBoolean(bundle, "hasState");
    // Only the nested parent state is passed up the chain, so the base restore never sees the
    // wrapping bundle.
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putBoolean(bundle, "hasState", target.hasState);
    return bundle;
  }
}
