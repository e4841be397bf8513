/*
 * Holds the sections of the news overview as separate lists, each of which may be null until its
 * setter runs. Every getter returns a fresh empty list in place of null, so callers can iterate or
 * addAll without checks. Anything added to that empty list is not kept. getAllNews joins the six
 * news sections in a fixed order and leaves out trading tips and feeds.
 */
package de.jalnora.boersennews.news.overview;

import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.market.tradingtip.TradingTip;
import de.jalnora.boersennews.news.News;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class NewsOverview {
  List<News> bondNewsList;
  List<News> commodityNewsList;
  List<News> currencyNewsList;
  List<Feed> feedList;
  List<News> fundNewsList;
  List<News> stockNewsList;
  List<News> topNewsList;
  List<TradingTip> tradingTipList;

  /**
   * The order is top, stock, bond, commodity, currency, fund. Duplicates are kept, so an item
   * present in two sections appears twice.
   */
  public List<News> getAllNews() {
    List<News> list = new ArrayList<>();

    list.addAll(getTopNewsList());
    list.addAll(getStockNewsList());
    list.addAll(getBondNewsList());
    list.addAll(getCommodityNewsList());
    list.addAll(getCurrencyNewsList());
    list.addAll(getFundNewsList());

    return list;
  }

  public List<News> getBondNewsList() {
    // A non-null list is returned as the stored instance itself, so changes made through it alter
    // this object.
    return bondNewsList == null ? new ArrayList<>() : bondNewsList;
  }

  public List<News> getCommodityNewsList() {
    return commodityNewsList == null ? new ArrayList<>() : commodityNewsList;
  }

  public List<News> getCurrencyNewsList() {
    return currencyNewsList == null ? new ArrayList<>() : currencyNewsList;
  }

  public List<Feed> getFeedList() {
    return feedList == null ? new ArrayList<>() : feedList;
  }

  public List<News> getFundNewsList() {
    return fundNewsList == null ? new ArrayList<>() : fundNewsList;
  }

  public List<News> getStockNewsList() {
    return stockNewsList == null ? new ArrayList<>() : stockNewsList;
  }

  public List<News> getTopNewsList() {
    return topNewsList == null ? new ArrayList<>() : topNewsList;
  }

  public List<TradingTip> getTradingTipList() {
    return tradingTipList == null ? new ArrayList<>() : tradingTipList;
  }

  @Override
  public int hashCode() {
    // Hashes the raw fields, so a null list and an empty list give different hashes even though
    // the getters treat them alike.
    return Objects.hash(tradingTipList, topNewsList, stockNewsList, bondNewsList, commodityNewsList,
        currencyNewsList, fundNewsList, feedList);
  }

  public void setBondNewsList(List<News> bondNewsList) {
    this.bondNewsList = bondNewsList;
  }

  public void setCommodityNewsList(List<News> commodityNewsList) {
    this.commodityNewsList = commodityNewsList;
  }

  public void setCurrencyNewsList(List<News> currencyNewsList) {
    this.currencyNewsList = currencyNewsList;
  }

  public void setFeedList(List<Feed> feedList) {
    this.feedList = feedList;
  }

  public void setFundNewsList(List<News> fundNewsList) {
    this.fundNewsList = fundNewsList;
  }

  public void setStockNewsList(List<News> stockNewsList) {
    this.stockNewsList = stockNewsList;
  }

  public void setTopNewsList(List<News> topNewsList) {
    this.topNewsList = topNewsList;
  }

  public void setTradingTipList(List<TradingTip> tradingTipList) {
    this.tradingTipList = tradingTipList;
  }
}
