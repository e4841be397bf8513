/*
 * Serializable model of one currency pair quote that is filled field by field, for example by
 * CurrencyDetailItemBuilder from JSON, and then handed between screens. Besides plain accessors,
 * it derives four things: a chart request from the source and target ISO codes, a detail intent
 * carrying the whole object, a share text built from the short name and web link, and a discussion
 * fragment. The relative performance field is reached through two getter and setter pairs, and the
 * API link also serves as the favourite id.
 */
package de.jalnora.boersennews.market.currency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.Discussable;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartRequestItem;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.currency.detail.CurrencyDetailActivity;
import de.jalnora.boersennews.market.currency.detail.discussion.CurrencyDiscussionListFragment;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.Historical;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistInfoItem;

import java.io.Serializable;

import serenity.share.ShareItem;
import serenity.share.Shareable;

public class CurrencyItem implements Serializable, MarketItem, Watchable, Detailable, Chartable, Historical, Shareable, Discussable {

  /**
   * Keys under which CurrencyDetailItemBuilder reads the target and source ISO codes from the
   * descriptor JSON.
   */
  public static final String TARGET_ISO = "targetIso";
  public static final String SOURCE_ISO = "sourceIso";
  WatchlistInfoItem watchlistInfoItem;
  String instrumentType;
  String shortName;
  String wkn;
  String isin;
  int instrumentId;
  int notationId;
  String actQuoteUnit;
  /**
   * Quote values are boxed Doubles, so a field that was never set is null, while a value filled by
   * the builder from a missing JSON key is NaN instead.
   */
  Double actQuote;
  Double prevQuote;
  String actQuoteTime;
  Double openQuote;
  Double lowest1d;
  Double highest1d;
  Double lowest1y;
  Double highest1y;
  String apiLink;
  /**
   * Backs both getPerformanceRelative and getRelativePerformance, so a write through either setter
   * is seen by both getters.
   */
  Double performanceRelative;
  Double performanceAbsolute;
  String webLink;
  String exchangeName;
  String sourceIso;
  String targetIso;

  public CurrencyItem() {
    super();
  }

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
   * Second accessor for performanceRelative, demanded by an overridden contract; it returns the
   * same value as getPerformanceRelative.
   */
  @Override
  public Double getRelativePerformance() {
    return performanceRelative;
  }

  @Override
  public void setRelativePerformance(Double relativePerformance) {
    this.performanceRelative = relativePerformance;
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

  public String getSourceIso() {
    return sourceIso;
  }

  public void setSourceIso(String sourceIso) {
    this.sourceIso = sourceIso;
  }

  public String getTargetIso() {
    return targetIso;
  }

  public void setTargetIso(String targetIso) {
    this.targetIso = targetIso;
  }

  @Override
  public ChartRequestItem getChartRequest() {
    // The chart is requested by ISO codes rather than by ids, and the target is passed before the
    // source: with sourceIso "EUR" and targetIso "USD", the call receives (instrumentType, "USD",
    // "EUR").
    return ChartRequestItem.createByIso(getInstrumentType(), getTargetIso(), getSourceIso());
  }

  @Override
  public Intent getDetailIntent(Context context) {
    Intent intent = new Intent(context, CurrencyDetailActivity.class);
    Bundle bundle = new Bundle();
    // The whole item travels as a Serializable in the extras under "profilable", so each
    // non-transient field, watchlistInfoItem included, has to be serializable itself.
    bundle.putSerializable("profilable", this);
    intent.putExtras(bundle);
    return intent;
  }

  @Override
  public ShareItem getShareItem(Context context) {
    String shareSubjectFormat = shortName;
    // The web link gets the www host string prepended unless it already contains that host. A
    // relative link "/x" therefore becomes host + "/x", a builder-filled empty link becomes just
    // the host, and a null link throws NullPointerException at contains.
    String shareTextFormat = shareSubjectFormat + " - " + (getWebLink().contains(context.getString(R.string.www_url_host)) ? getWebLink() : context.getString(R.string.www_url_host) + getWebLink());

    ShareItem shareItem = new ShareItem();
    shareItem.setSubject(shareSubjectFormat);
    shareItem.setMessage(shareTextFormat);
    return shareItem;
  }

  @Override
  public String getFavoriteId() {
    // The API link doubles as the favourite id, so an item whose apiLink was never set returns
    // null here.
    return apiLink;
  }

  @Override
  public MarketDiscussionListFragment getDiscussionFragment() {
    // Each call creates a new discussion fragment bound to this item.
    return CurrencyDiscussionListFragment.newInstance(this);
  }

  @Override
  public int getQuoteDecimals() {
    // A fixed 4 is returned regardless of the quote value or currency pair.
    return 4;
  }

}
