/*
 * Retrofit declarations for GET calls under the /cacheable path, served by the client that appends
 * no per-device query parameters. Each method returns an unexecuted Call, and nothing is sent
 * until the caller executes or enqueues it. Where @Wrapped is present, Moshi decodes only the
 * value found under the named key path of the JSON body; other methods decode the whole body into
 * the return type. Because every path starts with a slash, Retrofit resolves it against the root
 * of the configured host, dropping any path in the base URL.
 */
package de.jalnora.boersennews.network;

import com.serjltt.moshi.adapters.Wrapped;

import de.jalnora.boersennews.ad.dianomi.DianomiMix;
import de.jalnora.boersennews.ad.settings.AdSettings;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.message.DeletionReason;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.intelligence.availability.MarketIntelligenceAvailability;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.market.bond.BondOverview;
import de.jalnora.boersennews.market.bond.basedata.BondBaseData;
import de.jalnora.boersennews.market.bond.keydata.BondKeyData;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.derivative.basedata.DerivativeBaseData;
import de.jalnora.boersennews.market.derivative.keydata.DerivativeKeyData;
import de.jalnora.boersennews.market.derivative.list.DerivativeItem;
import de.jalnora.boersennews.market.detail.MarketDetail;
import de.jalnora.boersennews.market.fund.FundOverview;
import de.jalnora.boersennews.market.index.topflop.TopFlop;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.trending.TrendingInstrument;
import de.jalnora.boersennews.market.overview.MarketTeaser;
import de.jalnora.boersennews.market.portfolio.PortfolioResponse;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.market.statebond.StateBondOverview;
import de.jalnora.boersennews.market.stock.basedata.StockBaseData;
import de.jalnora.boersennews.market.stock.keydata.StockKeyData;
import de.jalnora.boersennews.market.trendlist.MarketTrend;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.overview.NewsOverview;
import de.jalnora.boersennews.news.summary.NewsSummaryList;
import de.jalnora.boersennews.user.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Implemented by Retrofit at runtime; Api.boersennewsCacheable holds the instance that is built on
 * the cacheable client.
 */
public interface BoersennewsCacheableApi {

  /**
   * Returns the array under the top-level key, so a body of {"instrumentList":[...]} yields that
   * array as the list.
   */
  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/blockchain")
  Call<List<Instrument>> fetchBlockChainStock();

  /**
   * Primitive int parameters can never be null, so they are always sent; the result is read from
   * the object under the bond key.
   */
  @Wrapped(path = "bond")
  @GET("/cacheable/market/profile/bond/basedata")
  Call<BondBaseData> fetchBondBaseData(
      @Query("instrumentId") int instrumentId
  );

  @Wrapped(path = "bond")
  @GET("/cacheable/market/profile/bond/keydata")
  Call<BondKeyData> fetchBondKeyData(
      @Query("instrumentId") int instrumentId
  );

  @GET("/cacheable/market/bond")
  Call<BondOverview> fetchBondMarket();

  @Wrapped(path = "newsList")
  @GET("/cacheable/news/bond")
  Call<List<News>> fetchBondNews();

  /**
   * Two overloads call the same endpoint: this one identifies the instrument by numeric id, the
   * next one by ISIN. Retrofit leaves a null interval out of the URL.
   */
  @Wrapped(path = "chartData")
  @GET("/cacheable/chart/instrument")
  Call<ChartData> fetchChart(
      @Query("instrumentId") int instrumentId,
      @Query("marketPlaceId") int marketPlaceId,
      @Query("interval") String interval
  );

  /**
   * A null isin drops that parameter, so the query carries only marketPlaceId and interval.
   */
  @Wrapped(path = "chartData")
  @GET("/cacheable/chart/instrument")
  Call<ChartData> fetchChart(
      @Query("isin") String isin,
      @Query("marketPlaceId") int marketPlaceId,
      @Query("interval") String interval
  );

  @Wrapped(path = "reasonList")
  @GET("/cacheable/topic/posting/delete/reasonlist")
  Call<List<DeletionReason>> fetchCommentDeletionReasons();

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/commodity")
  Call<List<Instrument>> fetchCommodityMarket();

  @Wrapped(path = "newsList")
  @GET("/cacheable/news/commodity")
  Call<List<News>> fetchCommodityNews();

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/profile/index/constituent")
  Call<List<Instrument>> fetchConstituent(
      @Query("instrumentId") int instrumentId
  );

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/cryptocurrency")
  Call<List<Instrument>> fetchCryptoCurrency();

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/currency")
  Call<List<Instrument>> fetchCurrencyMarket();

  @Wrapped(path = "newsList")
  @GET("/cacheable/news/currency")
  Call<List<News>> fetchCurrencyNews();

  /**
   * Unlike the bond and stock profile calls, the derivative base and figures calls decode the body
   * without unwrapping it.
   */
  @GET("/cacheable/market/profile/derivative/base")
  Call<DerivativeBaseData> fetchDerivativeBaseData(
      @Query("instrumentId") int instrumentId
  );

  @GET("/cacheable/market/profile/derivative/figures")
  Call<DerivativeKeyData> fetchDerivativeKeyData(
      @Query("instrumentId") int instrumentId
  );

  /**
   * Two-level unwrap: the array is read from body.list.itemList. Null String filters are left out
   * of the query, minRange is always sent, and the Java parameter page goes out under the name
   * currentPage.
   */
  @Wrapped(path = {"list", "itemList"})
  @GET("/cacheable/market/derivativelist")
  Call<List<DerivativeItem>> fetchDerivativeList(
      @Query("isin") String isin,
      @Query("category") String category,
      @Query("typeCallPut") String typeCallPut,
      @Query("minRange") int minRange,
      @Query("sortDir") String sortDir,
      @Query("currentPage") int page
  );

  /**
   * The whole body is decoded as DianomiMix. This call goes to the main API host, not to the ad
   * service host.
   */
  @GET("/cacheable/news/dianomiads")
  Call<DianomiMix> fetchDianomiMix(
      @Query("newsId") int newsId,
      @Query("newsCount") int newsCount,
      @Query("adCount") int adCount
  );

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/europe")
  Call<List<Instrument>> fetchEuropeMarket();

  /**
   * The wire name is notificationId whatever the Java parameter is called; the single object under
   * the instrument key is returned.
   */
  @Wrapped(path = "instrument")
  @GET("/cacheable/push/instrument")
  Call<Instrument> fetchFeedInstrument(
      @Query("notificationId") int notitificationId
  );

  @GET("/cacheable/market/fund")
  Call<FundOverview> fetchFundMarket();

  @Wrapped(path = "newsList")
  @GET("/cacheable/news/fund")
  Call<List<News>> fetchFundNews();

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/germany")
  Call<List<Instrument>> fetchGermanyMarket();

  @Wrapped(path = "blogList")
  @GET("/cacheable/market/bloglist")
  Call<List<Blog>> fetchInstrumentBlogList(
      @Query("instrumentId") int instrumentId,
      @Query("page") int page
  );

  /**
   * Retrofit turns the enum into the query value with toString(), because the Moshi converter
   * supplies no string converter. The constant name is sent unless Legal.Type overrides toString.
   */
  @Wrapped(path = "legal")
  @GET("/cacheable/legal")
  Call<Legal> fetchLegal(
      @Query("key") Legal.Type type
  );

  @Wrapped(path = "blogList")
  @GET("/cacheable/community/bloglist")
  Call<List<Blog>> fetchLatestBlogList(
      @Query("page") int page
  );

  @Wrapped(path = "calendarList")
  @GET("/cacheable/market/calendar")
  Call<List<MarketCalendarItem>> fetchMarketCalendar();

  /**
   * Same pairing as fetchChart: an id overload and an ISIN overload call one profile endpoint and
   * decode the whole body.
   */
  @GET("/cacheable/market/profile")
  Call<MarketDetail> fetchMarketDetail(
      @Query("instrumentId") int instrumentId,
      @Query("marketPlaceId") int marketPlaceId
  );

  @GET("/cacheable/market/profile")
  Call<MarketDetail> fetchMarketDetail(
      @Query("isin") String isin,
      @Query("marketPlaceId") int marketPlaceId
  );

  /**
   * Decodes the object found under the appAIConfiguration key.
   */
  @Wrapped(path = "appAIConfiguration")
  @GET("/cacheable/ai/configuration")
  Call<MarketIntelligenceAvailability> fetchMarketIntelligenceAvailability();

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/app/home/market")
  Call<List<Instrument>> fetchMarketOverview();

  @GET("/cacheable/market/overview")
  Call<MarketTeaser> fetchMarketTeaser();

  @Wrapped(path = "topicList")
  @GET("/cacheable/community/hotinstrumentlist")
  Call<List<Topic>> fetchMarketTopicList(
      @Query("page") int page
  );

  @GET("/cacheable/app/trend/instrument")
  Call<MarketTrend> fetchMarketTrend();

  /**
   * The items under the postingList key are decoded as Topic objects.
   */
  @Wrapped(path = "postingList")
  @GET("/cacheable/topic/posting/rankinglist")
  Call<List<Topic>> fetchMostEmojisTopicList(
      @Query("page") int page
  );

  @Wrapped(path = "userList")
  @GET("/cacheable/community/mostfollowerslist")
  Call<List<User>> fetchMostFollowersList();

  @Wrapped(path = "news")
  @GET("/cacheable/news/detail")
  Call<News> fetchNews(
      @Query("newsId") int newsId
  );

  @Wrapped(path = "newsList")
  @GET("/cacheable/market/profile/news")
  Call<List<News>> fetchNewsList(
      @Query("instrumentId") int instrumentId
  );

  /**
   * newsIds is one string that the caller builds from the ids; a null value leaves the parameter
   * out.
   */
  @GET("/cacheable/news/ai/summary")
  Call<NewsSummaryList> fetchNewsListSummary(
      @Query("newsIds") String newsIds
  );

  @GET("/cacheable/news/overview")
  Call<NewsOverview> fetchNewsOverview();

  /**
   * The body is decoded whole; sorting is passed through as given, and a null value drops it.
   */
  @GET("/cacheable/app/profile/other/portfolio")
  Call<PortfolioResponse> fetchPortfolio(
      @Query("userId") int userId,
      @Query("sorting") String sorting
  );

  @Wrapped(path = "quoteList")
  @GET("/cacheable/quote/quotelist")
  Call<List<Quote>> fetchQuoteList(
      @Query("instrumentId") int instrumentId
  );

  @GET("/cacheable/market/statebond")
  Call<StateBondOverview> fetchStateBondMarket();

  @Wrapped(path = "baseData")
  @GET("/cacheable/market/profile/stock/basedata")
  Call<StockBaseData> fetchStockBaseData(
      @Query("instrumentId") int instrumentId
  );

  @Wrapped(path = "newsList")
  @GET("/cacheable/news/stock")
  Call<List<News>> fetchStockNews();

  @Wrapped(path = "topFlop")
  @GET("/cacheable/market/profile/index/topflop")
  Call<TopFlop> fetchTopFlop(
      @Query("instrumentId") int instrumentId
  );

  @Wrapped(path = "newsList")
  @GET("/cacheable/news/topnews")
  Call<List<News>> fetchTopNews();

  @Wrapped(path = "userList")
  @GET("/cacheable/community/topuserlist")
  Call<List<User>> fetchUserRankingList(
      @Query("page") int page
  );

  @Wrapped(path = "instrumentTopList")
  @GET("/cacheable/app/trend/instrument/toplist")
  Call<List<TrendingInstrument>> fetchTrendingInstrumentList();

  @Wrapped(path = "userList")
  @GET("/cacheable/topic/search/user")
  Call<List<User>> fetchAllTopicUsers(
      @Query("topicId") int topicId
  );

  @Wrapped(path = "blogList")
  @GET("/cacheable/user/bloglist")
  Call<List<Blog>> fetchUserBlogList(
      @Query("userId") int userId,
      @Query("page") int page
  );

  @Wrapped(path = "instrumentList")
  @GET("/cacheable/market/world")
  Call<List<Instrument>> fetchWorldMarket();

  /**
   * Key data comes from the landscape endpoint and is read from under the keyData key.
   */
  @Wrapped(path = "keyData")
  @GET("/cacheable/market/profile/stock/keydata/landscape")
  Call<StockKeyData> fetchYearlyStockKeyData(
      @Query("instrumentId") int instrumentId
  );

  /**
   * The two hashtag lookups share the same response shape and differ only in endpoint:
   * autocomplete here, search in the next method.
   */
  @Wrapped(path = "hashTagList")
  @GET("/cacheable/hashtag/autocomplete")
  Call<List<Hashtag>> searchHashtagsForAlert(
      @Query("query") String query
  );

  @Wrapped(path = "hashTagList")
  @GET("/cacheable/hashtag/search")
  Call<List<Hashtag>> searchHashtags(
      @Query("query") String query
  );

  /**
   * The cacheable client does not append osName, so this call carries it as its own argument.
   */
  @GET("/cacheable/ad/settings")
  Call<AdSettings> fetchAdSettings(@Query("osName") String osName);

}
