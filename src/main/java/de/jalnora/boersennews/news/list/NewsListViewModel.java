/*
 * Gives a list screen one news-list LiveData, obtained from LiveDataCache under a key built from
 * the creation arguments. An instrument id takes precedence over a watchlist id. Only when both
 * are zero does the category decide, and a missing category falls back to top news. The getter
 * returns null until createWithArguments has run.
 */
package de.jalnora.boersennews.news.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.news.NewsCategory;

public class NewsListViewModel extends ViewModel implements BundledArguments {
  NewsListLiveData newsListLiveData;

  @Override
  public void createWithArguments(Bundle args) {
    // Bundle.getInt yields 0 for a missing key, so an absent id reads as 0, which the branches
    // below treat as not set.
    int instrumentId = args.getInt("instrumentId");
    int watchlistId = args.getInt("watchlistId");
    NewsCategory.Name categoryName;

    if (args.containsKey("categoryName")) {
      categoryName = (NewsCategory.Name) args.getSerializable("categoryName");
    } else {
      categoryName = NewsCategory.Name.TOP_NEWS;
    }

    if (instrumentId != 0) {
      final String key = "newsList:" + instrumentId;
      newsListLiveData =
          LiveDataCache.getInstance().apply(key, () -> new NewsListLiveData(instrumentId, 0));
    } else if (watchlistId != 0) {
      final String key = "watchlistNews:" + watchlistId;
      newsListLiveData =
          LiveDataCache.getInstance().apply(key, () -> new NewsListLiveData(0, watchlistId));
    } else {
      final String key = "newsCategoryList:" + categoryName;
      newsListLiveData =
          LiveDataCache.getInstance().apply(key, () -> new NewsListLiveData(categoryName));
    }
  }

  public NewsListLiveData getNewsListLiveData() {
    return newsListLiveData;
  }
}
