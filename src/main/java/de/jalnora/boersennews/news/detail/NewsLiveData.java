/*
 * Holds one news article that is looked up when the data gains an active observer: a bookmarked
 * copy from NewsBookmarkManager is used when one exists, otherwise the article or trading tip is
 * fetched over the network. The isTradingTip flag picks the endpoint and is also read by the
 * fragment to vary the screen.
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

public class NewsLiveData extends NetworkLiveData<News> implements Updatable {

    boolean isTradingTip;
    int newsId;

    public NewsLiveData(int newsId) {
        this(newsId, false);
    }

    public NewsLiveData(int newsId, boolean isTradingTip) {
        this.newsId = newsId;
        this.isTradingTip = isTradingTip;
    }

    public boolean isTradingTip() {
        return isTradingTip;
    }

    @Override
    protected void onActive() {
        // Passing null flags re-runs the full lookup each time the data regains an active observer
        // after having none, so a bookmark saved in the meantime replaces network data.
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        final News news = NewsBookmarkManager.get().getNews(newsId);

        if (news != null) {
            setValue(news);
        } else if (isTradingTip) {
            getLoader().loadFromNetwork(
                    Api.boersennews.fetchTradingTip(newsId),
                    new NetworkLoader.Callback<TradingTip>() {
                        @Override
                        public void onSuccess(Call<TradingTip> call, EnumSet<Loader.Flag> flags, Response<TradingTip> response) {
                            // The TradingTip body is set directly as the News value, which
                            // compiles only because TradingTip is assignable to News.
                            NewsLiveData.this.setValue(response.body());
                        }
                    },
                    flags
            );
        } else {
            getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchNews(newsId), setResponseBody(), flags);
        }
    }
}
