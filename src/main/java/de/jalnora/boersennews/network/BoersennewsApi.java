/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation at runtime, and each method returns an unexecuted Call, so no request is sent
 * until the caller runs execute() or enqueue(). Every path starts with "/", so it resolves against
 * the host root of the configured base URL and replaces any path the base URL has. Where @Wrapped
 * names a path, the response converter reads only the JSON member at that path into the declared
 * return type. Otherwise the whole body maps to that type. Most reads, toggles and tracking calls
 * are GET requests carrying @Query values. Text and images go as form-encoded POST fields, and a
 * few structured values go as a converter-serialized @Body. Many methods are overloads or siblings
 * on one path that differ only in the parameters they add.
 */
package de.jalnora.boersennews.network;

import com.serjltt.moshi.adapters.Wrapped;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogInfo;
import de.jalnora.boersennews.blog.rating.BlogRating;
import de.jalnora.boersennews.chat.Chat;
import de.jalnora.boersennews.chat.info.ChatInfo;
import de.jalnora.boersennews.chat.meta.ChatMetaList;
import de.jalnora.boersennews.community.overview.CommunityOverview;
import de.jalnora.boersennews.discussion.Discussion;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.overview.MessageOverview;
import de.jalnora.boersennews.discussion.survey.Survey;
import de.jalnora.boersennews.discussion.survey.SurveyCreationResult;
import de.jalnora.boersennews.discussion.survey.SurveyManager;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.feed.settings.FeedSettings;
import de.jalnora.boersennews.hashtag.HashtagAlert;
import de.jalnora.boersennews.home.Home;
import de.jalnora.boersennews.home.timeline.Timeline;
import de.jalnora.boersennews.home.timeline.settings.TimelineSettings;
import de.jalnora.boersennews.intelligence.MarketIntelligenceItem;
import de.jalnora.boersennews.intelligence.MarketIntelligenceItemWrapper;
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.market.alert.AlertSettings;
import de.jalnora.boersennews.market.alert.quote.QuoteAlert;
import de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio;
import de.jalnora.boersennews.market.instrument.missing.InstrumentImportResult;
import de.jalnora.boersennews.market.investor.MarketInvestor;
import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.market.portfolio.PortfolioResponse;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrder;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.market.tradingtip.TradingTip;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortRemoteStorage;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.notification.dialog.NotificationInfo;
import de.jalnora.boersennews.search.community.CommunitySearchResult;
import de.jalnora.boersennews.search.community.CommunityTopSearch;
import de.jalnora.boersennews.search.market.MarketSearchResult;
import de.jalnora.boersennews.search.market.MarketTopSearch;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserResponse;
import de.jalnora.boersennews.user.follower.UserFollowerList;
import de.jalnora.boersennews.user.notes.UserNotes;
import de.jalnora.boersennews.user.visitor.Visitor;
import de.jalnora.boersennews.user.visitor.settings.VisitorSettings;
import de.jalnora.boersennews.widget.WidgetData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BoersennewsApi {
    /**
     * The "user" member of the response is unwrapped into User. With the default failOnNotFound, a
     * body lacking that key fails conversion instead of yielding null. The no-argument fetchUser
     * further down uses another path and returns the full UserResponse unwrapped.
     */
    @Wrapped(path = "user")
    @GET("/app/profile/other")
    Call<User> fetchUser(@Query("userId") int userId);

    /**
     * Like the other paged endpoints here, page is sent exactly as the caller passes it; the
     * interface keeps no paging state, so the caller must track and advance the page number.
     */
    @Wrapped(path = "userList")
    @GET("/topic/user/accepteduserlist")
    Call<List<TopicUser>> fetchTopicUserList(@Query("topicId") int topicId, @Query("page") int page);

    /**
     * Followers and followed users both deserialize into UserFollowerList, but from different
     * keys, "followerList" here and "iFollowerList" below. Each key must match its endpoint's
     * response, or conversion fails.
     */
    @Wrapped(path = "followerList")
    @GET("/app/profile/other/follower")
    Call<UserFollowerList> fetchFollowerList(@Query("userId") int userId, @Query("page") int page);

    @Wrapped(path = "iFollowerList")
    @GET("/app/profile/other/ifollow")
    Call<UserFollowerList> fetchFollowingList(@Query("userId") int userId, @Query("page") int page);

    @Wrapped(path = "overview")
    @GET("/community")
    Call<CommunityOverview> fetchCommunityOverview();

    @GET("/search/instrument/top")
    Call<MarketTopSearch> fetchMarketTopSearch();

    @GET("/search/community/top")
    Call<CommunityTopSearch> fetchCommunityTopSearch();

    @GET("/topic/user/moderatoruserlist")
    @Wrapped(path = "userList")
    Call<List<TopicUser>> fetchTopicModeratorList(@Query("topicId") int topicId);

    @GET("/app/popup/info")
    @Wrapped(path = "popupInfo")
    Call<NotificationInfo> fetchNotificationInfo();

    @GET("/app/home")
    Call<Home> fetchHome();

    /**
     * The topic is created by a GET whose title and teaser travel in the URL query, URL-encoded by
     * Retrofit. The AccessType enum is turned into text by Retrofit's string conversion, by
     * default toString(), which is the constant's name unless the enum overrides it. A null enum
     * value drops the visibility parameter.
     */
    @GET("/topic/theme/create")
    @Wrapped(path = "topic")
    Call<Topic> createTopic(@Query("title") String title, @Query("teaser") String teaser,
            @Query("visibility") Topic.AccessType accessType);

    /**
     * This uses the same path as createTopic and adds instrumentId as the first query parameter.
     * The newly created topic is read from the same "topic" key.
     */
    @GET("/topic/theme/create")
    @Wrapped(path = "topic")
    Call<Topic> createInstrumentTopic(@Query("instrumentId") int instrument, @Query("title") String title,
            @Query("teaser") String teaser, @Query("visibility") Topic.AccessType accessType);

    @GET("/search/community/?isAdEnabled=1")
    Call<CommunitySearchResult> searchCommunity(@Query("query") String query, @Query("limit") int limit);

    /**
     * This overload adds a type filter between query and limit. Overload resolution picks it
     * whenever a String type argument is passed.
     */
    @GET("/search/community/?isAdEnabled=1")
    Call<CommunitySearchResult> searchCommunity(@Query("query") String query, @Query("type") String type,
            @Query("limit") int limit);

    /**
     * failOnNotFound = false means a response without "conversationList" converts to a null
     * ChatMetaList instead of failing, so callers must handle a successful response with a null
     * body.
     */
    @Wrapped(failOnNotFound = false, path = "conversationList")
    @GET("/conversation")
    Call<ChatMetaList> fetchChatMetaList(@Query("page") int page);

    /**
     * The search results come from "searchResultList". The overload below adds the same
     * optional-by-overload type parameter as searchCommunity.
     */
    @GET("/search/instrument")
    @Wrapped(path = "searchResultList")
    Call<List<MarketSearchResult>> searchMarket(@Query("query") String query, @Query("limit") int limit);

    @GET("/search/instrument")
    @Wrapped(path = "searchResultList")
    Call<List<MarketSearchResult>> searchMarket(@Query("query") String query, @Query("type") String type,
            @Query("limit") int limit);

    @GET("/search/news")
    @Wrapped(path = "newsList")
    Call<List<News>> searchNews(@Query("query") String query, @Query("limit") int limit);

    @GET("/topic/instrument")
    @Wrapped(path = "instrumentTopicList")
    Call<List<Topic>> fetchInstrumentTopicList(@Query("instrumentId") int instrumentId, @Query("page") int page);

    /**
     * The add/remove action is fixed in the URL literal, and only topicId is appended. For
     * example, topicId 7 gives /user/topicfavorite/action?type=add&topicId=7. removeFavoriteTopic
     * differs only in that literal.
     */
    @GET("/user/topicfavorite/action?type=add")
    Call<ApiResponse> addFavoriteTopic(@Query("topicId") int topicId);

    @GET("/user/topicfavorite/action?type=remove")
    Call<ApiResponse> removeFavoriteTopic(@Query("topicId") int topicId);

    @GET("/app/home/bloglist")
    @Wrapped(path = "blogList")
    Call<List<Blog>> fetchFollowingBlogList(@Query("page") int page);

    @GET("/blog")
    @Wrapped(path = "blog")
    Call<Blog> fetchBlog(@Query("blogId") int blogId);

    @GET("/blog/info")
    @Wrapped(path = "blogInfo")
    Call<BlogInfo> fetchBlogInfo();

    @GET("/app/home/news")
    @Wrapped(path = "newsList")
    Call<List<News>> fetchPersonalNews();

    /**
     * fetchNotesForInstrument and fetchNotesForAllInstruments share one path. The parameter sent
     * (instrumentId or page) selects the response shape, and each method unwraps its own key,
     * "notes" for a single object and "notesList" for a list.
     */
    @GET("/user/instrument/notes/get")
    @Wrapped(path = "notes")
    Call<InstrumentNotes> fetchNotesForInstrument(@Query("instrumentId") int instrumentId);

    @GET("/user/instrument/notes/get")
    @Wrapped(path = "notesList")
    Call<List<InstrumentNotes>> fetchNotesForAllInstruments(@Query("page") int page);

    @GET("/app/popup/dailyquestion")
    Call<ApiResponse> answerDailyQuestion(@Query("dailyAnswer") int dailyAnswer);

    /**
     * The long is sent unchanged as its decimal text under resetTime; nothing here converts or
     * scales it.
     */
    @GET("/app/popup/reset")
    Call<ApiResponse> resetNotificationInfo(@Query("resetTime") long remindLaterDuration);

    /**
     * The four community topic lists differ only in path and wrapper key. Only the latest-topics
     * endpoint uses "latestTopicList", and the other three use "topicList".
     */
    @GET("/community/latesttopiclist")
    @Wrapped(path = "latestTopicList")
    Call<List<Topic>> fetchLatestTopicList(@Query("page") int page);

    @GET("/community/newthemelist")
    @Wrapped(path = "topicList")
    Call<List<Topic>> fetchNewTopicList(@Query("page") int page);

    @GET("/community/topactivetopiclist")
    @Wrapped(path = "topicList")
    Call<List<Topic>> fetchMostActiveTopicList24h(@Query("page") int page);

    @GET("/community/hotthemelist")
    @Wrapped(path = "topicList")
    Call<List<Topic>> fetchMostActiveTopicList(@Query("page") int page);

    @GET("/market/profile/portfolio")
    Call<MarketDetailPortfolio> fetchInstrumentPortfolio(@Query("instrumentId") int instrumentId);

    /**
     * sorting is a free string passed through verbatim, so the caller must supply a value the
     * server recognises.
     */
    @GET("/investor/investorlist")
    @Wrapped(path = "investorList")
    Call<List<MarketInvestor>> fetchInvestorList(@Query("instrumentId") int instrumentId, @Query("sorting") String sorting, @Query(
            "page") int page);

    @GET("/news/tradingalert/tradingalertlist")
    @Wrapped(path = "tradingTipList")
    Call<List<TradingTip>> fetchTradingTipList();

    /**
     * The parameter is named tradingTipId in Java but is sent as "tradingAlertId", matching the
     * path naming.
     */
    @GET("/news/tradingalert/detail")
    @Wrapped(path = "tradingTip")
    Call<TradingTip> fetchTradingTip(@Query("tradingAlertId") int tradingTipId);

    /**
     * The literal "sync=1" is always part of this request. The result is the full UserResponse,
     * with no unwrapping.
     */
    @GET("/app/profile/my?sync=1")
    Call<UserResponse> fetchUser();

    @GET("/app/widget")
    Call<WidgetData> fetchWidgetData();

    @FormUrlEncoded
    @POST("/user/edit")
    Call<ApiResponse> editUserProfile(@Field("image") String base64EncodedImage, @Field("removePhoto") int removePhoto,
            @Field("bio") String bioText, @Field("removeBio") int removeBio,
            @Field("isGoogleVisionEnabled") Integer isGoogleVisionEnabled);

    /**
     * editUserCredentials, editUserProfile and editUserEmail all post to /user/edit with different
     * field sets. Any String passed as null here is left out of the body.
     */
    @POST("/user/edit")
    @FormUrlEncoded
    Call<ApiResponse> editUserCredentials(@Field("username") String username, @Field("email") String email,
            @Field("password") String password, @Field("newPassword") String newPassword);

    @POST("/user/instrument/notes/set")
    @FormUrlEncoded
    Call<ApiResponse> editUserInstrumentNotes(@Field("instrumentId") int instrumentId, @Field("notes") String notes);

    /**
     * A boolean field is converted with toString(), so the body carries triggerDoi=true or
     * triggerDoi=false.
     */
    @POST("/user/edit")
    @FormUrlEncoded
    Call<ApiResponse> editUserEmail(@Field("email") String email, @Field("triggerDoi") boolean triggerDoi);

    /**
     * Both strings are posted as form fields exactly as the caller prepares them; the interface
     * does no hashing or encoding beyond form URL-encoding.
     */
    @POST("/user/edit/password")
    @FormUrlEncoded
    Call<ApiResponse> editUserPassword(@Field("password") String password, @Field("sha1") String passwordSHA1);

    @GET("/user/logout")
    Call<ApiResponse> logoutUser();

    @GET("/user/migrate")
    Call<ApiResponse> migrateWatchlist();

    /**
     * Unlike most read endpoints, login and register return the whole UserResponse rather than
     * unwrapping a member.
     */
    @FormUrlEncoded
    @POST("/user/login")
    Call<UserResponse> loginUser(@Field("username") String username, @Field("password") String password,
            @Field("sha1") String sha1);

    /**
     * The push token goes into the form body under "token", next to the credentials.
     */
    @FormUrlEncoded
    @POST("/user/register")
    Call<UserResponse> registerUser(@Field("username") String username, @Field("email") String email,
            @Field("password") String password, @Field("sha1") String sha1, @Field("token") String pushToken);

    @FormUrlEncoded
    @POST("/user/delete")
    Call<ApiResponse> deleteAccount(@Field("password") String password, @Field("email") String email);

    @GET("/user/password/reset")
    Call<ApiResponse> resetPassword(@Query("email") String email);

    @GET("/conversation/unblock")
    Call<ApiResponse> unblockChat(@Query("conversationId") int conversationId);

    @GET("/conversation/block")
    Call<ApiResponse> blockChat(@Query("conversationId") int conversationId);

    @GET("/user/blocked/userlist")
    @Wrapped(path = "blockedUserList")
    Call<List<User>> fetchBlockedUserList();

    /**
     * User blocking identifies the other user by "otherUserId", whereas ignoreUser and
     * unignoreUser below use "userId".
     */
    @GET("/user/block")
    Call<ApiResponse> blockUser(@Query("otherUserId") int userId);

    @GET("/user/unblock")
    Call<ApiResponse> unblockUser(@Query("otherUserId") int userId);

    @POST("/user/report")
    @FormUrlEncoded
    Call<ApiResponse> reportUser(@Field("userId") int userId, @Field("content") String reason);

    /**
     * Follow and unfollow name the same role differently: "iFollowUserId" when adding and
     * "followedUserId" when deleting.
     */
    @GET("/user/follower/add")
    Call<ApiResponse> followUser(@Query("iFollowUserId") int userId);

    @GET("/user/follower/delete")
    Call<ApiResponse> unfollowUser(@Query("followedUserId") int userId);

    @GET("/user/ignore/add")
    Call<ApiResponse> ignoreUser(@Query("userId") int userId);

    @GET("/user/ignore/remove")
    Call<ApiResponse> unignoreUser(@Query("userId") int userId);

    @POST("/user/notes/set")
    @FormUrlEncoded
    Call<ApiResponse> editUserNotes(@Field("otherUserId") int userId, @Field("notes") String notes);

    @GET("/user/notes/get")
    @Wrapped(path = "notes")
    Call<UserNotes> fetchUserNotes(@Query("otherUserId") int userId);

    /**
     * Each list in this group has an overload without userId. Because a primitive int can never be
     * null and so cannot be omitted, leaving the parameter out of the signature is the only way to
     * send a request with no userId.
     */
    @GET("/user/posting")
    @Wrapped(path = "userTopicList")
    Call<List<Topic>> fetchUserCommentList(@Query("page") int page);

    @GET("/user/posting")
    @Wrapped(path = "userTopicList")
    Call<List<Topic>> fetchUserCommentList(@Query("userId") int userId, @Query("page") int page);

    @GET("/user/posting/likelist")
    @Wrapped(path = "postingList")
    Call<List<Topic>> fetchLikedCommentList(@Query("page") int page);

    @GET("/user/posting/likelist")
    @Wrapped(path = "postingList")
    Call<List<Topic>> fetchLikedCommentList(@Query("userId") int userId, @Query("page") int page);

    @GET("/community/mythemelist")
    @Wrapped(path = "topicList")
    Call<List<Topic>> fetchUserTopicList(@Query("page") int page);

    @GET("/community/mythemelist")
    @Wrapped(path = "topicList")
    Call<List<Topic>> fetchUserTopicList(@Query("userId") int userId, @Query("page") int page);

    @GET("/topic/posting/report/my")
    @Wrapped(path = "reportedTopicList")
    Call<List<Topic>> fetchReportedCommentList();

    /**
     * The response is read whole as PortfolioResponse; sorting is forwarded verbatim.
     */
    @GET("/app/profile/my/portfolio")
    Call<PortfolioResponse> fetchPortfolio(@Query("sorting") String sorting);

    @GET("/portfolio/other/transactionlist")
    @Wrapped(path = "transactionList")
    Call<List<PortfolioTransaction>> fetchPortfolioTransactionList(@Query("userId") int userId, @Query("page") int page);

    /**
     * This overload narrows the transaction list to one instrument by inserting instrumentId
     * between userId and page.
     */
    @GET("/portfolio/other/transactionlist")
    @Wrapped(path = "transactionList")
    Call<List<PortfolioTransaction>> fetchPortfolioTransactionList(@Query("userId") int userId, @Query(
            "instrumentId") int instrumentId, @Query("page") int page);

    @GET("/portfolio/other/queue/queuelist")
    @Wrapped(path = "transactionQueueList")
    Call<List<PortfolioOrder>> fetchPortfolioOrderList(@Query("userId") int userId, @Query("page") int page);

    /**
     * Doubles are converted with toString(), so a quote of 12.5 is sent as "12.5", but 10000000.0
     * is sent as "1.0E7", because Double.toString switches to scientific notation at 10^7. created
     * is a caller-formatted date string, and null leaves it out.
     */
    @GET("/portfolio/buy")
    Call<ApiResponse> buyForPortfolio(@Query("instrumentId") int instrumentId, @Query(
            "marketPlaceId") int marketPlaceId, @Query("quote") double quote, @Query("count") int count,
            @Query("created") String startDateString);

    /**
     * This overload sends only instrument, market place and count, with no quote or created.
     */
    @GET("/portfolio/buy")
    Call<ApiResponse> buyForPortfolio(@Query("instrumentId") int instrumentId, @Query(
            "marketPlaceId") int marketPlaceId, @Query("count") int count);

    /**
     * The order puts count before quote, the reverse of buyForPortfolio. Swapping these arguments
     * at a call site does not compile, because a double cannot be passed where an int is expected.
     */
    @GET("/portfolio/buy/queue")
    Call<ApiResponse> addPortfolioBuyOrder(@Query("instrumentId") int instrumentId, @Query(
            "marketPlaceId") int marketPlaceId, @Query("count") int count, @Query("quote") double quote);

    /**
     * The sell endpoints mirror the buy ones in both overloads and parameter order.
     */
    @GET("/portfolio/sell")
    Call<ApiResponse> sellFromPortfolio(@Query("instrumentId") int instrumentId, @Query(
            "marketPlaceId") int marketPlaceId, @Query("quote") double quote, @Query("count") int count,
            @Query("created") String startDateString);

    @GET("/portfolio/sell")
    Call<ApiResponse> sellFromPortfolio(@Query("instrumentId") int instrumentId, @Query(
            "marketPlaceId") int marketPlaceId, @Query("count") int count);

    @GET("/portfolio/sell/queue")
    Call<ApiResponse> addPortfolioSellOrder(@Query("instrumentId") int instrumentId, @Query(
            "marketPlaceId") int marketPlaceId, @Query("count") int count, @Query("quote") double quote);

    @GET("/portfolio/my/queue/delete")
    Call<ApiResponse> deletePortfolioOrder(@Query("queueId") int portfolioOrderId);

    /**
     * The position is addressed by "pfInstrumentId", a portfolio-specific id, not the instrumentId
     * used by the buy and sell calls.
     */
    @GET("/portfolio/delete")
    Call<ApiResponse> deletePortfolioPosition(@Query("pfInstrumentId") int portfolioInstrumentId);

    /**
     * AlertSettings is deserialized from the full body, while the alert list below is unwrapped
     * from "alertList".
     */
    @GET("/user/alert/quote")
    Call<AlertSettings> fetchAlertSettings(@Query("instrumentId") int instrumentId);

    @GET("/user/alert")
    @Wrapped(path = "alertList")
    Call<List<Alert>> fetchAlertList();

    /**
     * All thirteen parameters are query values. The ints and doubles are always sent, while a null
     * QuoteAlert.Chosen is dropped. The absolute and relative halves each have their own enabled
     * flag, market place, choice and min/current/max values, and the caller picks the numeric
     * encoding of the int flags.
     */
    @GET("/user/alert/quote/add")
    Call<ApiResponse> setQuoteAlert(@Query("instrumentId") int instrumentId,
            @Query("isAbsoluteQuoteAlertEnabled") int isAbsoluteEnabled, @Query("marketPlaceId") int marketPlaceId,
            @Query("chosen") QuoteAlert.Chosen typeOfAlert, @Query("quoteMin") double startValue,
            @Query("current") double currentValue, @Query("quoteMax") double endValue,
            @Query("isRelativeQuoteAlertEnabled") int isRelativeEnabled,
            @Query("marketPlaceRelativeId") int relativeMarketPlaceId,
            @Query("chosenRelative") QuoteAlert.Chosen typeOfRelativeQuotaAlert,
            @Query("quoteRelativeMin") double startRelativeQuotaValue,
            @Query("currentRelative") double currentRelativeQuotaValue, @Query("quoteRelativeMax") double endRelativeQuotaValue);

    @GET("/user/alert/news/add")
    Call<ApiResponse> enableNewsAlert(@Query("instrumentId") int instrumentId);

    @GET("/user/alert/news/delete")
    Call<ApiResponse> disableNewsAlert(@Query("instrumentId") int instrumentId);

    @GET("/feed/push")
    @Wrapped(path = "feedList")
    Call<List<Feed>> fetchFeedList();

    @GET("/feed/setting")
    @Wrapped(path = "feedSettings")
    Call<FeedSettings> fetchFeedSettings();

    /**
     * The nine int flags are all always sent, so saving through this method overwrites every
     * category at once.
     */
    @GET("/feed/setting/set")
    Call<ApiResponse> saveFeedSettings(@Query("breakingNews") int isBreakingNewsEnabled,
            @Query("hotStocks") int isHotStocksEnabled, @Query("hotStocksClub") int isHotStocksClubEnabled,
            @Query("general") int isGeneralEnabled, @Query("bonds") int isBondsEnabled,
            @Query("commodities") int isCommoditiesEnabled, @Query("currencies") int isCurrenciesEnabled,
            @Query("cryptos") int isCryptosEnabled, @Query("certificates") int isCertificatesEnabled);

    /**
     * This method and the next use the same path as saveFeedSettings but send a single flag,
     * updating one category without supplying the others.
     */
    @GET("/feed/setting/set")
    Call<ApiResponse> saveHotStocksClubFeedSetting(@Query("hotStocksClub") int isHotStocksClubEnabled);

    @GET("/feed/setting/set")
    Call<ApiResponse> saveHotStocksFeedSetting(@Query("hotStocks") int isHotStocksEnabled);

    @GET("/user/portfolio/setting/set")
    Call<ApiResponse> savePortfolioVisibilitySettings(@Query("visibility") String permission);

    /**
     * Adding to a watchlist needs the label id, the instrument id and the market place id, and all
     * three are always sent.
     */
    @GET("/user/watchlist/add")
    Call<ApiResponse> addToWatchlist(@Query("watchlistLabelId") int watchlistId, @Query("instrumentId") int instrumentId,
            @Query("marketPlaceId") int marketPlaceId);

    /**
     * The ids travel as one query value that the caller joins beforehand, for example "12,34,56".
     */
    @GET("/user/watchlist/add/bulk")
    Call<ApiResponse> bulkAddToWatchlist(@Query("instrumentIds") String commaSeparatedInstrumentIds);

    @GET("/user/watchlist/marketplace/bulk")
    Call<ApiResponse> bulkChangeWatchlistMarketPlace(@Query("watchlistLabelId") int watchlistLabelId,
            @Query("marketPlaceId") int marketPlaceId);

    @GET("/user/watchlist/delete")
    Call<ApiResponse> removeFromWatchlist(@Query("watchlistLabelId") int watchlistLabelId,
            @Query("instrumentId") int instrumentId);

    /**
     * The overload with userId reads another user's watchlist. The one without it sends no userId
     * at all. Both unwrap "watchlist".
     */
    @GET("/user/watchlist/detail")
    @Wrapped(path = "watchlist")
    Call<Watchlist> fetchWatchlist(@Query("userId") int userId, @Query("watchlistLabelId") int watchlistLabelId,
            @Query("sorting") String sorting);

    @GET("/user/watchlist/detail")
    @Wrapped(path = "watchlist")
    Call<Watchlist> fetchWatchlist(@Query("watchlistLabelId") int watchlistLabelId, @Query("sorting") String sorting);

    @GET("/user/watchlist/news")
    @Wrapped(path = "newsList")
    Call<List<News>> fetchNewsForWatchlist(@Query("watchlistLabelId") int watchlistLabelId);

    @GET("/user/watchlist/topiclist")
    @Wrapped(path = "watchlistTopicList")
    Call<List<Topic>> fetchDiscussionsForWatchlist(@Query("watchlistLabelId") int watchlistLabelId,
            @Query("page") int page);

    /**
     * Renaming addresses the watchlist as "labelId", while delete and most other watchlist calls
     * use "watchlistLabelId".
     */
    @GET("/user/watchlist/label/edit")
    Call<ApiResponse> renameWatchlist(@Query("labelId") int watchlistId, @Query("name") String newWatchlistName);

    @GET("/user/watchlist/label/add")
    Call<ApiResponse> createWatchlist(@Query("label") String labelName);

    @GET("/user/watchlist/label/delete")
    Call<ApiResponse> deleteWatchlist(@Query("watchlistLabelId") int watchlistId);

    /**
     * The catalog overloads differ only in whether a userId is sent.
     */
    @GET("/user/watchlist/catalog")
    @Wrapped(path = "watchlistList")
    Call<List<Watchlist>> fetchWatchlistCollection(@Query("userId") int userId);

    @GET("/user/watchlist/catalog")
    @Wrapped(path = "watchlistList")
    Call<List<Watchlist>> fetchWatchlistCollection();

    @GET("/app/home/watchlist/topiclist")
    @Wrapped(path = "watchlistTopicList")
    Call<List<Topic>> fetchWatchlistTopicList(@Query("page") int page);

    /**
     * Enabling a feature is keyed by the featuredType string, while disabling it is keyed by a
     * numeric "id" for that feature entry; callers need the id from an earlier response to remove
     * one.
     */
    @GET("/user/watchlist/feature/add")
    Call<ApiResponse> enableWatchlistFeature(@Query("watchlistLabelId") int watchlistId,
            @Query("featuredType") String analysisType);

    @GET("/user/watchlist/feature/remove")
    Call<ApiResponse> disableWatchlistFeature(@Query("watchlistLabelId") int watchlistId, @Query("id") int watchlistTipId);

    /**
     * The comment-paging and polling calls share the fetchDiscussion path, with its literal
     * isAdEnabled=1. lastId continues towards older comments from a given id, and pollDiscussion
     * below uses latestId plus updateItems.
     */
    @GET("/topic/?isAdEnabled=1")
    Call<Discussion> fetchMoreComments(@Query("topicId") int topicId, @Query("lastId") int lastCommentId);

    /**
     * This overload carries referredId to link the new comment to another one. The overload below
     * omits it. A null base64 image or a null vision flag is left out of the form body.
     */
    @POST("/topic/posting/add")
    @FormUrlEncoded
    Call<Discussion> addComment(@Field("topicId") int topicId, @Field("content") String commentText,
            @Field("referredId") int referredId, @Field("image") String base64EncodedImage,
            @Field("isGoogleVisionEnabled") Integer isGoogleVisionEnabled);

    /**
     * The two-element path descends two levels. A body of {"improvedVariant":{"text":"Hello"}}
     * yields the String "Hello". If either key is missing, conversion fails, because
     * failOnNotFound keeps its default.
     */
    @Wrapped(path = {"improvedVariant", "text"})
    @GET("/ai/beautify")
    Call<String> beautifyText(@Query("comment") String commentText);

    @POST("/topic/posting/add")
    @FormUrlEncoded
    Call<Discussion> addComment(@Field("topicId") int topicId, @Field("content") String commentText,
            @Field("image") String base64EncodedImage, @Field("isGoogleVisionEnabled") Integer isGoogleVisionEnabled);

    /**
     * The first load sends only topicId. The result is the whole Discussion, not an unwrapped
     * member.
     */
    @GET("/topic/?isAdEnabled=1")
    Call<Discussion> fetchDiscussion(@Query("topicId") int topicId);

    /**
     * Polling adds latestId, the newest comment the client holds, and the updateItems flag. Both
     * are primitives and always present.
     */
    @GET("/topic/?isAdEnabled=1")
    Call<Discussion> pollDiscussion(@Query("topicId") int topicId, @Query("latestId") int lastCommentId,
            @Query("updateItems") int updateItems);

    /**
     * reasonId is sent as the numeric "reason" code; no text explanation goes with a delete.
     */
    @GET("/topic/posting/delete")
    Call<ApiResponse> deleteComment(@Query("id") int commentId, @Query("reason") int reasonId);

    /**
     * The parameter named request is the new comment text and is posted as "content".
     */
    @POST("/topic/posting/edit")
    @FormUrlEncoded
    Call<ApiResponse> editComment(@Field("postingId") int commentId, @Field("content") String request);

    @GET("/topic/posting/undelete")
    Call<ApiResponse> undeleteComment(@Query("id") int commentId);

    @POST("/blog/report")
    @FormUrlEncoded
    Call<ApiResponse> reportBlog(@Field("blogId") int blogId, @Field("content") String reason);

    @GET("/topic/posting/pin")
    Call<ApiResponse> pinComment(@Query("postingId") int commentId);

    @GET("/topic/posting/unpin")
    Call<ApiResponse> unpinComment(@Query("postingId") int commentId);

    /**
     * Pinned messages come back inside a Topic read from "topic", not as a bare list.
     */
    @GET("/topic/posting/pinnedlist")
    @Wrapped(path = "topic")
    Call<Topic> fetchPinnedMessageList(@Query("postingId") int commentId);

    @GET("/topic/posting/overview")
    Call<MessageOverview> fetchMessageOverview(@Query("postingId") int commentId);

    /**
     * The rating is a caller-supplied string sent verbatim.
     */
    @GET("/topic/posting/rating")
    Call<ApiResponse> likeComment(@Query("postingId") int commentId, @Query("rating") String rating);

    @GET("/topic/posting/smiley")
    Call<ApiResponse> setMessageEmoji(@Query("postingId") int commentId, @Query("smiley") int smiley);

    @POST("/topic/posting/report")
    @FormUrlEncoded
    Call<ApiResponse> reportComment(@Field("postingId") int commentId, @Field("content") String reason);

    @GET("/topic/user/requesteduserlist")
    @Wrapped(path = "userList")
    Call<List<TopicUser>> fetchTopicApplicantList(@Query("topicId") int topicId);

    @GET("/topic/user/blockeduserlist")
    @Wrapped(path = "userList")
    Call<List<TopicUser>> fetchTopicBlockedList(@Query("topicId") int topicId);

    /**
     * switchTopicAccessType takes the visibility as a plain String, unlike createTopic's enum, so
     * the caller must supply the exact server value.
     */
    @GET("/topic/theme/delete")
    Call<ApiResponse> deleteTopic(@Query("topicId") int topicId);

    @GET("/topic/theme/edit")
    Call<ApiResponse> switchTopicAccessType(@Query("topicId") int topicId, @Query("visibility") String accessType);

    @GET("/topic/admin/add")
    Call<ApiResponse> addTopicAdmin(@Query("topicId") int topicId, @Query("userId") int userId);

    @GET("/topic/admin/remove")
    Call<ApiResponse> removeTopicAdmin(@Query("topicId") int topicId, @Query("userId") int userId);

    /**
     * leaveTopic and denyTopicAccess both call /topic/user/delete. Leaving sends only topicId, and
     * denying adds the target userId.
     */
    @GET("/topic/user/delete")
    Call<ApiResponse> leaveTopic(@Query("topicId") int topicId);

    /**
     * grantTopicAccess and requestTopicAccess build identical requests, same path and same two
     * parameters; only the method name differs.
     */
    @GET("/topic/user/add")
    Call<ApiResponse> grantTopicAccess(@Query("topicId") int topicId, @Query("userId") int userId);

    @GET("/topic/user/delete")
    Call<ApiResponse> denyTopicAccess(@Query("topicId") int topicId, @Query("userId") int userId);

    @GET("/topic/user/add")
    Call<ApiResponse> requestTopicAccess(@Query("topicId") int topicId, @Query("userId") int userId);

    /**
     * Muting names the target "otherUserId", while blocking and unblocking use "userId".
     */
    @GET("/topic/user/mute")
    Call<ApiResponse> muteTopicUser(@Query("topicId") int topicId, @Query("otherUserId") int userId);

    @GET("/topic/user/block")
    Call<ApiResponse> blockTopicUser(@Query("topicId") int topicId, @Query("userId") int userId);

    @GET("/topic/user/unblock")
    Call<ApiResponse> unblockTopicUser(@Query("topicId") int topicId, @Query("userId") int userId);

    @GET("/topic/theme/create/check")
    Call<ApiResponse> checkTopicCreation();

    /**
     * The message text, an optional base64 image and the optional vision flag go in the form body;
     * null values are omitted. The updated Chat is returned.
     */
    @FormUrlEncoded
    @POST("/conversation/message/add")
    Call<Chat> sendChatMessage(@Field("conversationId") int conversationId, @Field("text") String messageText,
            @Field("image") String base64EncodedImage, @Field("isGoogleVisionEnabled") Integer isGoogleVisionEnabled);

    /**
     * The paging and polling calls use "/conversation/message/" with a trailing slash, while
     * fetchChat uses no slash; these are distinct URLs at the HTTP level. beforeId loads older
     * messages, and afterId in pollChat asks for newer ones.
     */
    @GET("/conversation/message/")
    Call<Chat> fetchMoreChatMessages(@Query("otherUserId") int userId, @Query("beforeId") int lastMessageId);

    @GET("/conversation/message")
    Call<Chat> fetchChat(@Query("otherUserId") int userId);

    @GET("/conversation/message/")
    Call<Chat> pollChat(@Query("otherUserId") int userId, @Query("afterId") int lastMessageId);

    @GET("/conversation/info")
    @Wrapped(path = "conversationInfo")
    Call<ChatInfo> fetchChatInfo();

    @GET("/conversation/delete")
    Call<ApiResponse> deleteChat(@Query("conversationId") int conversationId);

    @GET("/conversation/message/delete")
    Call<ApiResponse> deleteChatMessage(@Query("messageId") int messageId);

    @GET("/blog/delete")
    Call<ApiResponse> deleteBlog(@Query("blogId") int blogId);

    @GET("/user/watchlist/setting/set")
    Call<ApiResponse> saveWatchlistVisibilitySettings(@Query("watchlistLabelId") int watchlistLabelId,
            @Query("visibility") String permission);

    /**
     * The page number is passed through; visitors come from "profileVisitorList".
     */
    @GET("/user/visitorlist")
    @Wrapped(path = "profileVisitorList")
    Call<List<Visitor>> fetchProfileVisitors(@Query("page") int page);

    @GET("/app/profile/my/visitortrack")
    Call<VisitorSettings> fetchProfileVisitorSettings();

    /**
     * The int is sent as isTrackVisitorEnabled; fetchProfileVisitorSettings reads the current
     * value from the full body.
     */
    @GET("/app/profile/my/visitortrack/edit")
    Call<ApiResponse> saveProfileVisitorSettings(@Query("isTrackVisitorEnabled") int isEnabled);

    @GET("/feed/tracking")
    Call<ApiResponse> trackFeedView(@Query("feedId") int feedId);

    @GET("/app/register/purchase")
    Call<ApiResponse> registerTradingTipPurchase(@Query("hasTradingTip") int hasPurchased);

    /**
     * Only this no-argument fetchTimeline asks for aiTopicSummary items. Every other timeline
     * request, including the userId overload, lists only portfolioTransaction and calendar.
     */
    @GET("/user/feed?acceptedItems=portfolioTransaction,calendar,aiTopicSummary")
    Call<Timeline> fetchTimeline();

    /**
     * Continuing sends olderThan, the caller's oldest item date, as text. The overload below does
     * the same without userId.
     */
    @GET("/user/feed?acceptedItems=portfolioTransaction,calendar")
    Call<Timeline> continueTimeline(@Query("olderThan") String oldestTimelineItemDate,
            @Query("userId") int loggedInUserId);

    @GET("/user/feed?acceptedItems=portfolioTransaction,calendar")
    Call<Timeline> continueTimeline(@Query("olderThan") String oldestTimelineItemDate);

    /**
     * Refreshing mirrors continueTimeline but sends newerThan, the newest date the caller already
     * holds.
     */
    @GET("/user/feed?acceptedItems=portfolioTransaction,calendar")
    Call<Timeline> refreshTimeline(@Query("newerThan") String newestTimelineItemDate,
            @Query("userId") int loggedInUserId);

    @GET("/user/feed?acceptedItems=portfolioTransaction,calendar")
    Call<Timeline> refreshTimeline(@Query("newerThan") String newestTimelineItemDate);

    @GET("/user/feed?acceptedItems=portfolioTransaction,calendar")
    Call<Timeline> fetchTimeline(@Query("userId") int loggedInUserId);

    @GET("/user/feed/setting")
    @Wrapped(path = "setting")
    Call<TimelineSettings> fetchTimelineSettings();

    /**
     * All twelve flags are always sent, so every timeline category is overwritten together. The
     * Java parameter names differ from several query keys, such as isAuthorIFollowEnabled sent as
     * "followedOtherFollowed".
     */
    @GET("/user/feed/setting/set")
    Call<ApiResponse> saveTimelineSettings(@Query("newsAlert") int isNewsAlertEnabled, 
            @Query("quoteAlert") int isQuoteAlertEnabled, @Query("news") int isNewsEnabled,
            @Query("newsAdditional") int isAdditionalNewsEnabled, @Query("newBlog") int isNewBlogEnabled,
            @Query("followedPosting") int isFollowedPostingEnabled, @Query("follower") int isAuthorFollowerEnabled,
            @Query("followedInstrument") int isFollowedInstrumentEnabled,
            @Query("followedBlog") int isFollowedBlogEnabled,
            @Query("portfolioTransaction") int isPortfolioTransactionEnabled,
            @Query("followedOtherFollowed") int isAuthorIFollowEnabled,
            @Query("watchlistPosting") int isWatchlistPostingEnabled);

    @GET("/user/feed/topicsetting/set")
    Call<ApiResponse> setTopicInTimelineEnabled(@Query("topicId") int topicId, @Query("isEnabled") int isEnabled);

    /**
     * The search-tracking calls fix the item kind in the URL literal and append the id, for
     * example /search/track?type=instrument&id=42.
     */
    @GET("/search/track?type=instrument")
    Call<ApiResponse> trackInstrumentSearch(@Query("id") int instrumentId);

    @GET("/search/track?type=topic")
    Call<ApiResponse> trackTopicSearch(@Query("id") int topicId);

    @GET("/search/track?type=user")
    Call<ApiResponse> trackUserSearch(@Query("id") int userId);

    /**
     * setHashtagAlert changes both channels for an existing alert in one call. add and remove take
     * only the hashtag id.
     */
    @GET("/user/hashtag/set")
    Call<ApiResponse> setHashtagAlert(@Query("hashTagId") int hashtagId, @Query("isForComment") int isForComment,
            @Query("isForNews") int isForNews);

    @GET("/user/hashtag/add")
    Call<ApiResponse> addHashtagAlert(@Query("hashTagId") int hashtagId);

    @GET("/user/hashtag/remove")
    Call<ApiResponse> removeHashtagAlert(@Query("hashTagId") int hashTagId);

    @GET("/user/hashtag")
    @Wrapped(path = "hashTagAlertList")
    Call<List<HashtagAlert>> fetchHashtagAlertList();

    /**
     * The news ids are one comma-joined string built by the caller, as in bulkAddToWatchlist.
     */
    @GET("/news/ai/summary/queue")
    Call<ApiResponse> queueNewsListSummary(@Query("newsIds") String commaSeparatedNewsIds);

    @GET("/blog/register")
    Call<ApiResponse> registerBlog(@Query("level") String levelOfCertification);

    /**
     * saveBlog edits an existing blog by blogId. saveNewBlog posts the same fields without an id
     * to /blog/add. A null isin or disclaimer is omitted.
     */
    @FormUrlEncoded
    @POST("/blog/edit")
    Call<ApiResponse> saveBlog(@Field("blogId") int blogId, @Field("title") String title, @Field("text") String text,
            @Field("disclaimer") String disclaimer, @Field("isin") String isin);

    @FormUrlEncoded
    @POST("/blog/add")
    Call<ApiResponse> saveNewBlog(@Field("title") String title, @Field("text") String text,
            @Field("disclaimer") String disclaimer, @Field("isin") String isin);

    /**
     * BlogRating.Rating is converted to text like the other enum parameters, by default its
     * toString().
     */
    @GET("/blog/rating")
    Call<ApiResponse> rateBlog(@Query("blogId") int blogId, @Query("rating") BlogRating.Rating rating);

    /**
     * The ad-tracking calls carry at most one ad id and return a plain ApiResponse; the view and
     * click variants differ only by the "/view" path segment.
     */
    @GET("/ad/track/bubble/view")
    Call<ApiResponse> trackChipAdView();

    @GET("/ad/track/bubble")
    Call<ApiResponse> trackChipAdClick();

    @GET("/ad/track/labeledwatchlistad/view")
    Call<ApiResponse> trackLabeledWatchlistAdView(@Query("irAdId") int sponsoredAdId);

    @GET("/ad/track/labeledwatchlistad")
    Call<ApiResponse> trackLabeledWatchlistAdClick(@Query("irAdId") int sponsoredAdId);

    @GET("/ad/track/fallbackad")
    Call<ApiResponse> trackFallbackAdClick();

    @GET("/ad/track/floatingbanner")
    Call<ApiResponse> trackFloatingBannerClick();

    @GET("/ad/track/marketplacead/view")
    Call<ApiResponse> trackMarketPlaceAdView(@Query("marketplaceAdId") int sponsoredAdId);

    @GET("/ad/track/marketplacead")
    Call<ApiResponse> trackMarketPlaceAdClick(@Query("marketplaceAdId") int sponsoredAdId);

    /**
     * homeMode is a String sent under "isFeedEnabled", so the caller supplies the exact value.
     */
    @GET("/user/feed/status")
    Call<ApiResponse> trackSelectedHomeMode(@Query("isFeedEnabled") String homeMode);

    @GET("/import/instrument")
    Call<InstrumentImportResult> importInstrument(@Query("isin") String isin);

    @GET("/app/installation/setting")
    @Wrapped(path = "settings")
    Call<List<ChipSortRemoteStorage.ChipList>> fetchTabSettings();

    @POST("/app/installation/setting/set")
    Call<ApiResponse> saveTabSettings(@Body List<ChipSortRemoteStorage.ChipList> chipList);

    /**
     * The manual order is one caller-built string of instrument ids. setWatchlistOrder and
     * setPortfolioOrder instead switch to a named sort method.
     */
    @GET("/user/watchlist/sort")
    Call<ApiResponse> setManualWatchlistOrder(@Query("watchlistLabelId") int watchlistId,
            @Query("instrumentIdList") String orderedInstrumentIdList);

    @GET("/user/portfolio/sort")
    Call<ApiResponse> setManualPortfolioOrder(@Query("instrumentIdList") String orderedInstrumentIdList);

    @GET("/user/watchlist/sort/method/set")
    Call<ApiResponse> setWatchlistOrder(@Query("watchlistLabelId") int watchlistId, @Query("method") String orderMethod);

    @GET("/user/portfolio/sort/method/set")
    Call<ApiResponse> setPortfolioOrder(@Query("method") String orderMethod);

    /**
     * The topic permission push uses "isEnabled", while the reply and referral pushes below use
     * "isPushEnabled".
     */
    @GET("/topic/admin/pushrequest")
    Call<ApiResponse> setTopicPermissionNotification(@Query("topicId") int topicId, @Query("isEnabled") int isEnabled);

    @GET("/topic/user/replypushrequest")
    Call<ApiResponse> setReplyCommentNotification(@Query("topicId") int topicId, @Query("isPushEnabled") int isEnabled);

    @GET("/topic/user/referpushrequest")
    Call<ApiResponse> setReferralNotification(@Query("topicId") int topicId, @Query("isPushEnabled") int isEnabled);

    @GET("/ai/answer/rating")
    Call<ApiResponse> rateAIAnswer(@Query("answerId") int answerId, @Query("rating") int rating);

    /**
     * Reporting shares the rating endpoint and adds the reason under the query key "string".
     */
    @GET("/ai/answer/rating")
    Call<ApiResponse> reportAIAnswer(@Query("answerId") int answerId, @Query("rating") int rating, @Query("string") String reason);

    /**
     * Asking directly returns a MarketIntelligenceItemWrapper. addQuestionToQueue posts the same
     * fields but adds isAddingToQueue=1 in the URL and returns only an ApiResponse.
     */
    @FormUrlEncoded
    @POST("/ai/question")
    Call<MarketIntelligenceItemWrapper> sendQuestion(@Field("instrumentId") int instrumentId, @Field("question") String question);

    @FormUrlEncoded
    @POST("/ai/question?isAddingToQueue=1")
    Call<ApiResponse> addQuestionToQueue(@Field("instrumentId") int instrumentId, @Field("question") String question);

    @Wrapped(path = "qaList")
    @GET("/ai/qalist")
    Call<List<MarketIntelligenceItem>> fetchAIAnswers(@Query("instrumentId") int instrumentId, @Query("page") int page);

    @FormUrlEncoded
    @POST("/app/register/token")
    Call<ApiResponse> registerToken(@Field("token") String pushToken, @Query("isHuawei") int isHuawei);

    /**
     * The float is converted with toString(), so 4 stars become "4.0". reasonList is a single
     * caller-built string, and a null reasonText is omitted.
     */
    @FormUrlEncoded
    @POST("/app/rating/add")
    Call<ApiResponse> saveAppRating(@Field("stars") float rating, @Field("reasonList") String selectedReasons,
            @Field("reasonText") String optionalReason);

    /**
     * The Java name feedId is sent as "notificationId".
     */
    @GET("/app/tracking/push/instrument")
    Call<ApiResponse> trackFeedInstrumentAddedToWatchlist(@Query("notificationId") int feedId);

    @FormUrlEncoded
    @POST("/user/feed/feedback")
    Call<ApiResponse> sendFeedFeedback(@Field("rating") int rating, @Field("comment") String optionalComment);

    /**
     * Survey lists arrive as Message items from "topicSurveyList". The topic-scoped and
     * latest-survey lists differ only in path and in whether topicId is sent.
     */
    @Wrapped(path = "topicSurveyList")
    @GET("/topic/surveylist")
    Call<List<Message>> fetchSurveyList(@Query("topicId") int topicId, @Query("page") int page);
    
    @Wrapped(path = "topicSurveyList")
    @GET("/topic/surveylatest")
    Call<List<Message>> fetchLatestSurveyList(@Query("page") int page);
    
    @POST("/app/survey/add")
    Call<ApiResponse> createSurvey(@Query("topicId") int topicId, @Query("question") String question,
                                   @Body SurveyManager.AnswersObject answers);

    /**
     * Overload resolution picks this variant by the first argument: createSurvey(5, q, a) calls
     * the topicId version, and createSurvey("Title", q, a) calls this one, which returns a
     * SurveyCreationResult instead of an ApiResponse.
     */
    @POST("/app/survey/add")
    Call<SurveyCreationResult> createSurvey(@Query("title") String title, @Query("question") String question,
                                             @Body SurveyManager.AnswersObject answers);

    /**
     * Voting always sends both surveyId and optionId as query values.
     */
    @GET("/app/survey/vote")
    Call<ApiResponse> voteSurvey(@Query("surveyId") int surveyId, @Query("optionId") int optionId);
    
    @Wrapped(path = "survey")
    @GET("/app/survey/detail")
    Call<Survey> fetchSurvey(@Query("surveyId") int surveyId);

}
