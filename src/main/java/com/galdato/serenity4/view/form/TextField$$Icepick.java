/*
 * Saves the TextField label into a Bundle on top of the state from Injector.View. Restoring reads
 * the label back and hands the nested parent state up.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TextField$$Icepick<T extends TextField> extends Injector.View<T> {

   private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
   private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.TextField$$Icepick.", BUNDLERS);


   /**
    * The state must be the Bundle made by save; the typed text is not part of it.
    */
   public Parcelable restore(T target, Parcelable state) {
      android.os.Bundle bundle = (android.os.Bundle) state;
      target.label = H.getString(bundle, "label");
      return super.restore(target, H.getParent(bundle));
   }

   public Parcelable save(T target, Parcelable state) {
      Bundle bundle = H.putParent(super.save(target, state));
      H.putString(bundle, "label", target.label);
      return bundle;
   }
}
