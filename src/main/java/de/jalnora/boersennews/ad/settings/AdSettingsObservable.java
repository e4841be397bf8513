package de.jalnora.boersennews.ad.settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

/**
 * This observable takes a listener, a {@link OnChangeListener}, and calls it when an {@link AdSettingsChangedEvent} is
 * posted.
 * <p>
 * It registers with the event bus on start and unregisters on stop of the observed lifecycle.
 */
public class AdSettingsObservable implements LifecycleObserver {
    OnChangeListener listener;

    public AdSettingsObservable(final OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Registers the observer with the lifecycle. Bus registration happens later, on ON_START, so
     * no event reaches the listener before the owner starts.
     */
    public static AdSettingsObservable observe(LifecycleOwner lifecycleOwner, OnChangeListener listener) {
        AdSettingsObservable observable = new AdSettingsObservable(listener);
        lifecycleOwner.getLifecycle().addObserver(observable);
        return observable;
    }

    public interface OnChangeListener {
        void onAdSettingsChanged();
    }

    @Subscribe
    public void onAdSettingsChanged(AdSettingsChangedEvent event) {
        listener.onAdSettingsChanged();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Paired with the unregister in onStop. Otto rejects registering the same object twice
        // without unregistering in between.
        EventSystem.getMainBus().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        EventSystem.getMainBus().unregister(this);
    }
}
