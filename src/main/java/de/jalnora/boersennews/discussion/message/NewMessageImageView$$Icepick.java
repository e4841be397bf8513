/*
 * Saves and restores the isEnabled field of a NewMessageImageView through Icepick. save first lets
 * the parent state be saved, wraps it in a Bundle and adds the boolean. restore reads the boolean,
 * then hands the wrapped parent state back to the superclass, mirroring that nesting.
 */
package de.jalnora.boersennews.discussion.message;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NewMessageImageView$$Icepick<T extends NewMessageImageView> extends Injector.View<T> {
  private static final String SUPER_ = "de.jalnora.boersennews.discussion.message.NewMessageImageView$$Icepick.";
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper(SUPER_,BUNDLERS);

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
