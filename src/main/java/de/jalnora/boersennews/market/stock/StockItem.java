package de.jalnora.boersennews.market.stock;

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
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeList;
import de.jalnora.boersennews.market.stock.detail.StockDetailActivity;
import de.jalnora.boersennews.market.stock.detail.discussion.StockDiscussionListFragment;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistInfoItem;

import java.io.Serializable;

import serenity.share.ShareItem;
import serenity.share.Shareable;

/**
 * Serializable because getDetailIntent passes the whole instance in an Intent extra; every field,
 * including the watchlist info and the exchange list, goes with it.
 */
public class StockItem implements Serializable, MarketItem, Watchable,
        Detailable, Chartable, Historical, Shareable, Discussable, Exchangeable {

    String instrumentType;
    String shortName;
    String exchangeName;
    String wkn;
    String isin;
    /**
     * Together with the instrument type this selects the chart in getChartRequest.
     */
    int instrumentId;
    /**
     * Returned through MarketItem as the customer notation id, kept apart from notationId.
     */
    int customerNotationId;
    int notationId;
    /**
     * Nullable; a null quote makes getQuoteDecimals fall back to 2 places.
     */
    Double actQuote;
    Double prevQuote;
    Double openQuote;
    String actQuoteUnit;
    String actQuoteTime;
    /**
     * Absolute change, with no setter through MarketItem; performanceRelative below is reachable
     * under two pairs of accessor names.
     */
    Double performanceAbsolute;
    Double performanceRelative;
    Double lowest1d;
    Double highest1d;
    Double lowest1y;
    Double highest1y;
    /**
     * Also used as the favorite id, so changing it changes how the item is matched as a favorite.
     */
    String apiLink;
    /**
     * May be either a path or a full URL; getShareItem prefixes the host only when it is missing.
     */
    String webLink;
    WatchlistInfoItem watchlistInfoItem;
    /**
     * Null until set; the getter returns it unchanged.
     */
    MarketExchangeList marketExchangeList;

    /**
     * Returns the customer notation id.
     *
     * @return the unique customer notation id
     */
    @Override
    public int getCustomerNotationId() {
        return customerNotationId;
    }

    /**
     * Sets the customer notation id.
     *
     * @param customerNotationId the customer notation id
     */
    public void setCustomerNotationId(int customerNotationId) {
        this.customerNotationId = customerNotationId;
    }

    /**
     * Returns the exchanges, where the stock is available.
     *
     * @return the list of possible exchanges
     */
    @Override
    public MarketExchangeList getMarketExchangeList() {
        return marketExchangeList;
    }

    /**
     * Sets the exchanges, where the stock is available.
     *
     * @param marketExchangeList the list of possible exchanges
     */
    public void setMarketExchangeList(MarketExchangeList marketExchangeList) {
        this.marketExchangeList = marketExchangeList;
    }

    /**
     * Returns a possible appended {@link WatchlistInfoItem}.
     *
     * @return the {@link WatchlistInfoItem}
     */
    @Override
    public WatchlistInfoItem getWatchlistInfoItem() {
        return watchlistInfoItem;
    }

    /**
     * Sets the {@link WatchlistInfoItem}.
     *
     * @param watchlistInfoItem the appended item
     */
    @Override
    public void setWatchlistInfoItem(WatchlistInfoItem watchlistInfoItem) {
        this.watchlistInfoItem = watchlistInfoItem;
    }

    /**
     * Returns the instrument type.
     *
     * @return InstrumentType
     */
    @Override
    public String getInstrumentType() {
        return instrumentType;
    }

    @Override
    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    /**
     * Returns the short name of the stock.
     *
     * @return the name
     */
    @Override
    public String getShortName() {
        return shortName;
    }

    /**
     * Sets the short name of the stock.
     *
     * @param shortName the name of the stock
     */
    @Override
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Returns the "Wertpapierkennnummer" (Security Identification Number) of the stock.
     *
     * @return the wkn of the stock
     */
    public String getWkn() {
        return wkn;
    }

    public void setWkn(String wkn) {
        this.wkn = wkn;
    }

    /**
     * Returns the "International Securities Identification Number" of the stock.
     *
     * @return the isin of the stock
     */
    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    /**
     * Returns the instrument id of the stock.
     *
     * @return the instrument id
     */
    public int getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    /**
     * Returns the notation of the current stock.
     *
     * @return the notation id
     */
    public int getNotationId() {
        return notationId;
    }

    public void setNotationId(int notationId) {
        this.notationId = notationId;
    }

    /**
     * Defines the unit in which the quotes are displayed.
     *
     * @return the currency unit
     */
    @Override
    public String getActQuoteUnit() {
        return actQuoteUnit;
    }

    @Override
    public void setActQuoteUnit(String actQuoteUnit) {
        this.actQuoteUnit = actQuoteUnit;
    }

    /**
     * Returns the maximum number of decimals to display, dependent on the actual quote value.
     *
     * @return the number of decimal places
     */
    @Override
    public int getQuoteDecimals() {
        // Prices under 1.0 get four places so small values stay readable: 0.5312 gives 4 and 1.0
        // or 12.34 gives 2. A null quote gives 2.
        return getActQuote() != null && getActQuote() < 1.0 ? 4 : 2;
    }

    /**
     * Returns the time that the displayed quote is from.
     *
     * @return the time of the last quote
     */
    @Override
    public String getActQuoteTime() {
        return actQuoteTime;
    }

    public void setActQuoteTime(String actQuoteTime) {
        this.actQuoteTime = actQuoteTime;
    }

    /**
     * Returns current value of stock.
     *
     * @return current stock quote
     */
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
     * Returns the relative performance value of stock.
     *
     * @return the relative performance value
     */
    @Override
    public Double getRelativePerformance() {
        // Reads the same field as getPerformanceRelative; both names must stay in step.
        return performanceRelative;
    }

    @Override
    public void setRelativePerformance(Double performanceRelative) {
        // Writes the same field as setPerformanceRelative.
        this.performanceRelative = performanceRelative;
    }

    /**
     * Returns the api link.
     *
     * @return the api link
     */
    @Override
    public String getApiLink() {
        return apiLink;
    }

    @Override
    public void setApiLink(String apiLink) {
        this.apiLink = apiLink;
    }

    /**
     * Returns web link of stock.
     *
     * @return the web link
     */
    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    /**
     * Returns the exchange name.
     *
     * @return the exchange name
     */
    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    @Override
    public Intent getDetailIntent(Context context) {
        // The activity has to read the extra under the key "profilable"; renaming either side
        // breaks the detail screen.
        Intent intent = new Intent(context, StockDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("profilable", this);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Returns the absolute performance value.
     *
     * @return the absolute performance value
     */
    public Double getPerformanceAbsolute() {
        return performanceAbsolute;
    }

    public void setPerformanceAbsolute(Double performanceAbsolute) {
        this.performanceAbsolute = performanceAbsolute;
    }

    /**
     * Returns the relative performance value.
     *
     * @return the relative performance value
     */
    public Double getPerformanceRelative() {
        return performanceRelative;
    }

    public void setPerformanceRelative(Double performanceRelative) {
        this.performanceRelative = performanceRelative;
    }

    @Override
    public ChartRequestItem getChartRequest() {
        // Charts are requested by instrument, not by notation, so the chart does not depend on the
        // selected exchange.
        return ChartRequestItem.createByInstrument(getInstrumentType(), getInstrumentId());
    }

    @Override
    public ShareItem getShareItem(Context context) {
        String url = getWebLink();
        // A plain substring test: any link that already contains the host string is left as it is,
        // wherever the host appears.
        if (!url.contains(context.getString(R.string.www_url_host))) {
            // Prepends the host directly with no separator, so the stored link must supply its own
            // leading slash.
            url = context.getString(R.string.www_url_host) + url;
        }
        // Example: shortName "ACME" and the resulting link give "ACME - <url>"; the subject is
        // only the short name.
        String message = shortName + " - " + url;
        ShareItem shareItem = new ShareItem();
        shareItem.setSubject(shortName);
        shareItem.setMessage(message);
        return shareItem;
    }

    @Override
    public String getFavoriteId() {
        // The api link serves as the favorite key, so two items with the same api link count as
        // the same favorite.
        return apiLink;
    }

    @Override
    public MarketDiscussionListFragment getDiscussionFragment() {
        // Passes this item itself, so the fragment sees the same instance rather than a copy.
        return StockDiscussionListFragment.newInstance(this);
    }
}
