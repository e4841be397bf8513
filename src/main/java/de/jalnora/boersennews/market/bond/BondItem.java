/*
 * Holds one bond's master data, quotes, price ranges and performance, and connects it to the app's
 * market features through the interfaces it implements. From its own fields it builds the
 * detail-screen intent, the chart request, the share text and the discussion fragment. Some
 * interface accessors are aliases, so two getter-setter pairs share one field. The item is handed
 * to the detail screen in serialized form, so every field goes with it.
 */
package de.jalnora.boersennews.market.bond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.Discussable;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.detail.BondDetailActivity;
import de.jalnora.boersennews.market.bond.detail.discussion.BondDiscussionListFragment;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.Historical;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeList;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistInfoItem;

import java.io.Serializable;

import serenity.share.ShareItem;
import serenity.share.Shareable;

public class BondItem implements Serializable, MarketItem, Detailable, Watchable, Chartable, Historical, Shareable, Discussable, Exchangeable {

    String      instrumentType;

    String      apiLink;

    String      isin;

    String      name;

    String      wkn;

    /**
     * Numeric market values are boxed Doubles so null can mean "not supplied"; callers must check
     * for null before unboxing.
     */
    Double      coupon;

    String      emissionDatetime;

    Double      emissionVolume;

    String      actQuoteUnit;

    Double      actQuote;

    String      actQuoteTime;

    Double      prevQuote;

    Double      openQuote;

    Double      lowest1d;

    Double      highest1d;

    Double      lowest1y;

    Double      highest1y;

    Double      performanceAbsolute;

    Double      performanceRelative;

    Double      volume4w;

    /**
     * Serialized along with the item in getDetailIntent, so when non-null it must itself be
     * Serializable.
     */
    WatchlistInfoItem watchlistInfoItem;

    String      webLink;

    String      currency;

    String      exchangeName;

    /**
     * getChartRequest identifies the bond by this id; notationId and customerNotationId are stored
     * separately and play no part in charts. An id that was never set stays 0.
     */
    int         instrumentId;

    int         notationId;

    int         customerNotationId;

    /**
     * Also serialized with the item, so a non-null list must be Serializable.
     */
    MarketExchangeList marketExchangeList;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int getCustomerNotationId() {
        return customerNotationId;
    }

    public void setCustomerNotationId(int customerNotationId) {
        this.customerNotationId = customerNotationId;
    }

    /**
     * @return the marketExchangeList
     */
    @Override
    public MarketExchangeList getMarketExchangeList() {
        return marketExchangeList;
    }

    /**
     * @param marketExchangeList the marketExchangeList to set
     */
    public void setMarketExchangeList(MarketExchangeList marketExchangeList) {
        this.marketExchangeList = marketExchangeList;
    }

    public Double getVolume4w() {
        return volume4w;
    }

    public void setVolume4w(Double volume4w) {
        this.volume4w = volume4w;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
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
    public String getActQuoteTime() {
        return actQuoteTime;
    }

    public void setActQuoteTime(String actQuoteTime) {
        this.actQuoteTime = actQuoteTime;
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

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    /**
     * Shows four decimals for quotes below 1 and two otherwise, with null treated as two: a quote
     * of 0.85 gives 4, while 1.0 or null gives 2.
     */
    @Override
    public int getQuoteDecimals() {
        return getActQuote() != null && getActQuote() < 1 ? 4 : 2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWkn() {
        return wkn;
    }

    public void setWkn(String wkn) {
        this.wkn = wkn;
    }

    public Double getCoupon() {
        return coupon;
    }

    public void setCoupon(Double coupon) {
        this.coupon = coupon;
    }

    public String getEmissionDatetime() {
        return emissionDatetime;
    }

    public void setEmissionDatetime(String emissionDatetime) {
        this.emissionDatetime = emissionDatetime;
    }

    public Double getEmissionVolume() {
        return emissionVolume;
    }

    public void setEmissionVolume(Double emissionVolume) {
        this.emissionVolume = emissionVolume;
    }

    @Override
    public String getApiLink() {
        return apiLink;
    }

    @Override
    public void setApiLink(String apiLink) {
        this.apiLink = apiLink;
    }

    @Override
    public String getInstrumentType() {
        return instrumentType;
    }

    @Override
    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    /**
     * Short name is an alias of name, so setShortName overwrites what setName stored, and the
     * reverse.
     */
    @Override
    public String getShortName() {
        return name;
    }

    @Override
    public void setShortName(String shortName) {
        name = shortName;
    }

    /**
     * Relative performance shares the performanceRelative field, so both accessor pairs always see
     * the same value.
     */
    @Override
    public Double getRelativePerformance() {
        return performanceRelative;
    }

    @Override
    public void setRelativePerformance(Double relativePerformance) {
        performanceRelative = relativePerformance;
    }

    @Override
    public Double getActQuote() {
        return emissionVolume;
    }

    @Override
    public void setActQuote(Double actQuote) {
        emissionVolume = actQuote;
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
    public WatchlistInfoItem getWatchlistInfoItem() {
        return watchlistInfoItem;
    }

    @Override
    public void setWatchlistInfoItem(WatchlistInfoItem watchlistInfoItem) {
        this.watchlistInfoItem = watchlistInfoItem;
    }

    @Override
    public Intent getDetailIntent(Context context) {

        // The intent targets BondDetailActivity explicitly and carries the whole item rather than
        // just an id.
        Intent intent = new Intent(context, BondDetailActivity.class);
        Bundle bundle = new Bundle();
        // The item travels under the key "profilable", and anyone reading the extras must use the
        // same key. Serializing it copies the item together with its watchlist and exchange data.
        bundle.putSerializable("profilable", this);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public ChartRequestItem getChartRequest() {
        // Chart data is requested by instrument type and instrumentId, so both must be set for a
        // valid request.
        return ChartRequestItem.createByInstrument(getInstrumentType(), getInstrumentId());
    }

    @Override
    public ShareItem getShareItem(Context context) {
        // If the web link already contains the configured host string it is used as is; otherwise
        // the host is prepended. For example, a link "/bond/123" becomes the host string followed
        // by "/bond/123". The bond name and " - " come first.
        String message = name + " - "
                + (getWebLink().contains(context.getString(R.string.www_url_host))
                        ? getWebLink()
                        : context.getString(R.string.www_url_host) + getWebLink());
        
        ShareItem shareItem = new ShareItem();
        // The subject carries the bond name only; the link appears only in the message.
        shareItem.setSubject(name);
        shareItem.setMessage(message);
        return shareItem;
    }

    @Override
    public String getFavoriteId() {
        // The favourite identity is the API link, so an item with no apiLink returns null here.
        return apiLink;
    }

    @Override
    public MarketDiscussionListFragment getDiscussionFragment() {
        // The fragment is built from this item, so it discusses exactly this bond.
        return BondDiscussionListFragment.newInstance(this);
    }
}
