/*
 * Maps each item of a list to a row layout and a view holder. getItemViewType tests the item at a
 * position against a fixed chain of instanceof checks and returns an integer key; for a few types
 * it picks between two keys by reading a field of the item. onCreateViewHolder switches on that
 * key, inflates the matching layout and builds the holder, passing the adapter itself as the
 * second argument. A few flags and settings, set through chaining setters, are copied into certain
 * holders only when those holders are created, so a value set later reaches only holders created
 * after it. The view-type constants are the only link between the two methods, so a new item type
 * needs a constant, an instanceof check and a switch case.
 */
package de.jalnora.boersennews.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.dialog.choice.ChoiceCell;
import com.galdato.serenity4.app.dialog.choice.ChoiceCellViewHolder;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.view.actionbar.ActionList;
import com.galdato.serenity4.view.actionbar.ActionListViewHolder;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.link.LinkViewHolder;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.link.MoreLinkViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SettingsButton;
import com.galdato.serenity4.view.settings.SettingsButtonViewHolder;
import com.galdato.serenity4.view.settings.SwitchSetting;
import com.galdato.serenity4.view.settings.SwitchSettingViewHolder;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBanner;
import de.jalnora.boersennews.ad.banner.AdBannerViewHolder;
import de.jalnora.boersennews.ad.dianomi.DianomiAd;
import de.jalnora.boersennews.ad.dianomi.DianomiAdViewHolder;
import de.jalnora.boersennews.ad.hashtag.HashtagAd;
import de.jalnora.boersennews.ad.hashtag.HashtagAdViewHolder;
import de.jalnora.boersennews.ad.remote.InstrumentAd;
import de.jalnora.boersennews.ad.remote.InstrumentAdViewHolder;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.InvestorAdViewHolder;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.list.BlogViewHolder;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.hashtag.HashtagViewHolder;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageDateViewHolder;
import de.jalnora.boersennews.discussion.message.emoji.user.MessageEmojiUserInfo;
import de.jalnora.boersennews.discussion.message.emoji.user.MessageEmojiUserInfoViewHolder;
import de.jalnora.boersennews.discussion.message.list.MessageViewConfiguration;
import de.jalnora.boersennews.discussion.message.list.MessageViewHolder;
import de.jalnora.boersennews.discussion.message.list.NewLine;
import de.jalnora.boersennews.discussion.message.list.NewLineViewHolder;
import de.jalnora.boersennews.discussion.message.overview.MessageOverview;
import de.jalnora.boersennews.discussion.message.overview.MessageOverviewViewHolder;
import de.jalnora.boersennews.discussion.survey.voter.Voter;
import de.jalnora.boersennews.discussion.survey.voter.VoterViewHolder;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.list.TopicViewHolder;
import de.jalnora.boersennews.discussion.topic.market.MarketTopicViewHolder;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummaryViewHolder;
import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.feed.FeedViewHolder;
import de.jalnora.boersennews.hashtag.HashtagAlert;
import de.jalnora.boersennews.hashtag.HashtagAlertViewHolder;
import de.jalnora.boersennews.home.timeline.DummyViewHolder;
import de.jalnora.boersennews.intelligence.MarketIntelligenceItem;
import de.jalnora.boersennews.intelligence.MarketIntelligenceViewHolder;
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.market.alert.list.AlertViewHolder;
import de.jalnora.boersennews.market.alert.quote.QuoteAlertEvent;
import de.jalnora.boersennews.market.alert.quote.QuoteAlertEventViewHolder;
import de.jalnora.boersennews.market.calendar.MarketCalendarCountry;
import de.jalnora.boersennews.market.calendar.MarketCalendarCountryViewHolder;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.market.calendar.MarketCalendarViewHolder;
import de.jalnora.boersennews.market.chart.ChartViewHolder;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.market.fact.FactViewHolder;
import de.jalnora.boersennews.market.fact.series.FactSeries;
import de.jalnora.boersennews.market.fact.series.FactSeriesHeader;
import de.jalnora.boersennews.market.fact.series.FactSeriesHeaderViewHolder;
import de.jalnora.boersennews.market.fact.series.FactSeriesViewHolder;
import de.jalnora.boersennews.market.fact.yearselect.YearSelect;
import de.jalnora.boersennews.market.fact.yearselect.YearSelectViewHolder;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.InstrumentViewHolder;
import de.jalnora.boersennews.market.instrument.grid.InstrumentGrid;
import de.jalnora.boersennews.market.instrument.grid.InstrumentGridHolder;
import de.jalnora.boersennews.market.instrument.position.PositionedInstrument;
import de.jalnora.boersennews.market.instrument.position.PositionedInstrumentViewHolder;
import de.jalnora.boersennews.market.investor.MarketInvestor;
import de.jalnora.boersennews.market.investor.MarketInvestorViewHolder;
import de.jalnora.boersennews.market.list.MarketListOptions;
import de.jalnora.boersennews.market.list.MarketListOptionsViewHolder;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioHeaderViewHolder;
import de.jalnora.boersennews.market.portfolio.options.PortfolioOptions;
import de.jalnora.boersennews.market.portfolio.options.PortfolioOptionsViewHolder;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPositionViewHolder;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransactionTimelineItem;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransactionViewHolder;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistItem;
import de.jalnora.boersennews.market.watchlist.WatchlistItemViewHolder;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistViewHolder;
import de.jalnora.boersennews.market.watchlist.follower.FollowerWatchlistEdit;
import de.jalnora.boersennews.market.watchlist.follower.FollowerWatchlistEditViewHolder;
import de.jalnora.boersennews.market.watchlist.options.WatchlistOptions;
import de.jalnora.boersennews.market.watchlist.options.WatchlistOptionsViewHolder;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsAlert;
import de.jalnora.boersennews.news.list.NewsViewHolder;
import de.jalnora.boersennews.news.slider.NewsSliderHolder;
import de.jalnora.boersennews.notification.NotificationViewHolder;
import de.jalnora.boersennews.notification.dialog.DailyQuestion;
import de.jalnora.boersennews.notification.dialog.DailyQuestionViewHolder;
import de.jalnora.boersennews.notification.dialog.UpdateStatus;
import de.jalnora.boersennews.notification.dialog.UpdateStatusViewHolder;
import de.jalnora.boersennews.notification.permission.banner.NotificationPermissionBanner;
import de.jalnora.boersennews.notification.permission.banner.NotificationPermissionBannerViewHolder;
import de.jalnora.boersennews.tts.banner.TTSBanner;
import de.jalnora.boersennews.tts.banner.TTSBannerViewHolder;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.follower.NewFollower;
import de.jalnora.boersennews.user.follower.NewFollowerOfOther;
import de.jalnora.boersennews.user.follower.NewFollowerOfOtherViewHolder;
import de.jalnora.boersennews.user.follower.NewFollowerViewHolder;
import de.jalnora.boersennews.user.list.UserViewHolder;
import de.jalnora.boersennews.user.visitor.Visitor;
import de.jalnora.boersennews.user.visitor.VisitorListInfoViewHolder;
import de.jalnora.boersennews.user.visitor.VisitorViewHolder;
import de.jalnora.boersennews.view.banner.Banner;
import de.jalnora.boersennews.view.banner.BannerViewHolder;
import de.jalnora.boersennews.view.banner.FeatureBanner;
import de.jalnora.boersennews.view.banner.FeatureBannerViewHolder;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.description.DescriptionViewHolder;
import de.jalnora.boersennews.view.navigation.NavigationItem;
import de.jalnora.boersennews.view.navigation.NavigationItemViewHolder;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;
import de.jalnora.boersennews.view.slider.ItemSlider;

import org.joda.time.DateTime;

/**
 * Adapter whose rows are chosen by the runtime class of each item. Any type listed in
 * getItemViewType can be mixed in one list, and the configured diff compares them.
 */
public class BaseAdapter extends RecyclerView.Adapter {
  /**
   * Each constant is a view-type key shared by getItemViewType and onCreateViewHolder. The values
   * carry no order; they only need to be distinct and non-zero. 0 is the fallback for unknown
   * items, and every constant is also a case label, where a repeated value would not compile.
   */
  private static final int VIEW_TYPE_MARKET_CALENDAR_ITEM = 1140;
  private static final int VIEW_TYPE_MARKET_CALENDAR_COUNTRY = 1141;
  private static final int VIEW_TYPE_PORTFOLIO_POSITION = 2011;
  private static final int VIEW_TYPE_PORTFOLIO_TRANSACTION = 2012;
  private static final int VIEW_TYPE_MESSAGE_OTHER = 5002;
  private static final int VIEW_TYPE_MESSAGE_DATE = 5003;
  private static final int VIEW_TYPE_SPACE = 9990;
  private static final int VIEW_TYPE_DESCRIPTION = 9991;
  /**
   * Key for plain String items, which get an empty-looking placeholder row.
   */
  private static final int VIEW_TYPE_DUMMY = 9999;
  private static final int VIEW_TYPE_SECTION_HEADER = 1097;
  private static final int VIEW_TYPE_CHART = 2005;
  private static final int VIEW_TYPE_BANNER = 1095;
  private static final int VIEW_TYPE_FEATURE_BANNER = 10951;
  /**
   * The key's size has no meaning beyond being distinct; any unused non-zero int would work the
   * same.
   */
  private static final int VIEW_TYPE_NOTIFICATION_PERMISSION_BANNER = 999910;
  private static final int VIEW_TYPE_AD_INVESTOR_BIG = 1092;
  private static final int VIEW_TYPE_AD_INVESTOR = 1086;
  private static final int VIEW_TYPE_AD_INSTRUMENT = 1085;
  private static final int VIEW_TYPE_WATCHLIST_COLLECTION_ITEM = 9980;
  private static final int VIEW_TYPE_WATCHLIST_ITEM_ITEM = 999;
  private static final int VIEW_TYPE_INSTRUMENT_GRID = 1001;
  private static final int VIEW_TYPE_INSTRUMENT_ITEM = 1000;
  private static final int VIEW_TYPE_INSTRUMENT_POSITION_ITEM = 10001;
  private static final int VIEW_TYPE_MARKET_INTELLIGENCE_ITEM = 19801;
  private static final int VIEW_TYPE_ALERT_ITEM = 1002;
  private static final int VIEW_TYPE_FEED = 2004;
  private static final int VIEW_TYPE_QUOTE_ALERT_EVENT = 30030;
  private static final int VIEW_TYPE_NEWS_ALERT = 20031;
  private static final int VIEW_TYPE_TTS_BANNER = 212002;
  /**
   * Pairs with VIEW_TYPE_NEWS_MEDIUM. Both build a NewsViewHolder and differ only in the inflated
   * layout.
   */
  private static final int VIEW_TYPE_NEWS_BIG = 2002;
  private static final int VIEW_TYPE_NEWS_MEDIUM = 2003;
  private static final int VIEW_TYPE_NEWS_SLIDER = 2006;
  private static final int VIEW_TYPE_AD_DIANOMI_BIG = 20015;
  private static final int VIEW_TYPE_AD_DIANOMI_MEDIUM = 20014;
  private static final int VIEW_TYPE_MARKET_TOPIC = 3003;
  private static final int VIEW_TYPE_TOPIC = 3001;
  private static final int VIEW_TYPE_TOPIC_SUMMARY = 30033;
  /**
   * Key for NewLine items, which are rows inside a message list, not Message objects.
   */
  private static final int VIEW_TYPE_NEW_LINE = 50031;
  private static final int VIEW_TYPE_BLOG = 6001;
  private static final int VIEW_TYPE_NEW_FOLLOWER = 30021;
  private static final int VIEW_TYPE_NEW_FOLLOWER_OF_OTHER = 30022;
  private static final int VIEW_TYPE_FOLLOWER_WATCHLIST_EDIT = 30031;
  private static final int VIEW_TYPE_USER = 3002;
  private static final int VIEW_TYPE_VOTER = 30027;
  private static final int VIEW_TYPE_VISITOR = 30023;
  private static final int VIEW_TYPE_MARKET_INVESTOR = 300231;
  private static final int VIEW_TYPE_VISITOR_LIST_INFO = 30024;
  private static final int VIEW_TYPE_HASHTAG = 30040;
  private static final int VIEW_TYPE_AD_HASHTAG = 30041;
  private static final int VIEW_TYPE_ALERT_HASHTAG = 99901;
  private static final int VIEW_TYPE_MESSAGE_OVERVIEW = 30026;
  private static final int VIEW_TYPE_MESSAGE_EMOJI_USER_INFO = 30025;
  private static final int VIEW_TYPE_FACT_YEAR_SELECT = 1093;
  private static final int VIEW_TYPE_FACT = 1094;
  private static final int VIEW_TYPE_FACT_SERIES = 1088;
  private static final int VIEW_TYPE_FACT_SERIES_HEADER = 1087;
  private static final int VIEW_TYPE_LINK = 1096;
  private static final int VIEW_TYPE_MORE_LINK = 1099;
  private static final int VIEW_TYPE_AD_BANNER = 1091;
  private static final int VIEW_TYPE_NOTIFICATION = 1009;
  private static final int VIEW_TYPE_ACTION_LIST = 99001;
  private static final int VIEW_TYPE_MARKET_LIST_OPTIONS = 10033;
  private static final int VIEW_TYPE_WATCHLIST_OPTIONS = 1003;
  private static final int VIEW_TYPE_PORTFOLIO_HEADER = 20128;
  private static final int VIEW_TYPE_PORTFOLIO_TRANSACTION_TIMELINE_ITEM = 20121;
  private static final int VIEW_TYPE_PORTFOLIO_OPTIONS = 10031;
  private static final int VIEW_TYPE_SWITCH_SETTING_ACTION = 10091;
  private static final int VIEW_TYPE_SETTINGS_BUTTON = 10090;
  private static final int VIEW_TYPE_CHOICE_CELL = 10092;
  private static final int VIEW_TYPE_DAILY_QUESTION = 9993;
  private static final int VIEW_TYPE_NAVIGATION_BUTTON = 9994;
  private static final int VIEW_TYPE_UPDATE_STATUS = 9995;

  /**
   * Passed to each WatchlistItemViewHolder at creation only.
   */
  boolean isOwnWatchlist;
  boolean withLabels;
  /**
   * Decides whether newly created portfolio-position and watchlist-item holders are draggable. It
   * is read when the holder is built, not when a row is bound.
   */
  boolean sortable;
  boolean isOwnPortfolio;
  /**
   * Default message layout settings for newly created MessageViewHolders. The second constructor
   * or setMessageViewConfiguration replaces it.
   */
  MessageViewConfiguration messageViewConfiguration = MessageViewConfiguration.createLimitedPreview();
  /**
   * Prefix handed only to HashtagViewHolder. HashtagAdViewHolder inflates the same layout but
   * never receives it.
   */
  String hashtagPrefix = "#";

  /**
   * Uses the default BaseDiff and the limited-preview message configuration.
   */
  public BaseAdapter(Fragment fragment) {
    super(fragment, new BaseDiff());
  }

  public BaseAdapter(Fragment fragment, MessageViewConfiguration messageViewConfiguration) {
    // Super runs before the field is overwritten, so the field initializer's default is built and
    // then replaced by the argument.
    super(fragment, new BaseDiff());
    // Takes effect only for MessageViewHolders created after construction, which is every one of
    // them, since none exists yet.
    this.messageViewConfiguration = messageViewConfiguration;
  }

  /**
   * Uses the given diff instead of the default {@link BaseDiff}.
   *
   * @param fragment       see super
   * @param diff           see super
   */
  public BaseAdapter(Fragment fragment, RecyclerView.Diff diff) {
    // The message configuration stays at its limited-preview default here.
    super(fragment, diff);
  }

  /**
   * Shorthand for an empty prefix, so hashtag rows created afterwards show the tag text without a
   * leading "#".
   */
  public BaseAdapter removeHashtagPrefix() {
    return setHashtagPrefix("");
  }

  /**
   * Like the other setters, it returns the adapter for chaining. Because the value is copied into
   * a holder only in onCreateViewHolder, calling it after rows exist leaves already-created
   * hashtag holders with the old prefix.
   */
  public BaseAdapter setHashtagPrefix(String prefix) {
    // Read only in the VIEW_TYPE_HASHTAG case.
    this.hashtagPrefix = prefix;
    return this;
  }

  /**
   * Chaining setter that only stores the flag.
   */
  public BaseAdapter setIsOwnPortfolio(boolean isOwnPortfolio) {
    this.isOwnPortfolio = isOwnPortfolio;
    return this;
  }

  /**
   * Read when a WatchlistItemViewHolder is created. Existing holders keep the value they were
   * built with.
   */
  public BaseAdapter setIsOwnWatchlist(boolean isOwnWatchlist) {
    this.isOwnWatchlist = isOwnWatchlist;
    return this;
  }

  /**
   * Replaces the configuration for MessageViewHolders created from now on. Holders already built
   * keep the configuration object they received.
   */
  public BaseAdapter setMessageViewConfiguration(MessageViewConfiguration messageViewConfiguration) {
    this.messageViewConfiguration = messageViewConfiguration;
    return this;
  }

  /**
   * For example, setSortable(true) followed by the first layout makes every new portfolio-position
   * and watchlist-item holder draggable. Switching it back to false later does not reach holders
   * that are already on screen or recycled.
   */
  public BaseAdapter setSortable(boolean sortable) {
    this.sortable = sortable;
    return this;
  }

  /**
   * Chaining setter that only stores the flag.
   */
  public BaseAdapter setWithLabels(boolean withLabels) {
    this.withLabels = withLabels;
    return this;
  }

  /**
   * Returns the key that onCreateViewHolder switches on, so every value returned here other than 0
   * must have a case there.
   */
  @Override
  public int getItemViewType(int position) {
    // getItem is inherited and returns whatever object the adapter holds at this position.
    final Object item = getItem(position);
    // Checks run top to bottom and the first match wins. For an object that is an instance of two
    // listed types, the earlier line decides its row.
    if (item instanceof SectionHeader) return VIEW_TYPE_SECTION_HEADER;
    if (item instanceof ChartData) return VIEW_TYPE_CHART;
    if (item instanceof Banner) return VIEW_TYPE_BANNER;
    if (item instanceof FeatureBanner) return VIEW_TYPE_FEATURE_BANNER;
    if (item instanceof NotificationPermissionBanner) return VIEW_TYPE_NOTIFICATION_PERMISSION_BANNER;
    // HIGH importance gives the big investor layout; any other importance gives the medium one.
    // For example, an InvestorAd with Importance.HIGH gives 1092, which inflates investor_ad_big.
    if (item instanceof InvestorAd) return ((InvestorAd) item).getImportance() == InvestorAd.Importance.HIGH ? VIEW_TYPE_AD_INVESTOR_BIG : VIEW_TYPE_AD_INVESTOR;
    if (item instanceof InstrumentAd) return VIEW_TYPE_AD_INSTRUMENT;
    if (item instanceof Watchlist) return VIEW_TYPE_WATCHLIST_COLLECTION_ITEM;
    if (item instanceof WatchlistItem) return VIEW_TYPE_WATCHLIST_ITEM_ITEM;
    if (item instanceof InstrumentGrid) return VIEW_TYPE_INSTRUMENT_GRID;
    // Instrument is tested before PositionedInstrument. An object that is both would get the plain
    // instrument row, 1000.
    if (item instanceof Instrument) return VIEW_TYPE_INSTRUMENT_ITEM;
    // Reached only by items that are not Instruments.
    if (item instanceof PositionedInstrument) return VIEW_TYPE_INSTRUMENT_POSITION_ITEM;
    if (item instanceof MarketIntelligenceItem) return VIEW_TYPE_MARKET_INTELLIGENCE_ITEM;
    if (item instanceof Alert) return VIEW_TYPE_ALERT_ITEM;
    if (item instanceof Feed) return VIEW_TYPE_FEED;
    if (item instanceof QuoteAlertEvent) return VIEW_TYPE_QUOTE_ALERT_EVENT;
    // NewsAlert is tested before News, so an object that is both gets the alert layout rather than
    // the big or medium news layout.
    if (item instanceof NewsAlert) return VIEW_TYPE_NEWS_ALERT;
    if (item instanceof TTSBanner) return VIEW_TYPE_TTS_BANNER;
    // For example, a News with Importance.HIGH returns 2002 and inflates news_big. Any other
    // importance, including a null one, compares unequal to HIGH and returns 2003, news_medium.
    if (item instanceof News) return ((News) item).getImportance() == News.Importance.HIGH ? VIEW_TYPE_NEWS_BIG : VIEW_TYPE_NEWS_MEDIUM;
    // Every ItemSlider maps to the news slider row, whatever it contains.
    if (item instanceof ItemSlider) return VIEW_TYPE_NEWS_SLIDER;
    // Same HIGH-versus-other split as InvestorAd and News, producing 20015 (dianomi_ad_big) or
    // 20014 (dianomi_ad_medium).
    if (item instanceof DianomiAd) return ((DianomiAd) item).getImportance() == DianomiAd.Importance.HIGH ? VIEW_TYPE_AD_DIANOMI_BIG : VIEW_TYPE_AD_DIANOMI_MEDIUM;
    // A Topic that reports isMarketTopic() true returns 3003 and gets MarketTopicViewHolder.
    // Otherwise it returns 3001 and gets TopicViewHolder.
    if (item instanceof Topic) return ((Topic) item).isMarketTopic() ? VIEW_TYPE_MARKET_TOPIC : VIEW_TYPE_TOPIC;
    if (item instanceof TopicSummary) return VIEW_TYPE_TOPIC_SUMMARY;
    // Every Message uses the other-user layout. The shape of the row is then tuned by
    // messageViewConfiguration when the holder is created.
    if (item instanceof Message) return VIEW_TYPE_MESSAGE_OTHER;
    if (item instanceof NewLine) return VIEW_TYPE_NEW_LINE;
    if (item instanceof Blog) return VIEW_TYPE_BLOG;
    // A bare Joda DateTime in the list becomes a date separator row.
    if (item instanceof DateTime) return VIEW_TYPE_MESSAGE_DATE;
    if (item instanceof NewFollower) return VIEW_TYPE_NEW_FOLLOWER;
    if (item instanceof NewFollowerOfOther) return VIEW_TYPE_NEW_FOLLOWER_OF_OTHER;
    if (item instanceof FollowerWatchlistEdit) return VIEW_TYPE_FOLLOWER_WATCHLIST_EDIT;
    // User is tested before Voter, Visitor and MarketInvestor, so an object that is also a User
    // stops here.
    if (item instanceof User) return VIEW_TYPE_USER;
    if (item instanceof Voter) return VIEW_TYPE_VOTER;
    if (item instanceof Visitor) return VIEW_TYPE_VISITOR;
    if (item instanceof MarketInvestor) return VIEW_TYPE_MARKET_INVESTOR;
    // The visitor-info row is keyed by a type nested in its own view holder.
    if (item instanceof VisitorListInfoViewHolder.Item) return VIEW_TYPE_VISITOR_LIST_INFO;
    if (item instanceof MarketCalendarItem) return VIEW_TYPE_MARKET_CALENDAR_ITEM;
    if (item instanceof MarketCalendarCountry) return VIEW_TYPE_MARKET_CALENDAR_COUNTRY;
    if (item instanceof Hashtag) return VIEW_TYPE_HASHTAG;
    if (item instanceof HashtagAd) return VIEW_TYPE_AD_HASHTAG;
    if (item instanceof HashtagAlert) return VIEW_TYPE_ALERT_HASHTAG;
    if (item instanceof MessageOverview) return VIEW_TYPE_MESSAGE_OVERVIEW;
    if (item instanceof MessageEmojiUserInfo) return VIEW_TYPE_MESSAGE_EMOJI_USER_INFO;
    if (item instanceof YearSelect) return VIEW_TYPE_FACT_YEAR_SELECT;
    if (item instanceof Fact) return VIEW_TYPE_FACT;
    if (item instanceof FactSeries) return VIEW_TYPE_FACT_SERIES;
    // Fact, FactSeries and FactSeriesHeader are tested in this order, and the first match decides
    // for an object that is more than one of them.
    if (item instanceof FactSeriesHeader) return VIEW_TYPE_FACT_SERIES_HEADER;
    if (item instanceof Link) return VIEW_TYPE_LINK;
    if (item instanceof MoreLink) return VIEW_TYPE_MORE_LINK;
    if (item instanceof AdBanner) return VIEW_TYPE_AD_BANNER;
    if (item instanceof Description) return VIEW_TYPE_DESCRIPTION;
    if (item instanceof Space) return VIEW_TYPE_SPACE;
    if (item instanceof Notification) return VIEW_TYPE_NOTIFICATION;
    if (item instanceof ActionList) return VIEW_TYPE_ACTION_LIST;
    if (item instanceof MarketListOptions) return VIEW_TYPE_MARKET_LIST_OPTIONS;
    if (item instanceof WatchlistOptions) return VIEW_TYPE_WATCHLIST_OPTIONS;
    // A Portfolio item is drawn as the portfolio header row.
    if (item instanceof Portfolio) return VIEW_TYPE_PORTFOLIO_HEADER;
    if (item instanceof PortfolioPosition) return VIEW_TYPE_PORTFOLIO_POSITION;
    // The timeline item is tested before PortfolioTransaction. An object that is both gets the
    // timeline layout.
    if (item instanceof PortfolioTransactionTimelineItem) return VIEW_TYPE_PORTFOLIO_TRANSACTION_TIMELINE_ITEM;
    if (item instanceof PortfolioTransaction) return VIEW_TYPE_PORTFOLIO_TRANSACTION;
    if (item instanceof PortfolioOptions) return VIEW_TYPE_PORTFOLIO_OPTIONS;
    if (item instanceof SwitchSetting) return VIEW_TYPE_SWITCH_SETTING_ACTION;
    if (item instanceof SettingsButton) return VIEW_TYPE_SETTINGS_BUTTON;
    if (item instanceof ChoiceCell) return VIEW_TYPE_CHOICE_CELL;
    if (item instanceof DailyQuestion) return VIEW_TYPE_DAILY_QUESTION;
    if (item instanceof NavigationItem) return VIEW_TYPE_NAVIGATION_BUTTON;
    if (item instanceof UpdateStatus) return VIEW_TYPE_UPDATE_STATUS;
    // Any String, whatever its text, maps to the dummy row.
    if (item instanceof String) return VIEW_TYPE_DUMMY;
    // Reached by null items too, since instanceof is false for null. No case in onCreateViewHolder
    // matches 0.
    return 0;
  }

  /**
   * Builds a fresh holder for a key from getItemViewType. Each case inflates its layout with
   * parent as the root and attachToRoot false, so the new view takes its LayoutParams from parent
   * but is not added to it. Each case also hands the adapter to the holder.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      // Settings, choice and navigation rows come first in the switch. Case order does not affect
      // which case runs, because a switch jumps straight to the matching label.
      case VIEW_TYPE_SWITCH_SETTING_ACTION:    return new SwitchSettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_setting_cell, parent, false), this);
      case VIEW_TYPE_SETTINGS_BUTTON:          return new SettingsButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_button, parent, false), this);
      case VIEW_TYPE_CHOICE_CELL:              return new ChoiceCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_cell, parent, false), this);
      case VIEW_TYPE_DAILY_QUESTION:           return new DailyQuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_question_cell, parent, false), this);
      case VIEW_TYPE_NAVIGATION_BUTTON:        return new NavigationItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_button, parent, false), this);
      case VIEW_TYPE_UPDATE_STATUS:            return new UpdateStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.update_status_cell, parent, false), this);
      case VIEW_TYPE_PORTFOLIO_HEADER:         return new PortfolioHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_header, parent, false), this);
      // Braces scope the local so the same name can be reused by other cases.
      case VIEW_TYPE_PORTFOLIO_POSITION: {
        final PortfolioPositionViewHolder holder = new PortfolioPositionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_position, parent, false), this);
        // Copies the sortable flag at creation. Rebinding this holder to another position does not
        // refresh it.
        holder.setDraggable(sortable);
        return holder;
      }
      // The two portfolio transaction keys share one holder class and differ only in their layout.
      case VIEW_TYPE_PORTFOLIO_TRANSACTION:    return new PortfolioTransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_transaction, parent, false), this);
      // Timeline items inflate portfolio_transaction_timeline_item but are bound by the same
      // PortfolioTransactionViewHolder.
      case VIEW_TYPE_PORTFOLIO_TRANSACTION_TIMELINE_ITEM:    return new PortfolioTransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_transaction_timeline_item, parent, false), this);
      case VIEW_TYPE_PORTFOLIO_OPTIONS:        return new PortfolioOptionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portfolio_options, parent, false), this);
      // Big and medium news share NewsViewHolder. The importance choice in getItemViewType shows
      // up only as the layout picked here.
      case VIEW_TYPE_NEWS_BIG:                 return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_big, parent, false), this);
      case VIEW_TYPE_NEWS_MEDIUM:              return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_medium, parent, false), this);
      // NewsSliderHolder serves every ItemSlider item.
      case VIEW_TYPE_NEWS_SLIDER:              return new NewsSliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_slider, parent, false), this);
      case VIEW_TYPE_TOPIC:                    return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic, parent, false), this);
      // Chosen when a Topic's isMarketTopic() is true.
      case VIEW_TYPE_MARKET_TOPIC:             return new MarketTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_topic, parent, false), this);
      case VIEW_TYPE_TOPIC_SUMMARY:            return new TopicSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_summary, parent, false), this);
      case VIEW_TYPE_MESSAGE_OTHER:            {
        // Uses the other-user message layout for every Message.
        final MessageViewHolder messageViewHolder = new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_other_user, parent, false), this);
        // Applies the adapter's current configuration once, at creation. Later changes to the
        // field reach only holders created afterwards.
        messageViewHolder.setConfiguration(messageViewConfiguration);
        return messageViewHolder;
      }
      // DateTime items reach this case through VIEW_TYPE_MESSAGE_DATE.
      case VIEW_TYPE_MESSAGE_DATE:             return new MessageDateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_date, parent, false), this);
      case VIEW_TYPE_QUOTE_ALERT_EVENT:        return new QuoteAlertEventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_alert_event_cell, parent, false), this);
      case VIEW_TYPE_NOTIFICATION:             return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification, parent, false), this);
      // NewsAlert items reuse NewsViewHolder with a dedicated medium alert layout.
      case VIEW_TYPE_NEWS_ALERT:               return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_alert_medium, parent, false), this);
      case VIEW_TYPE_TTS_BANNER:               return new TTSBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tts_banner, parent, false), this);
      case VIEW_TYPE_BANNER:                   return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner, parent, false), this);
      case VIEW_TYPE_FEATURE_BANNER:           return new FeatureBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_banner, parent, false), this);
      // Built for NotificationPermissionBanner items.
      case VIEW_TYPE_NOTIFICATION_PERMISSION_BANNER:           return new NotificationPermissionBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_permission_banner, parent, false), this);
      case VIEW_TYPE_DESCRIPTION:              return new DescriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.description, parent, false), this);
      case VIEW_TYPE_SPACE:                    return new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false), this);
      // The big and medium Dianomi cases share DianomiAdViewHolder and differ only by layout.
      case VIEW_TYPE_AD_DIANOMI_BIG:           return new DianomiAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dianomi_ad_big, parent, false), this);
      case VIEW_TYPE_AD_DIANOMI_MEDIUM:        return new DianomiAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dianomi_ad_medium, parent, false), this);
      // The medium layout is for any InvestorAd whose importance is not HIGH.
      case VIEW_TYPE_AD_INVESTOR:              return new InvestorAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_ad_medium, parent, false), this);
      // Chosen for InvestorAd items with HIGH importance.
      case VIEW_TYPE_AD_INVESTOR_BIG:          return new InvestorAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_ad_big, parent, false), this);
      case VIEW_TYPE_AD_INSTRUMENT:            return new InstrumentAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_ad_cell, parent, false), this);
      // Shares the hashtag layout with VIEW_TYPE_HASHTAG but is built with no prefix call.
      case VIEW_TYPE_AD_HASHTAG:               return new HashtagAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag, parent, false), this);
      case VIEW_TYPE_AD_BANNER:                return new AdBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner, parent, false), this);
      case VIEW_TYPE_BLOG:                     return new BlogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.blog, parent, false), this);
      // NewLine items get their own holder and layout.
      case VIEW_TYPE_NEW_LINE:                 return new NewLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_line, parent, false), this);
      case VIEW_TYPE_FOLLOWER_WATCHLIST_EDIT:  return new FollowerWatchlistEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.follower_watchlist_edit, parent, false), this);
      case VIEW_TYPE_NEW_FOLLOWER:             return new NewFollowerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_follower, parent, false), this);
      case VIEW_TYPE_NEW_FOLLOWER_OF_OTHER:    return new NewFollowerOfOtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_follower_of_other, parent, false), this);
      case VIEW_TYPE_USER:                     return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user, parent, false), this);
      // Voter rows reuse the user layout with their own holder class.
      case VIEW_TYPE_VOTER:                    return new VoterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user, parent, false), this);
      // Visitor items reach this case only when they are not Users, because getItemViewType tests
      // User first.
      case VIEW_TYPE_VISITOR:                  return new VisitorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor, parent, false), this);
      case VIEW_TYPE_MARKET_INVESTOR:          return new MarketInvestorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_investor, parent, false), this);
      // Built for the nested VisitorListInfoViewHolder.Item type.
      case VIEW_TYPE_VISITOR_LIST_INFO:        return new VisitorListInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_list_info_cell, parent, false), this);
      case VIEW_TYPE_MARKET_CALENDAR_ITEM:     return new MarketCalendarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_calendar_item, parent, false), this);
      case VIEW_TYPE_MARKET_CALENDAR_COUNTRY:  return new MarketCalendarCountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_calendar_country_cell, parent, false), this);
      // Braces scope the local name, as in the other cases that configure the holder before
      // returning it.
      case VIEW_TYPE_HASHTAG: {
        final HashtagViewHolder holder = new HashtagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag, parent, false), this);
        // Copies the current prefix, "#" unless changed, into the holder when it is created.
        holder.setHashTagPrefix(hashtagPrefix);
        return holder;
      }
      case VIEW_TYPE_ALERT_HASHTAG:            return new HashtagAlertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag_alert_cell, parent, false), this);
      // MessageOverview items use the message_info_cell layout.
      case VIEW_TYPE_MESSAGE_OVERVIEW:         return new MessageOverviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_info_cell, parent, false), this);
      case VIEW_TYPE_MESSAGE_EMOJI_USER_INFO:  return new MessageEmojiUserInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_user_info, parent, false), this);
      case VIEW_TYPE_FACT:                     return new FactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fact, parent, false), this);
      case VIEW_TYPE_FACT_YEAR_SELECT:         return new YearSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fact_year_select, parent, false), this);
      // FactSeriesHeader and FactSeries have separate holders and layouts, although both come from
      // the fact series package.
      case VIEW_TYPE_FACT_SERIES_HEADER:       return new FactSeriesHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fact_series_header, parent, false), this);
      case VIEW_TYPE_FACT_SERIES:              return new FactSeriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fact_series, parent, false), this);
      case VIEW_TYPE_MARKET_INTELLIGENCE_ITEM: return new MarketIntelligenceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_intelligence_item, parent, false), this);
      case VIEW_TYPE_MARKET_LIST_OPTIONS:      return new MarketListOptionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_list_options, parent, false), this);
      case VIEW_TYPE_WATCHLIST_OPTIONS:        return new WatchlistOptionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_options, parent, false), this);
      // Watchlist item rows take two adapter settings at creation.
      case VIEW_TYPE_WATCHLIST_ITEM_ITEM: {
        final WatchlistItemViewHolder holder = new WatchlistItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_item_cell, parent, false), this);
        // Same rule as portfolio positions: draggability comes from sortable as it is when the
        // holder is built.
        holder.setDraggable(sortable);
        // Passes the ownership flag along so the holder can vary its row.
        holder.setIsOwnWatchlist(isOwnWatchlist);
        return holder;
      }
      // Watchlist objects themselves, as opposed to their items, are drawn as collection rows.
      case VIEW_TYPE_WATCHLIST_COLLECTION_ITEM:return new WatchlistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_collection_item, parent, false), this);
      case VIEW_TYPE_INSTRUMENT_ITEM:          return new InstrumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_cell, parent, false), this);
      // Built for PositionedInstrument items that are not also Instruments.
      case VIEW_TYPE_INSTRUMENT_POSITION_ITEM: return new PositionedInstrumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.positioned_instrument_cell, parent, false), this);
      // InstrumentGrid gets its own holder, which is named without the ViewHolder suffix.
      case VIEW_TYPE_INSTRUMENT_GRID:          return new InstrumentGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_grid, parent, false), this);
      case VIEW_TYPE_CHART:                    return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_cell, parent, false), this);
      case VIEW_TYPE_LINK:                     return new LinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.link, parent, false), this);
      // MoreLink items use a separate holder from plain Link items.
      case VIEW_TYPE_MORE_LINK:                return new MoreLinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_link, parent, false), this);
      // SectionHeader is the first type tested in getItemViewType, so it wins over any later type
      // it also matches.
      case VIEW_TYPE_SECTION_HEADER:           return new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false), this);
      case VIEW_TYPE_FEED:                     return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed, parent, false), this);
      case VIEW_TYPE_ALERT_ITEM:               return new AlertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alert, parent, false), this);
      // ActionList comes from the shared library and is bound by the library's own holder.
      case VIEW_TYPE_ACTION_LIST:              return new ActionListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.action_list, parent, false), this);
      // String items end here and are drawn by the dummy holder.
      case VIEW_TYPE_DUMMY:                    return new DummyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dummy_cell, parent, false), this);
    }
    // Reached for any key without a case, including the 0 that getItemViewType returns for
    // unmatched or null items.
    return null;
  }
}
