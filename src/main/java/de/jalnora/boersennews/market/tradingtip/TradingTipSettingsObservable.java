/*
 * Forwards TradingTipChangedEvent from the main event bus to a listener, but only while the given
 * lifecycle owner is started. It subscribes on ON_START and unsubscribes on ON_STOP. Events posted
 * while stopped are not replayed.
 */
package de.jalnora.boersennews.market.tradingtip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

public class TradingTipSettingsObservable implements LifecycleObserver {

	OnChangeListener listener;

	/**
	 * Adding itself as a lifecycle observer is the only registration needed, because the owner's
	 * lifecycle then drives bus registration.
	 */
	public TradingTipSettingsObservable(LifecycleOwner owner, OnChangeListener listener) {
		this.listener = listener;
		owner.getLifecycle().addObserver(this);
	}

	public static TradingTipSettingsObservable observe(LifecycleOwner owner, OnChangeListener listener) {
		return new TradingTipSettingsObservable(owner, listener);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		EventSystem.getMainBus().register(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop() {
		EventSystem.getMainBus().unregister(this);
	}

	@Subscribe
	public void onTradingTipSettingsChanged(TradingTipChangedEvent event) {
		listener.onTradingTipSettingsChanged();
	}

	public interface OnChangeListener {

		void onTradingTipSettingsChanged();
	}
}
