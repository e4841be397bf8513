/*
 * A static facade over the load-handler registrations. Each method passes its arguments unchanged
 * to a handler's register method. The result is a handler tied to a fragment, a view or a dialog
 * that reacts to a LoadableLiveData or Loader.
 */
package de.jalnora.boersennews.network;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;
import com.galdato.serenity4.model.loader.network.ViewLoadHandler;

public class LoadHandling {

    /**
     * Overload for when the Fragment itself provides both lifecycle and view.
     */
    public static FragmentLoadHandler forFragment(Fragment fragment, LoadableLiveData pageLiveData) {
        return FragmentLoadHandler.register(fragment, pageLiveData);
    }

    public static FragmentLoadHandler forFragment(LifecycleOwner owner, View fragmentView, LoadableLiveData pageLiveData) {
        return FragmentLoadHandler.register(owner, fragmentView, pageLiveData);
    }

    public static ViewLoadHandler forView(LifecycleOwner owner, View fragmentView, LoadableLiveData pageLiveData) {
        return ViewLoadHandler.register(owner, fragmentView, pageLiveData);
    }

    /**
     * Returns a dialog-based handler that follows a Loader rather than a LoadableLiveData.
     */
    public static DialogLoadHandler withDialog(Fragment fragment, Loader loader) {
        return DialogLoadHandler.register(fragment, loader);
    }

}
