/*
 * Keeps one app-wide feed list that first fills from the cache and then refreshes from the
 * network. A SmartUpdater gets this instance and is told when observers become active or inactive.
 * update loads the feed list and sets the response body as the value, and needsUpdate passes a
 * refresh request on to the updater.
 */
package de.jalnora.boersennews.feed;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class FeedListLiveData extends NetworkLiveData<List<Feed>> implements Updatable
{
	static FeedListLiveData instance;

	public static FeedListLiveData getInstance()
	{
		if (instance == null)
			instance = new FeedListLiveData();
		return instance;
	}

	SmartUpdater smartUpdater;

	protected FeedListLiveData()
	{
		loadFromCache();
		
		// Created after the cache load is requested, with 60 as its interval for updates while the
		// list is observed.
		smartUpdater = new SmartUpdater(this, true);
		smartUpdater.setActiveUpdateInterval(60);
	}
	
	@Override
	public boolean isEmpty()
	{
		// Null, meaning nothing is loaded yet, does not count as empty; only a loaded list with no
		// feeds does.
		return getValue() != null && getValue().isEmpty();
	}
	
	public void loadFromCache()
	{
		getLoader().loadFromCache(CacheManager.getFeedListPolicy(), setLoadedValue());
	}
	
	public void needsUpdate()
	{
		smartUpdater.needsUpdate();
	}
	
	@Override
	protected void onActive()
	{
		smartUpdater.onActive();
	}
	
	@Override
	protected void onInactive()
	{
		smartUpdater.onInactive();
	}
	
	@Override
	public void update(EnumSet<Loader.Flag> flags)
	{
		getLoader().loadFromNetwork(Api.boersennews.fetchFeedList(), setResponseBody(), flags);
	}
}
