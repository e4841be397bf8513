package de.jalnora.boersennews.ad.dianomi;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.news.News;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * de.jalnora.boersennews.ad.dianomi.DianomiMix </br>
 * provides news and ads separately according to Börsennews API json without relation
 */
public class DianomiMix {

    @Json(name = "adDianomiList")
    List<DianomiAd> adList;

    List<News> newsList;

    public List<DianomiAd> getAdList() {
        return adList == null ? new ArrayList() : adList;
    }

    public List<Object> getMixedList() {
        // mixed list of news and ad placeholders, only news if dianomi ads are not available
        List<Object> mixedList = new ArrayList<>();
        if (FeatureManager.isDianomiAdsAvailable) {
            // The loop runs over the longer list; with 2 news and 3 ads it gives news, ad, news,
            // ad, ad.
            int contentCount = Math.max(getNewsList().size(), getAdList().size());
            for (int i = 0; i < contentCount; i++) {
                if (getNewsList() != null && getNewsList().size() > i) {
                    mixedList.add(getNewsList().get(i));
                }
                // Each step with a remaining ad adds a placeholder, not the ad itself; the view
                // later fills it from the ad list.
                if (getAdList().size() > i) {
                    mixedList.add(new DianomiAdDummy());
                }
            }
        } else {
            // Without Dianomi ads only the news are returned and no placeholders.
            mixedList.addAll(getNewsList());
        }
        return mixedList;
    }

    public List<News> getNewsList() {
        // A missing list gives a new empty list, so callers never get null.
        return newsList == null ? new ArrayList() : newsList;
    }

    public int getTotalCount() {
        // Counts real ads and news, not the placeholders in the mixed list.
        return getAdList().size() + getNewsList().size();
    }

    @Override
    public int hashCode() {
        return Objects.hash(adList, newsList);
    }

    public void setAdList(List<DianomiAd> adList) {
        this.adList = adList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }
}
