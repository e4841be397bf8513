/*
 * Holds the LiveData for one news detail screen, built from the fragment's arguments. Trading tips
 * get only the news LiveData and leave dianomiMixLiveData null, while news also gets a Dianomi
 * mix.
 */
package de.jalnora.boersennews.news.detail;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.ad.dianomi.DianomiMixLiveData;

public class NewsDetailViewModel extends ViewModel implements BundledArguments {

    DianomiMixLiveData dianomiMixLiveData;

    NewsDetailLiveData newsDetailLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {

        int newsId = arguments.getInt("newsId");

        if (arguments.getBoolean("isTradingTip")) {
            // Cache keys join a prefix with the id. For example, newsId 42 gives "tradingTip:42",
            // "newsDetail:42" and "dianomiMix:42", so a trading tip and a news item with the same
            // id use separate entries.
            newsDetailLiveData = LiveDataCache.getInstance().apply("tradingTip:" + newsId, () -> new NewsDetailLiveData(newsId, true));
        } else {
            newsDetailLiveData = LiveDataCache.getInstance().apply("newsDetail:" + newsId, () -> new NewsDetailLiveData(newsId));
            dianomiMixLiveData = LiveDataCache.getInstance().apply("dianomiMix:" + newsId, () -> new DianomiMixLiveData(newsId));
        }
    }

    public DianomiMixLiveData getDianomiMixLiveData() {

        return dianomiMixLiveData;
    }

    public NewsDetailLiveData getNewsLiveData() {

        return newsDetailLiveData;
    }
}
