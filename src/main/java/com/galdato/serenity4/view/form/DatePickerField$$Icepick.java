/*
 * Saves and restores the seven @State fields of DatePickerField through a Bundle, layered over the
 * state its FormField helper produces. Save lets the superclass helper build its bundle first and
 * stores that as the parent. Restore does the reverse: it reads its own keys, then hands the
 * parent on.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DatePickerField$$Icepick<T extends DatePickerField> extends FormField$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    /**
     * Built with the class-name prefix and the bundler map. Every key below goes through this
     * helper, so save and restore must use the same key names.
     */
    private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.DatePickerField$$Icepick.", BUNDLERS);

    @Override public Parcelable restore(T target, Parcelable state) {
        // Throws ClassCastException when state is not a Bundle; FormField.onRestoreInstanceState
        // catches and prints it.
        Bundle bundle = (Bundle) state;
        target.emptyValue = H.getString(bundle, "emptyValue");
        target.label = H.getString(bundle, "label");
        target.dateDiff = H.getInt(bundle, "dateDiff");
        target.selectedDay = H.getInt(bundle, "selectedDay");
        target.selectedMonth = H.getInt(bundle, "selectedMonth");
        target.selectedYear = H.getInt(bundle, "selectedYear");
        target.isClearable = H.getBoolean(bundle, "isClearable");
        return super.restore(target, H.getParent(bundle));
    }

    @Override public Parcelable save(T target, Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putString(bundle, "emptyValue", target.emptyValue);
        H.putString(bundle, "label", target.label);
        H.putInt(bundle, "dateDiff", target.dateDiff);
        H.putInt(bundle, "selectedDay", target.selectedDay);
        H.putInt(bundle, "selectedMonth", target.selectedMonth);
        H.putInt(bundle, "selectedYear", target.selectedYear);
        H.putBoolean(bundle, "isClearable", target.isClearable);
        return bundle;
    }
}
