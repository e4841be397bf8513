package com.galdato.serenity4.model.loader;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;

/**
 * Loader helps with executing operations when it comes
 * to loading / receive data from any type of source, for instance
 * a REST API.
 *
 * It holds the state of a loading operation and lets other parts of the app
 * know about it via LiveData. It gives the possibility to save the result to
 * local storage for future load operations.
 */
public class Loader {
	public enum Flag {
		/**
		 * Tell the loader to skip any cache and force through loading new (maybe fresh)
		 * data.
		 */
		FORCE,
		/**
		 * Mark the load operation as being triggered by the user manually,
		 * for instance by pulling to refresh or pressing a retry button.
		 */
		IS_USER_TRIGGERED,
		/**
		 * Only load, when there is no current loading operation running.
		 */
		IF_NOT_LOADING
	}

	/**
	 * Created lazily by getState or setState, so the state checks below must cope with it being
	 * null.
	 */
	MutableLiveData<LoaderState> state;

	/**
	 * Delete loaded data from local storage.
	 *
	 * @param cachePolicy Cache policy to help with saving data.
	 */
	public <T> void deleteFromCache(CachePolicy<T> cachePolicy) {
		Cache.delete(cachePolicy);
	}

	/**
	 * LiveData for the state.
	 *
	 * @return LiveData object which updates when the state changes.
	 */
	public LiveData<LoaderState> getState() {
		// Lazily creates the LiveData so observers can subscribe before any state has been set.
		if (state == null)
			state = new MutableLiveData<>();
		return state;
	}

	/**
	 * Check if current loading state is FAILED.
	 *
	 * @return True, if loading state is FAILED.
	 */
	public boolean hasFailed() {
		// False while no state has been set yet, so a fresh loader reports neither failed nor
		// successful.
		return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.FAILED;
	}

	/**
	 * Check if current loading state is CANCELED.
	 *
	 * @return True, if loading state is CANCELED.
	 */
	public boolean isCanceled() {
		return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.CANCELED;
	}

	/**
	 * Check if current loading state is LOADING.
	 *
	 * @return True, if loading state is LOADING.
	 */
	public boolean isLoading() {
		return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.LOADING;
	}

	/**
	 * Check if loader is on main thread.
	 *
	 * @return True, if loader is on main thread.
	 */
	protected boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Check if current loading state is SUCCESSFUL.
	 *
	 * @return True, if loading state is SUCCESSFUL.
	 */
	public boolean isSuccessful() {
		return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.SUCCESSFUL;
	}

	/**
	 * Load data from local storage. Loader will call the callback immediately
	 * with the cached data.
	 *
	 * @param cachePolicy Cache policy to help with loading data.
	 * @param callback Success callback for loaded data.
	 */
	public <T> void loadFromCache(CachePolicy<T> cachePolicy, Callback<T> callback) {
		// Runs synchronously on the calling thread, so the callback fires before this method
		// returns.
		callback.onSuccess(Cache.get(cachePolicy));
	}

	/**
	 * Save data to local storage.
	 *
	 * @param cachePolicy Cache policy object to help saving data.
	 * @param data Data to save to cache.
	 */
	public <T> void putToCache(CachePolicy<T> cachePolicy, T data) {
		Cache.put(cachePolicy, data);
	}

	/**
	 * Set new load state. The value is set directly on the main thread
	 * and posted when called from any other thread.
	 *
	 * @param loaderState New state of the load operation.
	 */
	protected void setState(LoaderState loaderState) {
		if (state == null)
			state = new MutableLiveData<>();
		// setValue is only allowed on the main thread; from other threads postValue is used.
		// Posted values may be merged, so an observer can miss states that are set in quick
		// succession.
		if (isOnMainThread())
			state.setValue(loaderState);
		else
			state.postValue(loaderState);
	}

	/**
	 * Standard callback for loading operations which return a single object
	 * as result.
	 *
	 * @param <T> Type of result.
	 */
	public static abstract class Callback<T> {
		public abstract void onSuccess(T result);

		public void onError(Throwable throwable) {
			// Logs the message only; a null throwable is logged as "Unknown error" instead of
			// throwing.
			LogStore.e("Loader",
					throwable != null ? throwable.getMessage() : "Unknown error");
		}
	}

}
