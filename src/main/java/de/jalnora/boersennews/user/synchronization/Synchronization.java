/*
 * Holds comma-separated id lists for portfolios, watchlists, news alerts, quote alerts, ignored
 * users and favourite topics, with getters and setters for each. The nested List turns such a
 * string into integers and can drop an id from the result.
 */
package de.jalnora.boersennews.user.synchronization;

import com.squareup.moshi.Json;

import java.util.Objects;

import java.util.ArrayList;

public class Synchronization {

  String portfolioIdList;
  String watchlistIdList;
  String newsAlertIdList;
  String quoteAlertIdList;
  String ignoredUserIdList;

  /**
   * Maps the JSON key "topicFavoriteIdList" onto this differently named field.
   */
  @Json(name = "topicFavoriteIdList")
  String favoriteTopicIdList;

  public String getFavoriteTopicIdList() {
    return favoriteTopicIdList;
  }

  public String getIgnoredUserIdList() {
    return ignoredUserIdList;
  }

  public String getNewsAlertIdList() {
    return newsAlertIdList;
  }

  public String getPortfolioIdList() {
    return portfolioIdList;
  }

  public String getQuoteAlertIdList() {
    return quoteAlertIdList;
  }

  public String getWatchlistIdList() {
    return watchlistIdList;
  }

  /**
   * Hashes all six list strings.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        portfolioIdList,
        watchlistIdList,
        newsAlertIdList,
        quoteAlertIdList,
        ignoredUserIdList,
        favoriteTopicIdList);
  }

  public void setFavoriteTopicIdList(String favoriteTopicIdList) {
    this.favoriteTopicIdList = favoriteTopicIdList;
  }

  public void setIgnoredUserIdList(String ignoredUserIdList) {
    this.ignoredUserIdList = ignoredUserIdList;
  }

  public void setNewsAlertIdList(String newsAlertIdList) {
    this.newsAlertIdList = newsAlertIdList;
  }

  public void setPortfolioIdList(String portfolioIdList) {
    this.portfolioIdList = portfolioIdList;
  }

  public void setQuoteAlertIdList(String quoteAlertIdList) {
    this.quoteAlertIdList = quoteAlertIdList;
  }

  public void setWatchlistIdList(String watchlistIdList) {
    this.watchlistIdList = watchlistIdList;
  }

  public static class List extends ArrayList<Integer> {

    /**
     * Parses a comma-separated string; null gives an empty list and empty segments are skipped,
     * e.g. "3,,7," gives [3, 7]. A segment that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static List synchronize(String idList) {
      List list = new List();
      if (idList != null) {
        String[] split = idList.split(",");
        for (String id : split) {
          if (id.length() > 0) {
            list.add(Integer.valueOf(id));
          }
        }
      }
      return list;
    }

    /**
     * indexOf boxes the id and matches by value, and remove then uses the int-index overload, so
     * only the first occurrence goes: [3, 7, 3] gives [7, 3]. Returns this so calls can be
     * chained.
     */
    public List removeId(int id) {
      int index = indexOf(id);
      if (index >= 0) {
        remove(index);
      }
      return this;
    }
  }
}
