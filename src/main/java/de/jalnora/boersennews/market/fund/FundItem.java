/*
 * Holds one fund's identity, price figures and links as a Serializable model, so it can travel
 * whole inside an Intent or fragment Bundle. FundDetailItemBuilder fills it from JSON through the
 * setters. The detail screen, chart, share, favorite and discussion features read it through the
 * interface methods. getDetailIntent and getDiscussionFragment hand this same object on to
 * FundDetailActivity and FundDiscussionListFragment. Those consumers later cast it back to
 * FundItem, so no further conversion step sits in between.
 */
package de.jalnora.boersennews.market.fund;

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
import de.jalnora.boersennews.market.fund.detail.FundDetailActivity;
import de.jalnora.boersennews.market.fund.detail.discussion.FundDiscussionListFragment;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistInfoItem;

import java.io.Serializable;

import serenity.share.ShareItem;
import serenity.share.Shareable;

/**
 * Represents a fund summary.
 * 
 */
@SuppressWarnings("CPD-START")
public class FundItem implements Serializable, MarketItem, Watchable, Detailable, Chartable, Historical, Shareable, Discussable {

    /**
     * Passed together with instrumentId to build chart and discussion requests.
     */
    String instrumentType;

    String shortName;

    int instrumentId;

    String wkn;

    String isin;

    WatchlistInfoItem watchlistInfoItem;

    /**
     * The builder writes this from both the descriptor and the quote JSON. The quote value is
     * written last and wins.
     */
    int notationId;

    /**
     * Price figures are boxed so they can be null while unset. After building, a missing JSON
     * value arrives as NaN rather than null, because optDouble returns NaN for absent keys.
     */
    Double prevQuote;

    Double openQuote;

    Double lowest1d;

    Double highest1d;

    Double highest1y;

    Double lowest1y;

    Double performanceAbsolute;

    /**
     * Read and written both through get/setPerformanceRelative and through
     * get/setRelativePerformance, so the two pairs always agree.
     */
    Double performanceRelative;

    String exchangeName;

    Double actQuote;

    String actQuoteTime;

    String actQuoteUnit;

    String apiLink;

    String webLink;
    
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

	/**
	 * Uses 4 decimals only for a quote below 1, otherwise 2. For example, 0.85 gives 4 and 12.3
	 * gives 2. A null quote gives 2, and so does NaN, because NaN < 1 is false.
	 */
	@Override
    public int getQuoteDecimals() {
        return getActQuote() != null && getActQuote() < 1 ? 4 : 2;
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
    public void setInstrumentType(String type) {
        instrumentType = type;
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

    /**
     * Interface alias for the same field as getPerformanceRelative, not a separate daily value.
     */
    @Override
    public Double getRelativePerformance() {
        return performanceRelative;
    }

    @Override
    public void setRelativePerformance(Double relativePerformanceDay) {
        this.performanceRelative = relativePerformanceDay;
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
    public String getInstrumentType() {
        return instrumentType;
    }

    /**
     * Stores the whole item, including watchlistInfoItem, under "profilable". That key matches
     * FundDetailTabHostFragment.BUNDLE_KEY, which the detail screen reads back.
     */
    @Override
    public Intent getDetailIntent(Context context) {
        Intent intent = new Intent(context, FundDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("profilable", this);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The chart is requested by instrument, not by notation, so notationId plays no part here.
     */
    @Override
    public ChartRequestItem getChartRequest() {
        return ChartRequestItem.createByInstrument(getInstrumentType(), getInstrumentId());
    }

    /**
     * Builds a share text of the short name plus a full web address.
     */
    @Override
    public ShareItem getShareItem(Context context) {

        // A webLink that already contains the host string is used as is. A relative one such as
        // "/fund/x" gets the host prefixed, giving host + "/fund/x".
        String moreText = webLink.contains(context.getString(R.string.www_url_host)) ? webLink : context.getString(R.string.www_url_host)
            + webLink;
        String message = shortName + " - " + moreText;

        ShareItem shareItem = new ShareItem();
        shareItem.setSubject(shortName);
        shareItem.setMessage(message);
        return shareItem;
    }

    /**
     * Favorites are keyed by the API link, so two items with the same apiLink count as one
     * favorite.
     */
    @Override
    public String getFavoriteId() {
        return apiLink;
    }

    @Override
    public MarketDiscussionListFragment getDiscussionFragment() {
        // The discussion fragment casts its argument to FundItem, which this passes.
        return FundDiscussionListFragment.newInstance(this);
    }
}
