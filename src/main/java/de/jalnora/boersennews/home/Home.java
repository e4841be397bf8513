/*
 * Data model for the home screen. It is filled from JSON by Moshi, where the Json annotations map
 * the keys market, news and topNewsAd onto differently named fields, and it is also Serializable
 * and parcelable through Parceler. Most getters turn a null field into a new empty object that is
 * not stored back. getTopNews and getTopNewsList instead return the raw field. The has methods
 * report whether a field is set and, for lists, non-empty.
 */
package de.jalnora.boersennews.home;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.watchlist.WatchlistItem;
import de.jalnora.boersennews.network.ConnectivityStatus;
import de.jalnora.boersennews.news.News;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Home implements Serializable {

    List<Blog> blogList;

    ConnectivityStatus connectivityStatus;

    @Json(name = "market")
    List<Instrument> marketOverviewList;

    @Json(name = "news")
    List<News> newsList;

    Portfolio portfolio;

    /**
     * Read from the JSON key topNewsAd and may be null. hasTopNews is the check for it.
     */
    @Json(name = "topNewsAd")
    News topNews;

    @Json(name = "topNewsList")
    List<News> topNewsList;

    List<WatchlistItem> watchlist;

    List<Topic> watchlistTopicList;

    /**
     * Top news come first, then regular news. A null topNewsList or newsList is skipped.
     */
    public List<News> getAllNews() {
        // Always returns a new list, so callers can modify it without touching the fields. For
        // example, topNewsList [A, B] and newsList [C] give [A, B, C]. A null newsList adds
        // nothing, because getNewsList supplies an empty list.
        List<News> returnNewsList = new ArrayList<>();
        if (topNewsList != null) {
            returnNewsList.addAll(topNewsList);
        }
        returnNewsList.addAll(getNewsList());

        return returnNewsList;
    }

    public List<Blog> getBlogList() {
        // A non-null field is returned itself, so changes to the result change this Home. When the
        // field is null, each call yields a new unstored list, so additions to it are lost.
        return blogList == null ? new ArrayList<>() : blogList;
    }

    public ConnectivityStatus getConnectivityStatus() {
        // The default ConnectivityStatus is created per call and not kept, so two calls on a Home
        // without a status return different objects.
        return connectivityStatus == null ? new ConnectivityStatus() : connectivityStatus;
    }

    public List<Instrument> getMarketOverviewList() {
        return marketOverviewList == null ? new ArrayList<>() : marketOverviewList;
    }

    public List<News> getNewsList() {
        return newsList == null ? new ArrayList<>() : newsList;
    }

    public Portfolio getPortfolio() {
        return portfolio == null ? new Portfolio() : portfolio;
    }

    public News getTopNews() {
        return topNews;
    }

    /**
     * Unlike most getters here, there is no empty fallback, so this can return null. Callers
     * should check hasTopNewsList or handle null.
     */
    public List<News> getTopNewsList() {
        return topNewsList;
    }

    public List<WatchlistItem> getWatchlist() {
        return watchlist == null ? new ArrayList<>() : watchlist;
    }

    /**
     * Copies the watchlist items into a new Instrument list, so changes to the result leave the
     * watchlist field alone. A null watchlist gives an empty list.
     */
    public List<Instrument> getWatchlistAsInstrumentList() {
        List<Instrument> instrumentList = new ArrayList<>();
        if (watchlist != null) {
            instrumentList.addAll(watchlist);
        }
        return instrumentList;
    }

    public List<Topic> getWatchlistTopicList() {
        return watchlistTopicList == null ? new ArrayList<>() : watchlistTopicList;
    }

    /**
     * Both null and empty count as absent, so this is false in either case.
     */
    public boolean hasBlogList() {
        return blogList != null && !blogList.isEmpty();
    }

    public boolean hasTopNews() {
        return topNews != null;
    }

    public boolean hasTopNewsList() {
        return topNewsList != null && !topNewsList.isEmpty();
    }

    public boolean hasWatchlist() {
        return watchlist != null && !watchlist.isEmpty();
    }

    public boolean hasWatchlistTopicList() {
        return watchlistTopicList != null && !watchlistTopicList.isEmpty();
    }

    @Override
    public int hashCode() {
        // Hashes all nine fields, with lists contributing their element hashes. Changing any field
        // or list content after putting a Home into a hash-based collection changes its hash.
        return Objects.hash(topNews, topNewsList, watchlist, watchlistTopicList, blogList, portfolio,
                marketOverviewList, newsList, connectivityStatus);
    }

    /**
     * Setters store the given reference as is, and null is accepted. The null-safe getters then
     * supply defaults on read.
     */
    public void setBlogList(List<Blog> blogList) {
        this.blogList = blogList;
    }

    public void setConnectivityStatus(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
    }

    public void setMarketOverviewList(List<Instrument> marketOverviewList) {
        this.marketOverviewList = marketOverviewList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public void setTopNews(News topNews) {
        this.topNews = topNews;
    }

    public void setTopNewsList(List<News> topNewsList) {
        this.topNewsList = topNewsList;
    }

    public void setWatchlist(List<WatchlistItem> watchlist) {
        this.watchlist = watchlist;
    }

    public void setWatchlistTopicList(List<Topic> watchlistTopicList) {
        this.watchlistTopicList = watchlistTopicList;
    }
}
