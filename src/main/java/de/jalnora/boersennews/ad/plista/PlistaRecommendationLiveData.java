/*
 * Live data that loads Plista recommendations for a widget through the framework loader. With a
 * cache key it first serves the cached value and then refreshes through the cache policy;
 * otherwise it fetches from the network only. Each constructor triggers a load, so the fields that
 * update reads must be set before that call.
 */
package de.jalnora.boersennews.ad.plista;

import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class PlistaRecommendationLiveData
  extends NetworkLiveData<PlistaRecommendation> implements Updatable {

    PlistaRequest.Widget widget;
    int                  newsId;
    String               cacheKey;

    public PlistaRecommendationLiveData(PlistaRequest.Widget widget) {
        this(widget, null);
    }

    public PlistaRecommendationLiveData(PlistaRequest.Widget widget, String cacheKey) {
        this.widget = widget;
        this.cacheKey = cacheKey;
        // cacheKey must be assigned first, because isCacheable reads it.
        if (isCacheable()) {
            loadFromCache();
        }
        update(null);
    }

    public PlistaRecommendationLiveData(int newsId) {
        this.widget = PlistaRequest.Widget.NEWS_DETAIL;
        this.newsId = newsId;
        // cacheKey stays null here, so this path never touches the cache.
        update(null);
    }

    protected CachePolicy<PlistaRecommendation> getCachePolicy() {
        return CacheManager.getPlistaRecommendationPolicy(widget, cacheKey);
    }

    protected boolean isCacheable() {
        return cacheKey != null;
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(getCachePolicy(), setLoadedValue());
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Only a positive newsId is sent; the 0 left by the widget constructors sends no id.
        String id = newsId > 0 ? String.valueOf(newsId) : null;
        if (isCacheable()) {
            getLoader().update(
              Api.plista.fetchRecommendations(
                PlistaRequest.with(widget, id)
              ),
              setResponseBody(),
              getCachePolicy(),
              flags
            );
        } else {
            getLoader().loadFromNetwork(
              Api.plista.fetchRecommendations(
                PlistaRequest.with(widget, id)
              ),
              setResponseBody(),
              flags
            );
        }
    }

}
