/*
 * Copies the saved fields of a MultipleChoiceField into a Bundle and back, on top of the state
 * kept by FormField$$Icepick. save first lets the parent store its state and wraps it with
 * H.putParent, then adds the six fields under fixed string keys. restore reads the same keys and
 * passes the inner parent state on through H.getParent. The keys in both methods must match.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MultipleChoiceField$$Icepick<T extends MultipleChoiceField> extends FormField$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.MultipleChoiceField$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.keyList = H.getStringArrayList(bundle, "keyList");
    target.valueList = H.getStringArrayList(bundle, "valueList");
    target.selectedPositions = H.getIntegerArrayList(bundle, "selectedPositions");
    target.emptyValue = H.getString(bundle, "emptyValue");
    target.label = H.getString(bundle, "label");
    target.isClearable = H.getBoolean(bundle, "isClearable");
    // The fields are set before the parent restore runs, which is the reverse of save's order, so
    // each layer unwraps exactly the bundle it wrapped.
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putStringArrayList(bundle, "keyList", target.keyList);
    H.putStringArrayList(bundle, "valueList", target.valueList);
    H.putIntegerArrayList(bundle, "selectedPositions", target.selectedPositions);
    H.putString(bundle, "emptyValue", target.emptyValue);
    H.putString(bundle, "label", target.label);
    H.putBoolean(bundle, "isClearable", target.isClearable);
    return bundle;
  }
}
