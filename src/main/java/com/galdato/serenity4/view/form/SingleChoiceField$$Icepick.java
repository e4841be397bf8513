/*
 * Persists the key and value lists, label, selected position and clearable flag of a
 * SingleChoiceField in a Bundle that also carries the FormField state. save stores the superclass
 * state first and nests it. restore reads the lists and values back, then passes the nested parent
 * state up.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SingleChoiceField$$Icepick<T extends SingleChoiceField> extends FormField$$Icepick<T> {

   private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
   private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.SingleChoiceField$$Icepick.", BUNDLERS);


   /**
    * Only a Bundle made by save works here; the lists are reassigned, replacing whatever lists the
    * field held.
    */
   public Parcelable restore(T target, Parcelable state) {
      android.os.Bundle bundle = (android.os.Bundle) state;
      target.keyList = H.getStringArrayList(bundle, "keyList");
      target.valueList = H.getStringArrayList(bundle, "valueList");
      target.label = H.getString(bundle, "label");
      target.selectedPosition = H.getInt(bundle, "selectedPosition");
      target.isClearable = H.getBoolean(bundle, "isClearable");
      return super.restore(target, H.getParent(bundle));
   }

   public Parcelable save(T target, Parcelable state) {
      Bundle bundle = H.putParent(super.save(target, state));
      H.putStringArrayList(bundle, "keyList", target.keyList);
      H.putStringArrayList(bundle, "valueList", target.valueList);
      H.putString(bundle, "label", target.label);
      H.putInt(bundle, "selectedPosition", target.selectedPosition);
      H.putBoolean(bundle, "isClearable", target.isClearable);
      return bundle;
   }
}
