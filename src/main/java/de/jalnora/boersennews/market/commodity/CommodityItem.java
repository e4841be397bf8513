/*
 * Holds the data of one commodity: identifiers, the latest quote with its day and year ranges,
 * performance figures and links. CommodityDetailItemBuilder fills it from JSON, and the interfaces
 * it implements let watchlists, detail screens, charts, sharing and discussions use the same
 * object. Because it is Serializable it travels whole inside intents and fragment arguments, so
 * every field type must stay serializable for that to succeed. Its methods only read fields set
 * beforehand; nothing is loaded on demand.
 */
package de.jalnora.boersennews.market.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.Discussable;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.commodity.detail.CommodityDetailActivity;
import de.jalnora.boersennews.market.commodity.detail.discussion.CommodityDiscussionListFragment;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.Historical;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistInfoItem;

import java.io.Serializable;

import serenity.share.ShareItem;
import serenity.share.Shareable;

public class CommodityItem implements Serializable, Watchable, MarketItem, Detailable, Chartable, Historical, Shareable, Discussable {

    String instrumentType;
    WatchlistInfoItem watchlistInfoItem;
    String shortName;
    String wkn;
    String isin;
    /**
     * Numeric ids; the builder stores 0 when the JSON lacks them.
     */
    int instrumentId;
    int notationId;

    String actQuoteTime;
    String actQuoteUnit;
    /**
     * Boxed, so a value can be absent as null; after the builder runs, missing quote values are
     * NaN instead.
     */
    Double actQuote;
    Double prevQuote;
    Double openQuote;
    Double lowest1d;
    Double highest1d;
    Double lowest1y;
    Double highest1y;
    /**
     * Read and written both by the performanceRelative accessors and by the relativePerformance
     * interface accessors; the two pairs share this one field.
     */
    Double performanceRelative;
    Double performanceAbsolute;
    String apiLink;
    String exchangeName;

    /**
     * Either a full URL or a path relative to the site host; getShareItem handles both.
     */
    String webLink;


    public Double getPerformanceRelative() {
        return performanceRelative;
    }

    public void setPerformanceRelative(Double performanceRelative) {
        this.performanceRelative = performanceRelative;
    }

    public Double getPerformanceAbsolute() {
        return performanceAbsolute;
    }

    public void setPerformanceAbsolute(Double performanceAbsolute) {
        this.performanceAbsolute = performanceAbsolute;
    }

    /**
     * Quotes under 1 get 4 decimals, others 2: 0.85 shows as 0.8500, 12.3 as 12.30. The Double is
     * unboxed, so a null actQuote throws NullPointerException; a NaN, as the builder stores for a
     * missing quote, fails the comparison and gives 2.
     */
    @Override
    public int getQuoteDecimals() {
        return getActQuote() < 1 ? 4 : 2;
    }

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
     * Same field as getPerformanceRelative, exposed under the name the interface expects.
     */
    @Override
    public Double getRelativePerformance() {
        return performanceRelative;
    }

    @Override
    public void setRelativePerformance(Double performanceRelative) {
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
     * Opens CommodityDetailActivity with this whole item serialized under the key "profilable", so
     * the receiving side must read that key.
     */
    @Override
    public Intent getDetailIntent(Context contextActivity) {
        Intent intent = new Intent(contextActivity, CommodityDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("profilable", this);
        intent.putExtras(args);
        return intent;
    }

    /**
     * The chart is requested by notation, so instrumentType and notationId must be filled; an
     * unset notationId is 0.
     */
    @Override
    public ChartRequestItem getChartRequest() {
        return ChartRequestItem.createByNotationId(getInstrumentType(), getNotationId());
    }

    @Override
    public ShareItem getShareItem(Context context) {
        // A webLink already containing the site host is shared as is; otherwise it is taken as a
        // path and the host string is put in front, so a link like /rohstoffe/gold becomes host
        // plus /rohstoffe/gold. A null webLink throws NullPointerException here.
        final boolean isShareableLink = getWebLink().contains(context.getString(R.string.www_url_host));
        final String sharableLink = isShareableLink ? getWebLink() : context.getString(R.string.www_url_host) + getWebLink();
        // The message is the short name, a dash and the link; the short name also serves as
        // subject.
        final String shareMessage = this.shortName + " - " + sharableLink;
        ShareItem shareItem = new ShareItem();
        shareItem.setSubject(this.shortName);
        shareItem.setMessage(shareMessage);

        return shareItem;
    }

    /**
     * Favorites are keyed by apiLink, not by instrumentId or notationId.
     */
    @Override
    public String getFavoriteId() {
        return apiLink;
    }

    /**
     * Hands this item to a commodity-specific discussion list.
     */
    @Override
    public MarketDiscussionListFragment getDiscussionFragment() {
        return CommodityDiscussionListFragment.newInstance(this);
    }
}
