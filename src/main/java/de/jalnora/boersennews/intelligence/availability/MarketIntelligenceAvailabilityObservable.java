/*
 * Relays availability change events from the main bus to a listener while a lifecycle owner is
 * started. observe adds the observable to the owner's lifecycle. ON_START then registers it on the
 * bus, and ON_STOP unregisters it. So the listener hears only the changes posted between those two
 * events.
 */
package de.jalnora.boersennews.intelligence.availability;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

public class MarketIntelligenceAvailabilityObservable implements LifecycleObserver {

	OnChangeListener listener;

	/**
	 * An instance built directly, without observe, is never registered on the bus, so its listener
	 * is never called.
	 */
	public MarketIntelligenceAvailabilityObservable(OnChangeListener listener) {
		this.listener = listener;
	}

	public static MarketIntelligenceAvailabilityObservable observe(LifecycleOwner lifecycleOwner, MarketIntelligenceAvailabilityObservable.OnChangeListener listener) {
		MarketIntelligenceAvailabilityObservable observable = new MarketIntelligenceAvailabilityObservable(listener);
		lifecycleOwner.getLifecycle().addObserver(observable);
		return observable;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		EventSystem.getMainBus().register(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop() {
		EventSystem.getMainBus().unregister(this);
	}

	public interface OnChangeListener {
		void onAvailabilityChanged();
	}

	/**
	 * The bus picks this method by its parameter type, so only
	 * MarketIntelligenceAvailabilityChangedEvent posts reach the listener.
	 */
	@Subscribe
	public void onAvailabilityChanged(MarketIntelligenceAvailabilityChangedEvent event) {
		listener.onAvailabilityChanged();
	}

}
