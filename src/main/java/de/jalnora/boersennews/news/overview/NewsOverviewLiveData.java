/*
 * Holds the news overview in a single shared instance. It loads from the cache when created and
 * refreshes through the network API under the same cache policy. While it has active observers it
 * listens for bookmark events and outdated signals, and it detaches from both when inactive.
 */
package de.jalnora.boersennews.news.overview;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkEvent;

import java.util.EnumSet;

public class NewsOverviewLiveData extends NetworkLiveData<NewsOverview>
    implements Updatable {
  static NewsOverviewLiveData instance;

  public static NewsOverviewLiveData getInstance() {
    if (instance == null) {
      instance = new NewsOverviewLiveData();
    }

    return instance;
  }

  protected NewsOverviewLiveData() {
    getLoader().loadFromCache(CacheManager.getNewsOverviewPolicy(), setLoadedValue());
  }

  /**
   * The cache entry is deleted before the reload, so the update cannot be answered with the old
   * cached overview.
   */
  public void needsUpdate() {
    Cache.delete(CacheManager.getNewsOverviewPolicy());
    update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
  }

  @Override
  protected void onActive() {
    EventSystem.getMainBus().register(this);
    Update.whenOutdated().add(this);
  }

  @Subscribe
  public void onBookmarkEvent(NewsBookmarkEvent event) {
    // Bookmarks are not part of the overview value. This lets observers redraw, and the fragment
    // reads the bookmarks again in updateView.
    notifyDataChanged();
  }

  @Override
  protected void onInactive() {
    EventSystem.getMainBus().unregister(this);
    Update.whenOutdated().remove(this);
  }

  @Override
  public void update(EnumSet<Loader.Flag> flags) {
    // The flags are passed through unchanged; needsUpdate passes IF_NOT_LOADING.
    getLoader()
        .update(Api.boersennewsCacheable.fetchNewsOverview(), setResponseBody(), CacheManager.getNewsOverviewPolicy(), flags);
  }
}
