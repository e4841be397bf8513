/*
 * Provides the LiveData for one news item or trading tip, reloaded each time it gains an active
 * observer. A bookmarked copy takes precedence over the network. Otherwise trading tips come from
 * the trading-tip endpoint and news from the cacheable news endpoint.
 */
package de.jalnora.boersennews.news.detail;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.market.tradingtip.TradingTip;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkManager;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class NewsDetailLiveData extends NetworkLiveData<News> implements Updatable {

    int newsId;

    boolean isTradingTip;

    public NewsDetailLiveData(int newsId) {

        this(newsId, false);
    }

    public NewsDetailLiveData(int newsId, boolean isTradingTip) {

        this.newsId = newsId;
        this.isTradingTip = isTradingTip;
    }

    public boolean isTradingTip() {

        return isTradingTip;
    }

    @Override
    protected void onActive() {

        // Every activation reloads, so returning to the screen refreshes the value.
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {

        // Bookmarked news are served locally without a network request
        News news = NewsBookmarkManager.get().getNews(newsId);

        if (news != null) {
            setValue(news);
        } else if (isTradingTip) {
            getLoader().loadFromNetwork(Api.boersennews.fetchTradingTip(newsId), new NetworkLoader.Callback<TradingTip>() {

                @Override
                public void onSuccess(Call<TradingTip> call, EnumSet<Loader.Flag> flags, Response<TradingTip> response) {
                    // Only success is handled in this callback, and the flags given to update are
                    // passed through to the loader.
                    NewsDetailLiveData.this.setValue((News) response.body());
                }
            }, flags);
        } else {
            getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchNews(newsId), setResponseBody(), flags);
        }
    }
}
