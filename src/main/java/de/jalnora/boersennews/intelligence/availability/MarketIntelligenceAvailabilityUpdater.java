/*
 * Loads the availability flags into the cache and announces when they change. A single lazily
 * created instance is shared through getInstance. While an observed lifecycle owner is started,
 * the updater sits in the Update.whenOutdated set, which can call update. needsUpdate forces a
 * load by deleting the cached entry first. update captures the cached value before the request,
 * and onUpdated compares it with the response, posting the change event that
 * MarketIntelligenceAvailabilityObservable relays.
 */
package de.jalnora.boersennews.intelligence.availability;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MarketIntelligenceAvailabilityUpdater implements LifecycleObserver, Updatable {

	static MarketIntelligenceAvailabilityUpdater instance;

	NetworkLoader loader = new NetworkLoader();

	protected MarketIntelligenceAvailabilityUpdater() {}

	public static MarketIntelligenceAvailabilityUpdater getInstance() {
		if (instance == null) {
			instance = new MarketIntelligenceAvailabilityUpdater();
		}
		return instance;
	}

	public void observe(LifecycleOwner lifecycleOwner) {
		lifecycleOwner.getLifecycle().addObserver(this);
	}

	public void needsUpdate() {
		// Deleting first leaves update with a null cached value, so onUpdated always posts a
		// change event after a forced refresh.
		Cache.delete(CacheManager.getMarketIntelligenceAvailabilityPolicy());
		// IF_NOT_LOADING is passed so that no second request is started while one is still
		// running.
		update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onActive() {
		Update.whenOutdated().add(this);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onInActive() {
		Update.whenOutdated().remove(this);
	}

	// Posts a change event when nothing was cached before or the loaded availability differs from the cached one
	protected void onUpdated(MarketIntelligenceAvailability cached, MarketIntelligenceAvailability response) {
		// For example, cached (true, false, false) against a response of (true, true, false) gives
		// different hashes, so the event is posted.
		if (cached == null || response.hashCode() != cached.hashCode()) {
			EventSystem.getMainBus().post(new MarketIntelligenceAvailabilityChangedEvent());
		}
	}

	@Override
	public void update(EnumSet<Loader.Flag> flags) {
		// Read before the request, so the success callback compares the response against the value
		// that existed when this load began.
		MarketIntelligenceAvailability cached = Cache.get(CacheManager.getMarketIntelligenceAvailabilityPolicy());
		loader.update(
				Api.boersennewsCacheable.fetchMarketIntelligenceAvailability(),
				loader.onSuccess((response) -> onUpdated(cached, response)),
				CacheManager.getMarketIntelligenceAvailabilityPolicy(),
				flags
		);
	}

}
