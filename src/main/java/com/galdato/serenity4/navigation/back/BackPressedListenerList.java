/*
 * Broadcasts a back press to every listener still alive in a weak list, so registering here does
 * not keep a listener from being garbage collected.
 */
package com.galdato.serenity4.navigation.back;

import com.galdato.serenity4.reference.WeakList;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class BackPressedListenerList
extends WeakList<OnBackPressedListener>
implements OnBackPressedListener {

    public void add(OnBackPressedListener listener) {
        add(new WeakReference<>(listener));
    }

    @Override
    public void onBackPressed() {
        Iterator<WeakReference<OnBackPressedListener>> iterator = iterator();
        while (iterator.hasNext()) {
            WeakReference<OnBackPressedListener> backListener = iterator.next();
            // Cleared references are skipped here, not removed.
            if (backListener.get() != null) {
                backListener.get().onBackPressed();
            }
        }
    }
}
