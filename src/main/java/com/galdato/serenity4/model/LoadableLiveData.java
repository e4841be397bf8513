package com.galdato.serenity4.model;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.model.loader.Loader;

import java.util.Objects;

import java.util.EnumSet;

/**
 * LiveData class which can have an associated loader for complex or repeated data fetching needs.
 * Use the Loader by calling the method getLoader().
 *
 */
public class LoadableLiveData<T> extends MutableLiveData<T> {
    protected transient Loader loader;
    boolean isUpdatesEnabled = true;
    // The value last handed to postValue; getValue() shows it only once the main thread set it.
    volatile T postedValue;

    public LoadableLiveData() {

    }

    /**
     * If there's no change in value an update can be forced by calling this method.
     *
     * @param value
     */
    public void forcePostValue(T value) {
        postedValue = value;
        super.postValue(value);
    }

    /**
     * If there's no change in value an update can be forced by calling this method.
     *
     * @param value
     */
    public void forceSetValue(T value) {
        super.setValue(value);
    }

    public Loader getLoader() {
        if (loader == null) {
            loader = new Loader();
        }
        return loader;
    }

    protected boolean hasChanged(T value) {
        // Change is judged by hashCode alone, so a different value with an equal hash is dropped.
        // A null value always counts as changed.
        return value == null || value.hashCode() != Objects.hashCode(getValue());
    }

    protected boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Return true if value may be updated to this data.
     *
     * @param flags
     * @return
     */
    public boolean isUpdatesEnabled(EnumSet<Loader.Flag> flags) {
        // A user-triggered load can update the value even when updates are disabled.
        return isUpdatesEnabled || (flags != null && flags.contains(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Tells the observers of a value change.
     * This method ignores the hasChanged() condition and therefore triggers an observe state.
     */
    public void notifyDataChanged() {
        // Calls super.setValue directly to bypass the hasChanged check, so observers fire with the
        // current value.
        super.setValue(getValue());
    }

    /**
     * Loaded callback called when value is loaded. Basically an easier-to-use success callback (than Loader.Callback).
     *
     * @param loaded
     * @param <E>
     * @return
     */
    protected <E> Loader.Callback<E> onLoaded(Loaded<E> loaded) {
        return new Loader.Callback<E>() {
            @Override
            public void onSuccess(E entity) {
                loaded.onLoaded(entity);
            }
        };
    }

    /**
     * Posts a task to a main thread to set the given value. So if you have a following worker thread:
     * public Example example;
     * <p>
     * {@code liveData.postValue(example);}
     * <p>
     * then you can place the update to main thread here.
     * <p>
     * If the value is not changed, the update will be skipped.
     * If you want to enforce the update, use forcePostValue instead.
     *
     * @param value The new value
     */
    @Override
    public void postValue(T value) {
        if (!hasChanged(value) && value.hashCode() == Objects.hashCode(postedValue)) {
            Log.d("LiveData", "skipped: " + (value != null ? value.toString() : "null"));
            return;
        }
        postedValue = value;
        super.postValue(value);
        Log.d("LiveData", "updated: " + (value != null ? value.toString() : "null"));
    }

    /**
     * Set given value to loaded
     *
     * @return
     */
    protected Loader.Callback<T> setLoadedValue() {
        return new Loader.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                if (isOnMainThread()) {
                    // setValue may only run on the main thread. Other threads go through
                    // postValue.
                    setValue(data);
                } else {
                    postValue(data);
                }
            }
        };
    }

    /**
     * Set if this data is allowed to change.
     *
     * @param isUpdatesEnabled
     */
    public void setUpdatesEnabled(boolean isUpdatesEnabled) {
        this.isUpdatesEnabled = isUpdatesEnabled;
    }

    /**
     * Immediately updates the living data with the value.
     * Should only be called from the UI thread.
     * worker threads should use postValue(X)!
     *
     * @param value The new value
     */
    @Override
    public void setValue(T value) {
        if (!hasChanged(value)) {
            Log.d("LiveData", "skipped: " + (value != null ? value.toString() : "null"));
            return;
        }
        super.setValue(value);
        Log.d("LiveData", "updated: " + (value != null ? value.toString() : "null"));
    }

    public boolean isEmpty() {
        // Always false here.
        return false;
    }

    public interface Loaded<T> {

        void onLoaded(T data);
    }
}
