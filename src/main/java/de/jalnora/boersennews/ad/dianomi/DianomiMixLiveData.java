/*
 * Fetches a mix of news and Dianomi ads for one news id from the cacheable API and publishes it.
 * The first load starts in the constructor. Before the value is set, every ad is marked HIGH and
 * every news item has its text cleared. Unlike DianomiAdLiveData, this request does not check the
 * Dianomi feature flag.
 */
package de.jalnora.boersennews.ad.dianomi;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.News;

import java.util.EnumSet;

/**
 * loads a mix of news and Dianomi ads for a news
 */

public class DianomiMixLiveData extends NetworkLiveData<DianomiMix> implements Updatable {

    public static final int DEFAULT_NEWS_COUNT = 3;
    public static final int DEFAULT_AD_COUNT = 3;

    /**
     * Id of the news the mix is requested for, passed unchanged to the API together with the two
     * counts.
     */
    int newsId;
    int newsCount = DEFAULT_NEWS_COUNT;
    int adCount = DEFAULT_AD_COUNT;

    public DianomiMixLiveData(int newsId) {
        this.newsId = newsId;

        update(null);
    }

    public DianomiMixLiveData(int newsId, int newsCount, int adCount) {
        this.newsId = newsId;
        this.newsCount = newsCount;
        this.adCount = adCount;

        update(null);
    }

    protected void onNewMix(DianomiMix dianomiMix) {

        // mark ads as high importance
        if (dianomiMix.getAdList().size() > 0) {
            for (DianomiAd dianomiAd : dianomiMix.getAdList()) {
                dianomiAd.setImportance(DianomiAd.Importance.HIGH);
            }
        }

        if (dianomiMix.getNewsList().size() > 0) {
            for (News news : dianomiMix.getNewsList()) {
                // disable news text
                news.setText(null);
            }
        }

        // Publishes the same DianomiMix instance that was changed in place.
        setValue(dianomiMix);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // load mix of news and dianomi ads from dedicated rest endpoint
        getLoader()
            .loadFromNetwork(
                Api.boersennewsCacheable.fetchDianomiMix(newsId, newsCount, adCount),
                onSuccess(this::onNewMix),
                flags
            );
    }

}
