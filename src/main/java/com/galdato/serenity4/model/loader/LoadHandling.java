package com.galdato.serenity4.model.loader;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.network.DialogLoadHandler;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;
import com.galdato.serenity4.model.loader.network.ViewLoadHandler;

/**
 * This class is a collection of static methods which provide
 * different load handler objects.
 */
public class LoadHandling {
	/**
	 * Provide a load handler which will display a loading dialog and
	 * an error dialog when the loader has failed.
	 *
	 * @param fragment Fragment to observe loader.
	 * @param loader Loader object to help with loading.
	 * @return The load handler.
	 */
	public static DialogLoadHandler withDialog(Fragment fragment, Loader loader) {
		// Observes the fragment's view lifecycle when a view exists, otherwise the fragment
		// itself, so this may be called before or after the view is created.
		return DialogLoadHandler.register(fragment, loader);
	}

	/**
	 * Provide a load handler which will display an empty screen,
	 * an error filler screen, a loading screen and an error dialog.
	 *
	 * @param fragment Fragment which hosts the fragment view.
	 * @param liveData Live data object to generate view for.
	 * @return The load handler.
	 */
	public static FragmentLoadHandler forFragment(Fragment fragment, LoadableLiveData liveData) {
		// Needs the fragment view to exist already, because the handler looks up its layouts in it
		// and observes the view lifecycle owner.
		return FragmentLoadHandler.register(fragment, liveData);
	}

	/**
	 * Provide a load handler which will display an empty screen,
	 * an error filler screen, a loading screen and an error dialog.
	 *
	 * @param lifecycleOwner LifeCycleOwner to help connect to lifecycle.
	 * @param view Fragment view for the handler's views to inflate into.
	 * @param liveData Live data object to generate view for.
	 * @return The load handler.
	 */
	public static FragmentLoadHandler forFragment(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData) {
		// The view only needs to contain the tagged empty, error and load layouts that should be
		// managed; any missing ones are skipped.
		return FragmentLoadHandler.register(lifecycleOwner, view, liveData);
	}

	/**
	 * Provide a load handler for a view.
	 *
	 * @param lifecycleOwner LifeCycleOwner to help connect to lifecycle.
	 * @param view View for the handler's views to inflate into.
	 * @param liveData Live data object to generate view for.
	 * @return The load handler.
	 */
	public static ViewLoadHandler forView(LifecycleOwner lifecycleOwner, View view, LoadableLiveData liveData) {
		// The returned handler stays registered for as long as the lifecycle owner is active.
		return ViewLoadHandler.register(lifecycleOwner, view, liveData);
	}
}
