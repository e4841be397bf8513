/*
 * Holds the ad and article lists from a response and builds display lists from them. It stamps
 * importance and the last/single flags onto the shared item objects in place, so every call
 * mutates the items it returns.
 */
package de.jalnora.boersennews.ad.plista;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Representation of a Plista API response.
 *
 * Class holds the ad items and the article items "as is" from a response.
 */


public class PlistaRecommendation {

    @Json(name = "ad_items")
    List<PlistaAd> adList;

    @Json(name = "article_items")
    List<PlistaArticle> articleList;

    public List<PlistaAd> getAdList() {
        // A null list yields a fresh empty list on each call; it is not stored, so changes made to
        // it are lost.
        return adList == null ? new ArrayList<>() : adList;
    }

    /**
     * merge PlistaArticle list and PlistaAd list alternately; marks the last element
     *
     * @param lastImportance importance set on every element of the list
     * @return merged list
     */
    public List<PlistaObject> getMixedList(PlistaObject.Importance lastImportance) {
        List<PlistaObject> plistaObjects = new ArrayList<>();

        PlistaObject lastElement = null;
        // Interleaves by index up to the longer list: 2 articles and 3 ads give article0, ad0,
        // article1, ad1, ad2.
        for (int i = 0, max = Math.max(getArticleList().size(), getAdList().size()); i < max; i++) {
            if (articleList != null && articleList.size() > i) {
                lastElement = articleList.get(i);
                lastElement.setImportance(lastImportance);
                plistaObjects.add(lastElement);
            }
            if (adList != null && adList.size() > i) {
                lastElement = adList.get(i);
                lastElement.setImportance(lastImportance);
                plistaObjects.add(lastElement);
            }
        }

        // lastElement is null only when both lists are empty, which leaves the result empty and no
        // flags set.
        if (lastElement != null) {
            lastElement.setIsLastElement(true);
            // One item overall means it is both last and single.
            if (plistaObjects.size() == 1) {
                lastElement.setIsSingleElement(true);
            }
        }

        return plistaObjects;
    }

    public List<PlistaAd> getAdList(PlistaObject.Importance lastImportance) {
        List<PlistaAd> ads = getAdList();

        for (PlistaAd ad : ads ) {
            ad.setImportance(lastImportance);
        }

        if (ads.size() > 0) {
            PlistaAd lastElement = ads.get(ads.size() - 1);
            lastElement.setIsLastElement(true);
            if (ads.size() == 1) {
                lastElement.setIsSingleElement(true);
            }
        }

        // With adList null, the loop works on a throwaway list and the returned one is another new
        // empty list.
        return getAdList();
    }

    public List<PlistaArticle> getArticleList() {
        return articleList == null ? new ArrayList<>() : articleList;
    }

    public int getTotalCount() {
        return getArticleList().size() + getAdList().size();
    }

    @Override
    public int hashCode() {
        return Objects.hash(
          articleList,
          adList
        );
    }

    public void setAdList(List<PlistaAd> adList) {
        this.adList = adList;
    }

    public void setArticleList(List<PlistaArticle> articleList) {
        this.articleList = articleList;
    }

}
