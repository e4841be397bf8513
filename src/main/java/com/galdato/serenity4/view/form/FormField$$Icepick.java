/*
 * Saves and restores FormField's highlightSelected flag. It wraps whatever state the base Icepick
 * view injector returns as the parent, so subclass helpers such as DatePickerField's can add their
 * own keys on top.
 */
package com.galdato.serenity4.view.form;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FormField$$Icepick<T extends FormField> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.view.form.FormField$$Icepick.", BUNDLERS);

    @Override public Parcelable restore(T target, Parcelable state) {
        // Assumes the state is the Bundle produced by save below.
        Bundle bundle = (Bundle) state;
        target.highlightSelected = H.getBoolean(bundle, "highlightSelected");
        return super.restore(target, H.getParent(bundle));
    }

    @Override public Parcelable save(T target, Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "highlightSelected", target.highlightSelected);
        return bundle;
    }
}
