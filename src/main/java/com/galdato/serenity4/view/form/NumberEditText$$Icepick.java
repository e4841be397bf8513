/*
 * Stores the saved fields of a NumberEditText in a Bundle and reads them back. It extends
 * Injector.View directly, so the parent state it wraps is the base view's own saved state. The
 * Float and Double fields use the boxed put and get calls that match their types, while digits and
 * the two flags are stored as primitives. save and restore must use the same keys.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NumberEditText$$Icepick<T extends NumberEditText> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.NumberEditText$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.digits = H.getInt(bundle, "digits");
    target.minValue = H.getBoxedFloat(bundle, "minValue");
    target.maxValue = H.getBoxedFloat(bundle, "maxValue");
    target.nullable = H.getBoolean(bundle, "nullable");
    target.zeroAsNull = H.getBoolean(bundle, "zeroAsNull");
    target.previousValue = H.getBoxedDouble(bundle, "previousValue");
    target.currentValue = H.getBoxedDouble(bundle, "currentValue");
    // Fields are read before the parent state is handed on, mirroring save, which wraps the parent
    // state first and then adds the fields.
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "digits", target.digits);
    H.putBoxedFloat(bundle, "minValue", target.minValue);
    H.putBoxedFloat(bundle, "maxValue", target.maxValue);
    H.putBoolean(bundle, "nullable", target.nullable);
    H.putBoolean(bundle, "zeroAsNull", target.zeroAsNull);
    H.putBoxedDouble(bundle, "previousValue", target.previousValue);
    H.putBoxedDouble(bundle, "currentValue", target.currentValue);
    return bundle;
  }
}
