/*
 * Builds the live data for one news screen from its fragment arguments, reusing instances from
 * LiveDataCache under keys built from the id, so screens for the same article share one loaded
 * value. Trading tips get only news data; recommendations are created for ordinary news only,
 * leaving that field null otherwise.
 */
package de.jalnora.boersennews.news.detail;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.ad.plista.PlistaRecommendationLiveData;

public class NewsViewModel extends ViewModel implements BundledArguments {

    public static final int ARTICLE_COUNT = 0;

    public static final int AD_COUNT = 3;

    NewsLiveData newsLiveData;
    PlistaRecommendationLiveData plistaRecommendationLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        final int newsId = arguments.getInt("newsId");
        final boolean isTradingTip = arguments.getBoolean("isTradingTip");

        if (isTradingTip) {
            // The key prefixes differ, so a trading tip and a news item with the same id, e.g. 42,
            // get separate entries "tradingTip42" and "news42".
            newsLiveData = LiveDataCache.getInstance().apply("tradingTip" + newsId, () -> new NewsLiveData(newsId, true));
        } else {
            newsLiveData = LiveDataCache.getInstance().apply("news" + newsId, () -> new NewsLiveData(newsId));
            plistaRecommendationLiveData = LiveDataCache.getInstance().apply("recommendation" + newsId, () -> new PlistaRecommendationLiveData(newsId, ARTICLE_COUNT, AD_COUNT));
        }
    }

    public NewsLiveData getNewsLiveData() {
        return newsLiveData;
    }

    public PlistaRecommendationLiveData getPlistaRecommendationLiveData() {
        return plistaRecommendationLiveData;
    }
}
