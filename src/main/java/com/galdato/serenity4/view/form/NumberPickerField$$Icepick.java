/*
 * Saves and restores the eight persisted NumberPickerField fields through a Bundle, layered on
 * whatever state the FormField$$Icepick superclass keeps. save lets the superclass build its state
 * first and nests that inside a new bundle before adding this class's values. restore reads the
 * values back and hands the nested parent state up, so the two methods mirror each other key for
 * key.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NumberPickerField$$Icepick<T extends NumberPickerField> extends FormField$$Icepick<T> {

   private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
   private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.NumberPickerField$$Icepick.", BUNDLERS);


   /**
    * Expects the Bundle produced by save; any other Parcelable fails the cast.
    */
   public Parcelable restore(T target, Parcelable state) {
      android.os.Bundle bundle = (android.os.Bundle) state;
      target.emptyValue = H.getString(bundle, "emptyValue");
      target.label = H.getString(bundle, "label");
      target.min = H.getInt(bundle, "min");
      target.max = H.getInt(bundle, "max");
      target.step = H.getInt(bundle, "step");
      target.textPattern = H.getString(bundle, "textPattern");
      target.selectedNumber = H.getInt(bundle, "selectedNumber");
      target.isClearable = H.getBoolean(bundle, "isClearable");
      return super.restore(target, H.getParent(bundle));
   }

   public Parcelable save(T target, Parcelable state) {
      Bundle bundle = H.putParent(super.save(target, state));
      H.putString(bundle, "emptyValue", target.emptyValue);
      H.putString(bundle, "label", target.label);
      H.putInt(bundle, "min", target.min);
      H.putInt(bundle, "max", target.max);
      H.putInt(bundle, "step", target.step);
      H.putString(bundle, "textPattern", target.textPattern);
      H.putInt(bundle, "selectedNumber", target.selectedNumber);
      H.putBoolean(bundle, "isClearable", target.isClearable);
      return bundle;
   }
}
