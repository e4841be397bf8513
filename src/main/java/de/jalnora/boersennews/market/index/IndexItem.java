/*
 * Holds the master data and latest quote of one stock market index as a serializable value object,
 * and ties it into the app's watchlist, detail, chart, sharing and discussion features.
 * IndexDetailItemBuilder fills the fields from the JSON "descriptor" and "quote" objects. The
 * whole instance then travels inside intents and fragment arguments, where the detail screens read
 * it back. Some interface methods draw on the same fields: instrumentType and notationId form the
 * chart request, and apiLink doubles as the favorite id.
 */
package de.jalnora.boersennews.market.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.Discussable;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.Historical;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.index.detail.IndexDetailActivity;
import de.jalnora.boersennews.market.index.detail.discussion.IndexDiscussionListFragment;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistInfoItem;

import java.io.Serializable;

import serenity.share.ShareItem;
import serenity.share.Shareable;

/**
 * Instanzen dieser Klasse repräsentieren Indizes an der Wertpapierbörse.
 */
public class IndexItem implements Serializable, MarketItem, Watchable, Detailable, Chartable, Historical, Shareable, Discussable {
    /**
     * Read back through getInstrumentType, and passed together with notationId when the chart
     * request is built.
     */
    String instrumentType;

    String shortName;
    String wkn;

    String isin;
    int instrumentId;
    int notationId;

    String actQuoteUnit;
    String actQuoteTime;

    /**
     * The quote values are boxed Doubles, so null can stand for "never set". When the builder
     * fills them from JSON, though, a missing key yields NaN rather than null.
     */
    Double actQuote;
    Double prevQuote;
    Double openQuote;
    Double lowest1d;
    Double highest1d;
    Double lowest1y;
    Double highest1y;
    Double performanceAbsolute;
    Double performanceRelative;

    String apiLink;
    String webLink;
    String exchangeName;

    /**
     * Filled in from outside through the Watchable setter. It is serialized along with the item,
     * so its type must be Serializable as well.
     */
    WatchlistInfoItem watchlistInfoItem;

    @Override
    public WatchlistInfoItem getWatchlistInfoItem() {
        return watchlistInfoItem;
    }

    @Override
    public void setWatchlistInfoItem(WatchlistInfoItem watchlistInfoItem) {
        this.watchlistInfoItem = watchlistInfoItem;
    }

    @Override
    public String getInstrumentType() {
        return instrumentType;
    }

    @Override
    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getWkn() {
        return wkn;
    }

    public void setWkn(String wkn) {
        this.wkn = wkn;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    public int getNotationId() {
        return notationId;
    }

    public void setNotationId(int notationId) {
        this.notationId = notationId;
    }

    @Override
    public String getActQuoteUnit() {
        return actQuoteUnit;
    }

    @Override
    public void setActQuoteUnit(String actQuoteUnit) {
        this.actQuoteUnit = actQuoteUnit;
    }

    @Override
    public String getActQuoteTime() {
        return actQuoteTime;
    }

    public void setActQuoteTime(String actQuoteTime) {
        this.actQuoteTime = actQuoteTime;
    }

    @Override
    public Double getActQuote() {
        return actQuote;
    }

    @Override
    public void setActQuote(Double actQuote) {
        this.actQuote = actQuote;
    }

    @Override
    public Double getPrevQuote() {
        return prevQuote;
    }

    public void setPrevQuote(Double prevQuote) {
        this.prevQuote = prevQuote;
    }

    @Override
    public Double getOpenQuote() {
        return openQuote;
    }

    public void setOpenQuote(Double openQuote) {
        this.openQuote = openQuote;
    }

    @Override
    public Double getLowest1d() {
        return lowest1d;
    }

    public void setLowest1d(Double lowest1d) {
        this.lowest1d = lowest1d;
    }

    @Override
    public Double getHighest1d() {
        return highest1d;
    }

    public void setHighest1d(Double highest1d) {
        this.highest1d = highest1d;
    }

    @Override
    public Double getLowest1y() {
        return lowest1y;
    }

    public void setLowest1y(Double lowest1y) {
        this.lowest1y = lowest1y;
    }

    @Override
    public Double getHighest1y() {
        return highest1y;
    }

    public void setHighest1y(Double highest1y) {
        this.highest1y = highest1y;
    }

    /**
     * This getter and setter share the performanceRelative field with getPerformanceRelative and
     * setPerformanceRelative, so a value written through either pair is read back through both.
     */
    @Override
    public Double getRelativePerformance() {
        return performanceRelative;
    }

    @Override
    public void setRelativePerformance(Double relativePerformance) {
        this.performanceRelative = relativePerformance;
    }

    public Double getPerformanceAbsolute() {
        return performanceAbsolute;
    }

    public void setPerformanceAbsolute(Double performanceAbsolute) {
        this.performanceAbsolute = performanceAbsolute;
    }

    public Double getPerformanceRelative() {
        return performanceRelative;
    }

    public void setPerformanceRelative(Double performanceRelative) {
        this.performanceRelative = performanceRelative;
    }

    @Override
    public String getApiLink() {
        return apiLink;
    }

    @Override
    public void setApiLink(String apiLink) {
        this.apiLink = apiLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    /**
     * The item is serialized whole under the key "profilable". IndexDetailTabHostFragment reads
     * its argument under that same key.
     */
    @Override
    public Intent getDetailIntent(Context context) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("profilable", this);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Chart data is requested by notation id and instrument type, not by instrumentId.
     */
    @Override
    public ChartRequestItem getChartRequest() {
        return ChartRequestItem.createByNotationId(getInstrumentType(), getNotationId());
    }

    /**
     * The check uses contains, so any link that already includes the host string is kept as it is.
     * For example, a webLink of "/index/abc" becomes the host string followed by "/index/abc". An
     * empty webLink leaves just the host.
     */
    @Override
    public ShareItem getShareItem(Context context) {
        // relative Links werden um den Host ergänzt
        String link = (getWebLink().contains(context.getString(R.string.www_url_host)) ? getWebLink() : context.getString(R.string.www_url_host)
                + getWebLink());
        // The message reads "<shortName> - <link>", and the short name also serves as the subject.
        String message = shortName + " - " + link;
        ShareItem itemToShare = new ShareItem();
        itemToShare.setSubject(shortName);
        itemToShare.setMessage(message);
        return itemToShare;
    }

    /**
     * The favorite identity is the API link, so two items with the same apiLink count as one
     * favorite.
     */
    @Override
    public String getFavoriteId() {
        return apiLink;
    }

    @Override
    public MarketDiscussionListFragment getDiscussionFragment() {
        return IndexDiscussionListFragment.newInstance(this);
    }

    /**
     * Index quotes are always shown with zero decimal places, whatever the actual value.
     */
    @Override
    public int getQuoteDecimals() {
        return 0;
    }
}
