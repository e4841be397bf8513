/*
 * Plain holder of the twelve boolean filters that choose which kinds of entries the timeline
 * shows. Moshi reads it from the API, and TimelineSettingsManager sends it back field by field.
 * TimelineSettingsFragment fills an instance from its switches, and TimelineSettingsLiveData
 * publishes it. The getters and setters only read and write the fields.
 */
package de.jalnora.boersennews.home.timeline.settings;

import com.squareup.moshi.Json;

import java.util.Objects;

/**
 * Every field defaults to false, so a fresh instance has all filters off until each one is set.
 */
public class TimelineSettings {
  boolean followedBlog;
  boolean followedInstrument;
  boolean followedOtherFollowed;
  boolean followedPosting;
  boolean follower;
  /**
   * The JSON key for this flag is newsAdditional while the code calls it moreNews; renaming either
   * side breaks the mapping.
   */
  @Json(name="newsAdditional")
  boolean moreNews;
  boolean newBlog;
  boolean news;
  boolean newsAlert;
  boolean portfolioTransaction;
  boolean quoteAlert;
  boolean watchlistPosting;

  public boolean getFollowedBlog() {
    return followedBlog;
  }

  public boolean getFollowedInstrument() {
    return followedInstrument;
  }

  public boolean getFollowedOtherFollowed() {
    return followedOtherFollowed;
  }

  public boolean getFollowedPosting() {
    return followedPosting;
  }

  public boolean getFollower() {
    return follower;
  }

  public boolean getMoreNews() {
    return moreNews;
  }

  public boolean getNewBlog() {
    return newBlog;
  }

  public boolean getNews() {
    return news;
  }

  public boolean getNewsAlert() {
    return newsAlert;
  }

  public boolean getPortfolioTransaction() {
    return portfolioTransaction;
  }

  public boolean getQuoteAlert() {
    return quoteAlert;
  }

  public boolean getWatchlistPosting() {
    return watchlistPosting;
  }

  /**
   * All twelve flags feed the hash, so two instances with the same flags hash alike. A new flag
   * must be added here as well as in TimelineSettingsFragment and TimelineSettingsManager.
   */
  @Override public int hashCode() {
    return Objects.hash(
        newsAlert,
        quoteAlert,
        news,
        moreNews,
        newBlog,
        followedPosting,
        follower,
        followedInstrument,
        followedBlog,
        portfolioTransaction,
        followedOtherFollowed,
        watchlistPosting
    );
  }

  public void setFollowedBlog(boolean followedBlog) {
    this.followedBlog = followedBlog;
  }

  public void setFollowedInstrument(boolean followedInstrument) {
    this.followedInstrument = followedInstrument;
  }

  public void setFollowedOtherFollowed(boolean followedOtherFollowed) {
    this.followedOtherFollowed = followedOtherFollowed;
  }

  public void setFollowedPosting(boolean followedPosting) {
    this.followedPosting = followedPosting;
  }

  public void setFollower(boolean follower) {
    this.follower = follower;
  }

  public void setMoreNews(boolean moreNews) {
    this.moreNews = moreNews;
  }

  public void setNewBlog(boolean newBlog) {
    this.newBlog = newBlog;
  }

  public void setNews(boolean news) {
    this.news = news;
  }

  public void setNewsAlert(boolean newsAlert) {
    this.newsAlert = newsAlert;
  }

  public void setPortfolioTransaction(boolean portfolioTransaction) {
    this.portfolioTransaction = portfolioTransaction;
  }

  public void setQuoteAlert(boolean quoteAlert) {
    this.quoteAlert = quoteAlert;
  }

  public void setWatchlistPosting(boolean watchlistPosting) {
    this.watchlistPosting = watchlistPosting;
  }
}
