/*
 * Carries what is fetched for the notification info popup: alert and social counters, the daily
 * question, an investor ad, a trading tip and a trend list. It is parsed from JSON with Moshi,
 * cached whole, and read by the manager to decide whether to show the popup. hasUpdate sums the
 * counters, getAdHash gives a fingerprint of the ad for change detection, and hashCode folds in
 * every field.
 */
package de.jalnora.boersennews.notification.dialog;

import com.galdato.serenity4.converter.Md5Encoder;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;

import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.tradingtip.TradingTip;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NotificationInfo implements Serializable {

    /**
     * If the JSON holds null here, the Moshi fallback adapter sets 0 instead; fields without this
     * annotation get no such fallback.
     */
    @FallbackOnNull(fallbackInt = 0)
    int correctAnswersCount;

    DailyQuestion dailyQuestion;

    int feedAlertCount;

    /**
     * Read from the JSON key "ad".
     */
    @Json(name = "ad")
    InvestorAd investorAd;

    /**
     * Epoch milliseconds. After loading from the cache, the manager replaces it with its own
     * stored reset time.
     */
    long lastUpdate;

    /**
     * New followers
     */
    @FallbackOnNull(fallbackInt = 0)
    int newFollowerCount;

    /**
     * Likes for my comments
     */
    @FallbackOnNull(fallbackInt = 0)
    int newLikesCount;

    /**
     * New news on your watchlist instruments
     */
    @FallbackOnNull(fallbackInt = 0)
    int newNewsForWatchlistCount;

    /**
     * New views of the user's profile
     */
    @FallbackOnNull(fallbackInt = 0)
    int newProfileViews;

    int newsAlertCount;

    int quoteAlertCount;

    TradingTip tradingTip;

    /**
     * Read from the JSON key "instrumentListLast".
     */
    @Json(name = "instrumentListLast")
    List<Instrument> trendList;

    int unreadChats;

    public String getAdHash() {
        // With no ad, the literal "-" is hashed, so every info without an ad gives the same hash.
        String adString = "-";
        if (this.investorAd != null) {
            // The ad is serialised with the app's shared Moshi instance, so a change to any
            // serialised ad field changes the hash.
            JsonAdapter<InvestorAd> adapter = de.jalnora.boersennews.network.Json.get().adapter(InvestorAd.class);
            adString = adapter.toJson(this.investorAd);
        }
        return Md5Encoder.encode(adString);
    }

    public int getCorrectAnswersCount() {
        return correctAnswersCount;
    }

    public DailyQuestion getDailyQuestion() {
        return dailyQuestion;
    }

    public int getFeedAlertCount() {
        return feedAlertCount;
    }

    public InvestorAd getInvestorAd() {
        return investorAd;
    }

    public DateTime getLastUpdate() {
        // Wraps the epoch milliseconds; a value of 0 gives the Unix epoch, not null.
        return new DateTime(lastUpdate);
    }

    public int getNewFollowerCount() {
        return newFollowerCount;
    }

    public int getNewLikesCount() {
        return newLikesCount;
    }

    public int getNewNewsForWatchlistCount() {
        return newNewsForWatchlistCount;
    }

    public int getNewProfileViews() {
        return newProfileViews;
    }

    public int getNewsAlertCount() {
        return newsAlertCount;
    }

    public int getQuoteAlertCount() {
        return quoteAlertCount;
    }

    public TradingTip getTradingTip() {
        return tradingTip;
    }

    public List<Instrument> getTrendList() {
        // Returns a new empty list instead of null, so callers can loop without a check; adding to
        // that list does not change this object.
        if (this.trendList == null) {
            return new ArrayList<>();
        }
        return this.trendList;
    }

    public int getUnreadChats() {
        return unreadChats;
    }

    public boolean hasUpdate() {
        // correctAnswersCount is left out of this sum, so on its own it never counts as an update.
        int count =
                feedAlertCount
                        + quoteAlertCount
                        + newsAlertCount
                        + unreadChats
                        + newFollowerCount
                        + newLikesCount
                        + newNewsForWatchlistCount
                        + newProfileViews;
        // A nonzero last update and at least one new item are both needed; for example, lastUpdate
        // 0 with 5 unread chats still gives false.
        return lastUpdate > 0 && count > 0;
    }

    @Override
    public int hashCode() {
        // lastUpdate is included, so the same counters with a different reset time give a
        // different hash.
        return Objects.hash(
                lastUpdate,
                feedAlertCount,
                quoteAlertCount,
                newsAlertCount,
                unreadChats,
                newFollowerCount,
                newLikesCount,
                newNewsForWatchlistCount,
                newProfileViews,
                correctAnswersCount,
                dailyQuestion,
                investorAd,
                trendList,
                tradingTip
        );
    }

    public void setCorrectAnswersCount(int correctAnswersCount) {
        this.correctAnswersCount = correctAnswersCount;
    }

    public void setDailyQuestion(DailyQuestion dailyQuestion) {
        this.dailyQuestion = dailyQuestion;
    }

    public void setFeedAlertCount(int feedAlertCount) {
        this.feedAlertCount = feedAlertCount;
    }

    public void setInvestorAd(InvestorAd investorAd) {
        this.investorAd = investorAd;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setNewFollowerCount(int newFollowerCount) {
        this.newFollowerCount = newFollowerCount;
    }

    public void setNewLikesCount(int newLikesCount) {
        this.newLikesCount = newLikesCount;
    }

    public void setNewNewsForWatchlistCount(int newNewsForWatchlistCount) {
        this.newNewsForWatchlistCount = newNewsForWatchlistCount;
    }

    public void setNewProfileViews(int newProfileViews) {
        this.newProfileViews = newProfileViews;
    }

    public void setNewsAlertCount(int newsAlertCount) {
        this.newsAlertCount = newsAlertCount;
    }

    public void setQuoteAlertCount(int quoteAlertCount) {
        this.quoteAlertCount = quoteAlertCount;
    }

    public void setTradingTip(TradingTip tradingTip) {
        this.tradingTip = tradingTip;
    }

    public void setTrendList(List<Instrument> trendList) {
        this.trendList = trendList;
    }

    public void setUnreadChats(int unreadChats) {
        this.unreadChats = unreadChats;
    }
}
