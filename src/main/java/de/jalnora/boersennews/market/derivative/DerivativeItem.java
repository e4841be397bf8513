/*
 * Models one derivative instrument: its identifiers, latest quote, daily and yearly ranges,
 * performance and exchange list, all filled through setters such as those called by
 * DerivativeDetailItemBuilder. Apart from accessors, it derives what the screens need from that
 * data. It builds an Intent that opens DerivativeDetailActivity with this item in the extras under
 * BUNDLE_KEY_PROFILABLE, the key DerivativeDetailTabHostFragment reads back. It also derives a
 * chart request from instrument type and id, the quote precision from the current quote, share
 * text from the web link, the favorite id from the API link, and a discussion fragment for itself.
 */
package de.jalnora.boersennews.market.derivative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.Discussable;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.derivative.detail.DerivativeDetailActivity;
import de.jalnora.boersennews.market.derivative.detail.discussion.DerivativeDiscussionListFragment;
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

public class DerivativeItem implements Serializable, MarketItem, Watchable, Detailable, Chartable, Historical, Shareable, Discussable, Exchangeable {

	/**
	 * Bundle key shared by getDetailIntent here and by DerivativeDetailTabHostFragment.newInstance
	 * and loadArguments, so both sides must keep using this one field.
	 */
	public static String BUNDLE_KEY_PROFILABLE = "profilable";

	WatchlistInfoItem watchlistInfoItem;
	int customerNotationId;

	String webLink;
	String apiLink;
	String wkn;
	String isin;
	String instrumentType;

	int instrumentId;
	String shortName;
	String exchangeName;
	int notationId;
	/**
	 * Backs two accessor pairs, getRelativePerformance/setRelativePerformance and
	 * getPerformanceRelative/setPerformanceRelative, so writing through either pair changes what
	 * both getters return.
	 */
	Double performanceRelative;
	Double highest1d;
	Double lowest1d;

	String actQuoteTime;
	String actQuoteUnit;
	/**
	 * Boxed so it can hold null; when filled by the builder from JSON, a missing value arrives as
	 * NaN, not null.
	 */
	Double actQuote;
	Double prevQuote;
	Double openQuote;

	Double highest1y;
	Double lowest1y;
	Double performanceAbsolute;
	MarketExchangeList marketExchangeList;

	@Override
	public int getCustomerNotationId() {
		return customerNotationId;
	}

	public void setCustomerNotationId(int customerNotationId) {
		this.customerNotationId = customerNotationId;
	}

	@Override
	public MarketExchangeList getMarketExchangeList() {
		return marketExchangeList;
	}

	public void setMarketExchangeList(MarketExchangeList marketExchangeList) {
		this.marketExchangeList = marketExchangeList;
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

	/**
	 * Same field as getPerformanceRelative further down.
	 */
	@Override
	public Double getRelativePerformance() {
		return performanceRelative;
	}

	@Override
	public void setRelativePerformance(Double relativePerformance) {
		this.performanceRelative = relativePerformance;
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
	public String getActQuoteTime() {
		return actQuoteTime;
	}

	public void setActQuoteTime(String actQuoteTime) {
		this.actQuoteTime = actQuoteTime;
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

	@Override
	public Intent getDetailIntent(Context context) {
		Intent detailIntent = new Intent(context, DerivativeDetailActivity.class);
		Bundle bundle = new Bundle();
		// The whole item travels under BUNDLE_KEY_PROFILABLE, which is how the detail screen
		// receives it.
		bundle.putSerializable(BUNDLE_KEY_PROFILABLE, this);
		detailIntent.putExtras(bundle);
		return detailIntent;
	}

	@Override
	public ChartRequestItem getChartRequest() {
		// Charts are requested by instrument type and instrument id, not by notation id.
		return ChartRequestItem.createByInstrument(getInstrumentType(), getInstrumentId());
	}

	@Override
	public int getQuoteDecimals() {
		// Quotes below 1 get four decimals, everything else two: 0.5 gives 4, 12.3 gives 2, and
		// null gives 2. A NaN quote also gives 2 because NaN < 1 is false.
		if (getActQuote() != null && getActQuote() < 1) {
			return 4;
		} else {
			return 2;
		}
	}
	
	@Override
	public ShareItem getShareItem(Context context) {
		// If the web link already contains the host string it is used as is; otherwise the host is
		// prefixed. For a relative link such as "/x", the message becomes shortName + " - " + host
		// + "/x". A null web link throws here.
		String message = shortName + " - " + (getWebLink().contains(context.getString(R.string.www_url_host)) ? getWebLink() : (context.getString(R.string.www_url_host) + getWebLink()));

		ShareItem item = new ShareItem();
		item.setSubject(shortName);
		item.setMessage(message);
		return item;
	}

	@Override
	public String getFavoriteId() {
		// Two items with equal API links yield the same favorite id; a null link yields null.
		return getApiLink();
	}

	@Override
	public MarketDiscussionListFragment getDiscussionFragment() {
		return DerivativeDiscussionListFragment.newInstance(this);
	}
}
