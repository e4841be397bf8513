/*
 * Turns app-level requests such as "show this instrument" or "edit this blog" into screen changes.
 * Most methods build a fragment from their arguments and pass it, with the caller's
 * FragmentManager, to the inherited animateReplace or replace helpers. Bottom sheets are shown
 * under a fixed tag after an isDialogOpen check, and a few methods start an activity or the
 * external browser. Actions that need an account build their screen inside a callback given to
 * UserLiveData.requireLogin or TopicManager.checkTopicCreation. Short overloads fill in defaults
 * and pass on to fuller ones, and the class keeps no fields of its own.
 */
package de.jalnora.boersennews.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.ResultNotifier2;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.navigation.chip.ChipList;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.image.ImageViewer;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.adfree.AdFreeFragment;
import de.jalnora.boersennews.ad.adfree.AdFreeInformationFragment;
import de.jalnora.boersennews.ad.hotstocks.HotStocksClubAdActivity;
import de.jalnora.boersennews.ad.page.AdPageFragment;
import de.jalnora.boersennews.app.Support;
import de.jalnora.boersennews.app.rating.AppRatingFragment;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.detail.BlogFragment;
import de.jalnora.boersennews.blog.detail.BlogPreviewFragment;
import de.jalnora.boersennews.blog.edit.BlogEditFragment;
import de.jalnora.boersennews.blog.edit.FieldInput;
import de.jalnora.boersennews.blog.edit.FieldInputFragment;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.blog.list.BlogListFragment;
import de.jalnora.boersennews.blog.rating.BlogReportFragment;
import de.jalnora.boersennews.chat.ChatFragment;
import de.jalnora.boersennews.chat.meta.ChatMetaListFragment;
import de.jalnora.boersennews.discussion.DiscussionFragment;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.list.MessageListFragment;
import de.jalnora.boersennews.discussion.message.list.focused.FocusedMessageListFragment;
import de.jalnora.boersennews.discussion.message.overview.MessageInfoSheet;
import de.jalnora.boersennews.discussion.message.report.MessageReportFragment;
import de.jalnora.boersennews.discussion.survey.NewSurveyFragment;
import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerInfoSheet;
import de.jalnora.boersennews.discussion.topic.NewTopicFragment;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicManager;
import de.jalnora.boersennews.discussion.topic.info.TopicInfoContainerFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;
import de.jalnora.boersennews.feed.FeedListFragment;
import de.jalnora.boersennews.feed.settings.FeedSettingsFragment;
import de.jalnora.boersennews.hashtag.HashtagAlertFragment;
import de.jalnora.boersennews.hashtag.add.HashtagAlertAddFragment;
import de.jalnora.boersennews.home.Home;
import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.home.timeline.otheruser.OtherUserTimelineFragment;
import de.jalnora.boersennews.home.timeline.settings.TimelineSettingsFragment;
import de.jalnora.boersennews.intelligence.MarketIntelligenceItem;
import de.jalnora.boersennews.intelligence.answer.AnswerReportFragment;
import de.jalnora.boersennews.intelligence.answer.MarketIntelligenceAnswerFragment;
import de.jalnora.boersennews.intelligence.disclaimer.DisclaimerFragment;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.legal.LegalFragment;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.alert.AlertFragment;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.market.calendar.detail.MarketCalendarDetailFragment;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.detail.ChartDetailFragment;
import de.jalnora.boersennews.market.detail.MarketDetail;
import de.jalnora.boersennews.market.detail.MarketDetailContainerFragment;
import de.jalnora.boersennews.market.fact.FullDescriptionFragment;
import de.jalnora.boersennews.market.index.constituent.ConstituentFragment;
import de.jalnora.boersennews.market.index.topflop.TopFlopFragment;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.missing.InstrumentImportFragment;
import de.jalnora.boersennews.market.list.MarketListFragment;
import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.market.notes.InstrumentNotesEditFragment;
import de.jalnora.boersennews.market.notes.InstrumentNotesFragment;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioFragment;
import de.jalnora.boersennews.market.portfolio.landing.PortfolioLandingFragment;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrderListFragment;
import de.jalnora.boersennews.market.portfolio.transaction.NewPortfolioTransactionFragment;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransactionListFragment;
import de.jalnora.boersennews.market.stock.basedata.StockBaseDataFragment;
import de.jalnora.boersennews.market.stock.keydata.StockKeyData;
import de.jalnora.boersennews.market.stock.keydata.landscape.StockKeyDataLandscapeActivity;
import de.jalnora.boersennews.market.tradingtip.TradingTipFragment;
import de.jalnora.boersennews.market.tradingtip.TradingTipInformationFragment;
import de.jalnora.boersennews.market.trendlist.MarketTrendFragment;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistContainerFragment;
import de.jalnora.boersennews.market.watchlist.WatchlistFragment;
import de.jalnora.boersennews.market.watchlist.WatchlistItem;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionFragment;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionSheet;
import de.jalnora.boersennews.market.watchlist.settings.WatchlistSettingsSheet;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortFragment;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.detail.NewsDetailFragment;
import de.jalnora.boersennews.news.detail.pager.NewsPagerContainerFragment;
import de.jalnora.boersennews.news.list.NewsListFragment;
import de.jalnora.boersennews.notification.dialog.NotificationInfoManager;
import de.jalnora.boersennews.notification.dialog.NotificationInfoSheet;
import de.jalnora.boersennews.notification.history.NotificationHistoryListFragment;
import de.jalnora.boersennews.onboarding.OnboardingInterestsFragment;
import de.jalnora.boersennews.onboarding.OnboardingWelcomeFragment;
import de.jalnora.boersennews.search.SearchFragment;
import de.jalnora.boersennews.search.community.CommunitySearchResultFragment;
import de.jalnora.boersennews.search.market.MarketSearchFragment;
import de.jalnora.boersennews.search.market.MarketSearchResultFragment;
import de.jalnora.boersennews.settings.SettingsFragment;
import de.jalnora.boersennews.settings.developer.DeveloperSettingsFragment;
import de.jalnora.boersennews.settings.home.HomeSettingsFragment;
import de.jalnora.boersennews.settings.theme.ThemeSettingsFragment;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.auth.Auth;
import de.jalnora.boersennews.user.auth.AuthFragment;
import de.jalnora.boersennews.user.credential.UserEmailRequestFragment;
import de.jalnora.boersennews.user.credential.UserPasswordRequestFragment;
import de.jalnora.boersennews.user.follower.UserFollowerListFragment;
import de.jalnora.boersennews.user.follower.UserFollowingListFragment;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.user.list.UserListFragment;
import de.jalnora.boersennews.user.login.UserLoginFragment;
import de.jalnora.boersennews.user.notes.UserNotesFragment;
import de.jalnora.boersennews.user.password.ResetPasswordFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;
import de.jalnora.boersennews.user.profile.delete.UserDeleteAccountFragment;
import de.jalnora.boersennews.user.profile.edit.UserEditCredentialsFragment;
import de.jalnora.boersennews.user.profile.edit.UserEditProfileFragment;
import de.jalnora.boersennews.user.registration.FinishRegistrationFragment;
import de.jalnora.boersennews.user.registration.UserRegistrationFragment;
import de.jalnora.boersennews.user.report.UserReportFragment;
import de.jalnora.boersennews.user.visitor.settings.VisitorSettingsFragment;

import java.util.List;

import org.parceler.Parcels;

/**
 * Inherits animateReplace, replace and isDialogOpen from the serenity4 Navigator. The methods here
 * only choose which screen to open and with which arguments, then hand the result to those
 * helpers.
 */
public class Navigator extends com.galdato.serenity4.navigation.Navigator {

    /**
     * Returns a new Navigator on every call rather than a shared one. This class declares no
     * fields, so nothing carries over between instances created here; a call reads simply as
     * Navigator.get().openSearch(fragmentManager).
     */
    public static Navigator get() {
        return new Navigator();
    }


    // Public Methods

    public void editInstrumentNotes(FragmentManager fragmentManager, InstrumentNotes instrumentNotes, Fragment resultListener) {
        // The edit screen is created inside the requireLogin callback, so no fragment is built and
        // no listener is registered unless that callback runs. This is the one place that uses
        // ResultNotifier2, which takes only the listener; the ResultNotifier calls elsewhere also
        // take the new fragment.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = InstrumentNotesEditFragment.newInstance(instrumentNotes);
            // Registration happens before animateReplace, so the listener is registered by the
            // time the edit fragment is handed on.
            ResultNotifier2.register(resultListener);
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * Only Auth.Target.CHAT leads anywhere: it maps to the chat overview list, opened without
     * animation. Any other target, including null, leaves newFragment null, and the method returns
     * without touching the FragmentManager.
     */
    public void navigateToTarget(FragmentManager fragmentManager, Auth.Target redirectTarget) {
        Fragment newFragment = null;
        boolean animated = true;

        if (redirectTarget == Auth.Target.CHAT) {
            newFragment = new ChatMetaListFragment();
            // The chat redirect is the case that turns animation off, so its fragment goes to
            // replace with animated set to false.
            animated = false;
        }

        // This guard keeps unmapped targets from reaching replace with a null fragment.
        if (newFragment != null) {
            replace(fragmentManager, newFragment, animated);
        }
    }


    /**
     * Both flags go straight to DisclaimerFragment.newInstance. No login check is made for this
     * screen.
     */
    public void openAIDisclaimer(FragmentManager fragmentManager, boolean isFullscreen, boolean isRequired) {
        Fragment fragment = DisclaimerFragment.newInstance(isFullscreen, isRequired);
        animateReplace(fragmentManager, fragment);
    }

    public void openAdFreeInformation(FragmentManager fragmentManager) {
        Fragment fragment = new AdFreeInformationFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openAdFreeSettings(FragmentManager fragmentManager) {
        Fragment fragment = new AdFreeFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Uses the AdPageFragment factory that takes a page url and a title. openFeed uses a different
     * factory that takes the client id and the url.
     */
    public void openAdPage(FragmentManager fragmentManager, String pageUrl, String title) {
        Fragment fragment = AdPageFragment.newInstance(pageUrl, title);
        animateReplace(fragmentManager, fragment);
    }

    public void openAddHashtagAlert(FragmentManager fragmentManager) {
        // The screen for adding a hashtag alert is built only inside the requireLogin callback.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new HashtagAlertAddFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * Needs both the instrument id and the market id, plus the type and the display name. Unlike
     * the hashtag alert screens, this method adds no login check.
     */
    public void openAlertSettings(FragmentManager fragmentManager, int instrumentId, int marketId, Instrument.Type instrumentType, String instrumentName) {
        Fragment fragment = AlertFragment.newInstance(instrumentId, marketId, instrumentType, instrumentName);
        animateReplace(fragmentManager, fragment);
    }

    public void openAppRating(FragmentManager fragmentManager, float rating) {
        // The rating value is forwarded as given; no range is checked here.
        Fragment fragment = AppRatingFragment.newInstance(rating);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Without a redirect target the auth screen is opened with animateReplace. With a target, for
     * example CHAT, it goes through replace with animation off, which matches how navigateToTarget
     * opens the chat list.
     */
    public void openAuth(FragmentManager fragmentManager, Auth.Target redirectTarget) {
        Fragment fragment = AuthFragment.newInstance(redirectTarget);
        boolean animated = (redirectTarget == null);

        if (animated) {
            animateReplace(fragmentManager, fragment);
        } else {
            replace(fragmentManager, fragment, false);
        }
    }

    /**
     * Both the id and the title are passed to BlogFragment, so the title can be shown without the
     * blog object itself.
     */
    public void openBlog(FragmentManager fragmentManager, int blogId, String title) {
        Fragment fragment = BlogFragment.newInstance(blogId, title);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Builds the header by replacing %username% in the user_blogs_with_name text. For example, a
     * text "Blogs: %username%" with userName "trader42" gives "Blogs: trader42". String.replace
     * throws NullPointerException for a null replacement, so callers must pass a name.
     */
    public void openBlogList(Context context, FragmentManager fragmentManager, int userId, String userName) {
        String header = context.getString(R.string.user_blogs_with_name).replace("%username%", userName);
        // This factory takes the list type, the user id and the ready header. The own-blog and
        // following-blog methods pass only the list name.
        Fragment fragment = BlogListFragment.newInstance(BlogList.Name.USER_BLOGS, userId, header);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The title is read from the blog itself, so a null blog fails here before any fragment
     * exists.
     */
    public void openBlogPreview(FragmentManager fragmentManager, Blog blog) {
        Fragment fragment = BlogPreviewFragment.newInstance(blog, blog.getTitle());
        animateReplace(fragmentManager, fragment);
    }

    public void openChartDetail(FragmentManager fragmentManager, MarketDetail marketDetail, ChartData chartData) {
        Fragment fragment = ChartDetailFragment.newInstance(marketDetail, chartData);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The chat fragment is built only inside the requireLogin callback, and the caller is
     * registered with ResultNotifier for that fragment before it is shown. openSupportChat calls
     * this with a null resultListener.
     */
    public void openChat(FragmentManager fragmentManager, int userId, Fragment resultListener) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = ChatFragment.newInstance(userId);
            ResultNotifier.register(resultListener, fragment);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openChipSort(FragmentManager fragmentManager, ChipList chipList) {
        Fragment fragment = ChipSortFragment.newInstance(chipList);
        animateReplace(fragmentManager, fragment);
    }

    public void openCommentList(FragmentManager fragmentManager, TopicList.Name commentListName) {
        Fragment fragment = MessageListFragment.newInstance(commentListName);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * query and appendTo are forwarded unchanged. The market search overload with the same
     * parameter types opens MarketSearchResultFragment instead.
     */
    public void openCommunitySearch(FragmentManager fragmentManager, String query, String appendTo) {
        Fragment fragment = CommunitySearchResultFragment.newInstance(query, appendTo);
        animateReplace(fragmentManager, fragment);
    }

    public void openConstituents(FragmentManager fragmentManager, Instrument instrument) {
        // The second argument is fixed to true here, as it is in several other detail and list
        // screens opened from this class.
        Fragment fragment = ConstituentFragment.newInstance(instrument, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openCreateBlog(FragmentManager fragmentManager) {
        // A new blog gets the no-argument BlogEditFragment and registers no listener; openEditBlog
        // passes the blog and does register one.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new BlogEditFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * Topic creation is gated by TopicManager.checkTopicCreation rather than requireLogin. The
     * caller's fragment is handed to that check, and the new-topic screen is built only in its
     * callback, preset with the instrument id and name.
     */
    public void openCreateInstrumentTopic(FragmentManager fragmentManager, Fragment resultListener, int instrumentId, String instrumentName) {
        TopicManager.checkTopicCreation(fragmentManager, resultListener, () -> {
            Fragment fragment = NewTopicFragment.newInstance(instrumentId, instrumentName);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openCreateSurvey(FragmentManager fragmentManager) {
        // Passes on to the topic-id overload further down with topicId 0.
        openCreateSurvey(fragmentManager, 0);
    }

    public void openCreateTopic(FragmentManager fragmentManager, Fragment resultListener) {
        // Uses the same gate as openCreateInstrumentTopic, but the NewTopicFragment has no
        // instrument preset.
        TopicManager.checkTopicCreation(fragmentManager, resultListener, () -> {
            Fragment fragment = new NewTopicFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openDeleteAccount(FragmentManager fragmentManager) {
        // Account deletion, credential editing and profile editing are all built only inside
        // requireLogin callbacks.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new UserDeleteAccountFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openDeveloperSettings(FragmentManager fragmentManager) {
        Fragment fragment = new DeveloperSettingsFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The existing blog is handed to the edit screen, and the caller is registered for that
     * fragment's result before the replace.
     */
    public void openEditBlog(FragmentManager fragmentManager, Blog blog, Fragment resultListener) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = BlogEditFragment.newInstance(blog);
            ResultNotifier.register(resultListener, fragment);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openEditUserCredentials(FragmentManager fragmentManager) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new UserEditCredentialsFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openEditUserProfile(FragmentManager fragmentManager) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new UserEditProfileFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * A positive clientId first fires a tracking request; a clientId of zero or less skips it. The
     * feed then opens in the app only when url contains "/mobile/" and mobileUrl is not null. For
     * example, a url containing /mobile/ with a null mobileUrl still goes to the browser. A null
     * url throws at contains.
     */
    public void openFeed(Context context, FragmentManager fragmentManager, int clientId, String url, String mobileUrl) {
        if (clientId > 0) {
            // result of the tracking call is ignored
            SimpleNetworkClient.get().call(Api.boersennews.trackFeedView(clientId));
        }

        if (url.contains("/mobile/") && mobileUrl != null) {
            // The in-app page receives clientId and url. mobileUrl is only checked for null and is
            // not passed on.
            Fragment fragment = AdPageFragment.newInstance(clientId, url);
            animateReplace(fragmentManager, fragment);
        } else {
            // open feed in external browser.
            new BrowserManager().openBrowser(context, url);
        }
    }

    public void openFeedList(FragmentManager fragmentManager) {
        // This same path is reached from openNewsList when the category is FEEDS.
        Fragment fragment = FeedListFragment.newInstance(true);
        animateReplace(fragmentManager, fragment);
    }

    public void openFeedSettings(FragmentManager fragmentManager) {
        Fragment fragment = new FeedSettingsFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The input screen is built only inside the requireLogin callback. info, hint and inputName go
     * to FieldInputFragment, and the caller is registered with ResultNotifier for that fragment
     * before it is shown.
     */
    public void openFieldInput(FragmentManager fragmentManager, String info, String hint, FieldInput.Name inputName, Fragment resultListener) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = FieldInputFragment.newInstance(info, hint, inputName);
            ResultNotifier.register(resultListener, fragment);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openFinishRegistration(FragmentManager fragmentManager) {
        // Finishing a registration also goes through requireLogin, so the screen is built only if
        // that callback runs.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new FinishRegistrationFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openFocusedComment(FragmentManager fragmentManager, int messageId) {
        // Opens a FocusedMessageListFragment for one message id. No login check is made.
        Fragment fragment = FocusedMessageListFragment.newInstance(messageId);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Passes only the FOLLOWING_BLOGS list name, so no header or user id is supplied as it is in
     * openBlogList with a Context.
     */
    public void openFollowingBlogList(Context context, FragmentManager fragmentManager) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = BlogListFragment.newInstance(BlogList.Name.FOLLOWING_BLOGS);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openFullDescription(FragmentManager fragmentManager, String name, String description) {
        Fragment fragment = FullDescriptionFragment.newInstance(name, description);
        animateReplace(fragmentManager, fragment);
    }

    public void openHashtagAlertList(FragmentManager fragmentManager) {
        // The hashtag alert list is gated by requireLogin in the same way as the screen for adding
        // an alert.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new HashtagAlertFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openHomeSettings(FragmentManager fragmentManager) {
        Fragment fragment = new HomeSettingsFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Starts HotStocksClubAdActivity from the given context instead of replacing a fragment, so
     * this method needs no FragmentManager.
     */
    public void openHotStocksClub(Context context) {
        Intent intent = new Intent(context, HotStocksClubAdActivity.class);
        context.startActivity(intent);
    }

    public void openImageViewer(FragmentManager fragmentManager, String url) {
        // This overload loads the image from a url; the overload further down takes raw image
        // bytes.
        Fragment fragment = ImageViewer.newInstance(url);
        animateReplace(fragmentManager, fragment);
    }

    public void openInstrumentBlogList(FragmentManager fragmentManager, Instrument instrument) {
        // The instrument is passed whole, together with the fixed true flag.
        Fragment fragment = BlogListFragment.newInstance(instrument, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openInstrumentNotes(FragmentManager fragmentManager, Instrument instrument) {
        // Instrument notes are gated by requireLogin. Editing them goes through
        // editInstrumentNotes, which also registers a listener.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = InstrumentNotesFragment.newInstance(instrument, true);
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * Fills %name% in the instrument_topics_with_name text with the instrument's shortest name,
     * and falls back to the plain instrument_topics text when that name is null. For example, a
     * shortest name "ABC" puts "ABC" where %name% stood. showAllBlogs is forwarded unchanged.
     */
    public void openInstrumentTopicList(Context context, FragmentManager fragmentManager, Instrument instrument, boolean showAllBlogs) {
        String name = instrument.getShortestName();
        String header;
        if (name != null) {
            header = context.getString(R.string.instrument_topics_with_name);
            header = header.replace("%name%", name);
        } else {
            header = context.getString(R.string.instrument_topics);
        }
        Fragment fragment = TopicListFragment.newInstrumentInstance(instrument, header, showAllBlogs);
        animateReplace(fragmentManager, fragment);
    }

    public void openLegal(FragmentManager fragmentManager, Legal.Type legalType) {
        Fragment fragment = LegalFragment.newInstance(legalType);
        animateReplace(fragmentManager, fragment);
    }

    public void openMarketCalendarDetail(FragmentManager fragmentManager, MarketCalendarItem marketCalendarItem) {
        // The calendar item is passed whole, together with the fixed true flag.
        Fragment fragment = MarketCalendarDetailFragment.newInstance(marketCalendarItem, true);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Decides whether the market place of the quote is ignored, then passes on to the boolean
     * overload. getQuote() is called without a null check for watchlist instruments, so those must
     * carry a quote.
     */
    public void openMarketDetail(FragmentManager fragmentManager, Instrument instrument) {
        boolean useDefaultQuote = false;
        // a watchlist instrument whose quote is the last quote is opened without a fixed market place
        if (instrument.isWatchlistInstrument() && instrument.getQuote().isLastQuote()) {
            useDefaultQuote = true;
        }

        openMarketDetail(fragmentManager, instrument, useDefaultQuote);
    }

    public void openMarketIntelligenceAnswer(FragmentManager fragmentManager, String messageId, String question, String answer) {
        // The message id is a String here, unlike the int message ids used by the discussion
        // screens.
        Fragment fragment = MarketIntelligenceAnswerFragment.newInstance(messageId, question, answer);
        animateReplace(fragmentManager, fragment);
    }

    public void openMarketList(FragmentManager fragmentManager, MarketCategory.Name categoryName, String categoryType) {
        // The category name and the category type string are forwarded unchanged.
        Fragment fragment = MarketListFragment.newInstance(categoryName, categoryType);
        animateReplace(fragmentManager, fragment);
    }

    public void openMarketSearch(FragmentManager fragmentManager) {
        // Uses the no-argument factory; the boolean overload further down passes isOpenedCalendar
        // instead.
        Fragment fragment = MarketSearchFragment.newInstance();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * show runs only when isDialogOpen reports no dialog under the tag emojiInfoSheet, and the tag
     * in the check must match the tag in show. Any exception from the check or from show is
     * printed and swallowed, so callers get no sign that the sheet did not appear.
     */
    public void openMessageInfoSheet(FragmentManager fragmentManager, Message message) {
        try {
            boolean isDialogOpen = isDialogOpen(fragmentManager, "emojiInfoSheet");
            if (!isDialogOpen) {
                MessageInfoSheet fragment = MessageInfoSheet.newInstance(message);
                fragment.show(fragmentManager, "emojiInfoSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMissingInstrumentImport(FragmentManager fragmentManager) {
        Fragment fragment = new InstrumentImportFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The transaction screen is built only inside the requireLogin callback, preset with the
     * instrument, the portfolio id and the default transaction type. The caller is registered with
     * ResultNotifier for it before it is shown.
     */
    public void openNewPortfolioTransaction(FragmentManager fragmentManager, Fragment resultListener,
                                            Instrument instrument, int portfolioId, PortfolioTransaction.Type
                                                    defaultType) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = NewPortfolioTransactionFragment.newInstance(instrument, portfolioId, defaultType);
            ResultNotifier.register(resultListener, fragment);
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * A non-null list opens the pager, starting at startNewsId. A null list opens a single detail
     * view for that id. An empty list is not null, so it still takes the pager path.
     */
    public void openNews(FragmentManager fragmentManager, List<News> newsList, int startNewsId) {
        if (newsList != null) {
            Fragment fragment = NewsPagerContainerFragment.newInstance(newsList, startNewsId);
            animateReplace(fragmentManager, fragment);
        } else {
            Fragment fragment = NewsDetailFragment.newInstance(startNewsId, true);
            animateReplace(fragmentManager, fragment);
        }
    }

    public void openNewsList(FragmentManager fragmentManager, Instrument instrument) {
        Fragment fragment = NewsListFragment.newInstance(instrument, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openNotificationHistoryList(FragmentManager fragmentManager) {
        // The default filter passed to the filter overload is "all".
        openNotificationHistoryList(fragmentManager, "all");
    }

    /**
     * Asks NotificationInfoManager, built for the context, whether there is info to show. If there
     * is, the info sheet opens; otherwise the history list opens with the all filter.
     */
    public void openNotificationInfoModal(Context context, FragmentManager fragmentManager) {
        NotificationInfoManager infoManager = NotificationInfoManager.with(context);
        if (infoManager.hasInfo()) {
            openNotificationInfoSheet(fragmentManager);
        } else {
            openNotificationHistoryList(fragmentManager);
        }
    }

    /**
     * Follows the same pattern as the other sheets: the isDialogOpen check and show both use the
     * tag notificationInfoSheet, and exceptions are printed rather than passed on.
     */
    public void openNotificationInfoSheet(FragmentManager fragmentManager) {
        try {
            boolean isDialogOpen = isDialogOpen(fragmentManager, "notificationInfoSheet");
            if (!isDialogOpen) {
                NotificationInfoSheet fragment = new NotificationInfoSheet();
                fragment.show(fragmentManager, "notificationInfoSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openOnboardingInterestsFragment(FragmentManager fragmentManager) {
        // The interests step is opened directly; no login check is made.
        Fragment fragment = new OnboardingInterestsFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openOnboardingWelcome(FragmentManager fragmentManager) {
        // The welcome screen is also opened directly, without a login check.
        Fragment fragment = new OnboardingWelcomeFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openOwnBlogList(Context context, FragmentManager fragmentManager) {
        // Own blogs use the USER_BLOGS list name without a user id or header, and are gated by
        // requireLogin.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = BlogListFragment.newInstance(BlogList.Name.USER_BLOGS);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openOwnCommentList(FragmentManager fragmentManager) {
        // Own comments use the USER_COMMENTS list name and are gated by requireLogin.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = MessageListFragment.newInstance(TopicList.Name.USER_COMMENTS);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openOwnPortfolio(FragmentManager fragmentManager) {
        // The no-argument PortfolioFragment is gated by requireLogin. openPortfolio passes an id,
        // a name and true, and has no gate.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = new PortfolioFragment();
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * Unlike the own-blog and own-comment lists, this own-topic list is not wrapped in
     * requireLogin.
     */
    public void openOwnTopicList(FragmentManager fragmentManager) {
        Fragment fragment = TopicListFragment.newInstance(TopicList.Name.USER_TOPICS);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The logged-in user is read inside the callback, so getValue is expected to be non-null
     * there; a null value would throw at getId.
     */
    public void openOwnUserFollowerList(FragmentManager fragmentManager) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            User ownUser = UserLiveData.getInstance().getValue();
            Fragment fragment = UserFollowerListFragment.newInstance(ownUser.getId(), ownUser.getName());
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openOwnUserProfile(FragmentManager fragmentManager) {
        // No login check is made here. openUserProfile sends the logged-in user's own id to this
        // method.
        Fragment fragment = new UserProfileContainerFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openOwnWatchlist(FragmentManager fragmentManager) {
        // Passes the string "WATCHLIST" as the initial instrument object to the Object overload. A
        // String argument selects that overload, not the int listId one.
        openOwnWatchlist(fragmentManager, "WATCHLIST");
    }

    public void openOwnWatchlistCollection(FragmentManager fragmentManager) {
        // Passes on to the boolean overload with goBackEnabled set to true.
        openOwnWatchlistCollection(fragmentManager, true);
    }

    public void openPersonalNewsList(FragmentManager fragmentManager) {
        // Opens the news list for the PERSONAL_NEWS category directly, without going through
        // openNewsList and its FEEDS check.
        Fragment fragment = NewsListFragment.newInstance(NewsCategory.Name.PERSONAL_NEWS);
        animateReplace(fragmentManager, fragment);
    }

    public void openPortfolio(FragmentManager fragmentManager, int portfolioId, String portfolioName) {
        // The id and the name are passed with the fixed true flag; there is no login check, unlike
        // openOwnPortfolio.
        Fragment fragment = PortfolioFragment.newInstance(portfolioId, portfolioName, true);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The landing screen is built only inside the requireLogin callback, with the instrument and
     * the portfolio id.
     */
    public void openPortfolioLanding(FragmentManager fragmentManager, Instrument instrument, int portfolioId) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = PortfolioLandingFragment.newInstance(instrument, portfolioId);
            animateReplace(fragmentManager, fragment);
        });
    }

    /**
     * The order list and the transaction list below both take a portfolio id and a name. A second
     * transaction-list overload takes an order id instead.
     */
    public void openPortfolioOrderList(FragmentManager fragmentManager, int portfolioId, String portfolioName) {
        Fragment fragment = PortfolioOrderListFragment.newInstance(portfolioId, portfolioName);
        animateReplace(fragmentManager, fragment);
    }

    public void openPortfolioTransactionList(FragmentManager fragmentManager, int portfolioId, String portfolioName) {
        Fragment fragment = PortfolioTransactionListFragment.newInstance(portfolioId, portfolioName);
        animateReplace(fragmentManager, fragment);
    }

    public void openProfileVisitorSettings(FragmentManager fragmentManager) {
        Fragment fragment = new VisitorSettingsFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The report screens for AI answers, blogs, comments and users take the reported object as is.
     * No login check is made for them in this class.
     */
    public void openReportAIAnswer(FragmentManager fragmentManager, MarketIntelligenceItem marketIntelligenceItem) {
        Fragment fragment = AnswerReportFragment.newInstance(marketIntelligenceItem);
        animateReplace(fragmentManager, fragment);
    }

    public void openReportBlog(FragmentManager fragmentManager, Blog blog) {
        Fragment fragment = BlogReportFragment.newInstance(blog);
        animateReplace(fragmentManager, fragment);
    }

    public void openReportComment(FragmentManager fragmentManager, Message message) {
        Fragment fragment = MessageReportFragment.newInstance(message);
        animateReplace(fragmentManager, fragment);
    }

    public void openReportUser(FragmentManager fragmentManager, User user) {
        Fragment fragment = UserReportFragment.newInstance(user);
        animateReplace(fragmentManager, fragment);
    }

    public void openResetPassword(FragmentManager fragmentManager) {
        // The password-reset screen opens without a login check.
        Fragment fragment = new ResetPasswordFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openSearch(FragmentManager fragmentManager) {
        Fragment fragment = new SearchFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openSettings(FragmentManager fragmentManager) {
        Fragment fragment = new SettingsFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openStockBaseData(FragmentManager fragmentManager, Instrument instrument) {
        Fragment fragment = StockBaseDataFragment.newInstance(instrument, true);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The receiving activity has to read the extras under the same keys: instrumentId, name and
     * stockKeyData. The key data is wrapped with Parceler, so it must be read back with
     * Parcels.unwrap.
     */
    public void openStockKeyDataLandscape(Context context, int instrumentId, String instrumentName, StockKeyData stockKeyData) {
        Intent intent = new Intent(context, StockKeyDataLandscapeActivity.class);
        intent.putExtra("instrumentId", instrumentId);
        intent.putExtra("name", instrumentName);
        intent.putExtra("stockKeyData", Parcels.wrap(stockKeyData));
        context.startActivity(intent);
    }

    /**
     * Picks the support account for the API in use. The chat is opened through openChat, so it is
     * still gated by requireLogin; no result listener is passed.
     */
    public void openSupportChat(FragmentManager fragmentManager) {
        int userId;
        // Builds that use the developer API talk to a separate support user id, USER_ID_DEV,
        // instead of USER_ID.
        if (Api.isDeveloperApi) {
            userId = Support.USER_ID_DEV;
        } else {
            userId = Support.USER_ID;
        }

        // If the logged-in user is the support account itself, nothing is opened, so support staff
        // do not start a chat with themselves.
        boolean isOwnUserId = UserLiveData.getInstance().isLoggedInUser(userId);
        if (!isOwnUserId) {
            openChat(fragmentManager, userId, null);
        }
    }

    /**
     * The isDialogOpen check and show both use the tag surveyAnswerInfoSheet. The sheet receives
     * both the message and the answer id.
     */
    public void openSurveyAnswerInfoSheet(FragmentManager fragmentManager, Message message, int answerId) {
        try {
            boolean isDialogOpen = isDialogOpen(fragmentManager, "surveyAnswerInfoSheet");
            if (!isDialogOpen) {
                SurveyAnswerInfoSheet fragment = SurveyAnswerInfoSheet.newInstance(message, answerId);
                fragment.show(fragmentManager, "surveyAnswerInfoSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openThemeSettings(FragmentManager fragmentManager) {
        // The theme settings screen opens directly, without a login check.
        Fragment fragment = new ThemeSettingsFragment();
        animateReplace(fragmentManager, fragment);
    }

    /**
     * TimelineSettingsFragment is shown as a dialog under the tag timelineSettingsSheet rather
     * than through replace, so the type must provide show(FragmentManager, String).
     */
    public void openTimelineSettings(FragmentManager fragmentManager) {
        try {
            boolean isDialogOpen = isDialogOpen(fragmentManager, "timelineSettingsSheet");
            if (!isDialogOpen) {
                TimelineSettingsFragment fragment = new TimelineSettingsFragment();
                fragment.show(fragmentManager, "timelineSettingsSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openTopFlop(FragmentManager fragmentManager, Instrument instrument) {
        // The instrument is passed with the fixed true flag.
        Fragment fragment = TopFlopFragment.newInstance(instrument, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openTopic(FragmentManager fragmentManager, Topic topic) {
        // Takes only the id and the title from the topic. These go through the (id, title)
        // overload, which adds includedMessageId 0.
        openTopic(fragmentManager, topic.getId(), topic.getTitle());
    }

    /**
     * Uses the four-argument DiscussionFragment factory with a null title, included message 0 and
     * a final true flag. openTopic uses the three-argument factory instead.
     */
    public void openTopicAndInfo(FragmentManager fragmentManager, int topicId) {
        Fragment fragment = DiscussionFragment.newInstance(topicId, null, 0, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openTopicInfo(FragmentManager fragmentManager, Topic topic) {
        // Opens a TopicInfoContainerFragment for the whole topic object.
        Fragment fragment = TopicInfoContainerFragment.newInstance(topic);
        animateReplace(fragmentManager, fragment);
    }

    public void openTopicList(FragmentManager fragmentManager, TopicList.Name topicListName) {
        // The list name is forwarded unchanged; openOwnTopicList is the USER_TOPICS case of the
        // same factory.
        Fragment fragment = TopicListFragment.newInstance(topicListName);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Trading tips open in NewsDetailFragment through its four-argument factory with two true
     * flags. openNews with an int and a String uses the three-argument factory with one flag.
     */
    public void openTradingTip(FragmentManager fragmentManager, int newsId, String title) {
        Fragment fragment = NewsDetailFragment.newInstance(newsId, title, true, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openTradingTipInformation(FragmentManager fragmentManager) {
        Fragment fragment = new TradingTipInformationFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openTradingTipPage(FragmentManager fragmentManager) {
        // Opens the trading tip overview screen directly.
        Fragment fragment = new TradingTipFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openTrendList(FragmentManager fragmentManager, boolean fromStartScreen) {
        // fromStartScreen is forwarded unchanged to MarketTrendFragment.
        Fragment fragment = MarketTrendFragment.newInstance(fromStartScreen);
        animateReplace(fragmentManager, fragment);
    }

    public void openUserEmailRequest(FragmentManager fragmentManager) {
        Fragment fragment = new UserEmailRequestFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openUserFollowerList(FragmentManager fragmentManager, int userId, String userName) {
        // Follower and following lists of other users have no login check. openOwnUserFollowerList
        // gates the same screen and fills in the logged-in user's id and name.
        Fragment fragment = UserFollowerListFragment.newInstance(userId, userName);
        animateReplace(fragmentManager, fragment);
    }

    public void openUserFollowingList(FragmentManager fragmentManager, int userId, String userName) {
        Fragment fragment = UserFollowingListFragment.newInstance(userId, userName);
        animateReplace(fragmentManager, fragment);
    }

    public void openUserList(FragmentManager fragmentManager, UserList.Name userListName) {
        Fragment fragment = UserListFragment.newInstance(userListName);
        animateReplace(fragmentManager, fragment);
    }

    public void openUserLogin(FragmentManager fragmentManager) {
        // The login screen is opened with animateReplace and no redirect target, unlike openAuth.
        Fragment fragment = new UserLoginFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openUserNotes(FragmentManager fragmentManager, int userId) {
        // The notes screen for a user is built only inside the requireLogin callback.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = UserNotesFragment.newInstance(userId);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openUserPasswordRequest(FragmentManager fragmentManager) {
        Fragment fragment = new UserPasswordRequestFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openUserProfile(FragmentManager fragmentManager, User user) {
        // Passes on the user's id and name, so a null user throws here. The own-profile check
        // happens in the overload that takes the id.
        openUserProfile(fragmentManager, user.getId(), user.getName());
    }

    public void openUserRegistration(FragmentManager fragmentManager) {
        // Registration opens directly; openFinishRegistration is the gated follow-up screen.
        Fragment fragment = new UserRegistrationFragment();
        animateReplace(fragmentManager, fragment);
    }

    public void openUserTimeline(FragmentManager fragmentManager, User user) {
        // The whole user object goes to the timeline screen for another user.
        Fragment fragment = OtherUserTimelineFragment.newInstance(user);
        animateReplace(fragmentManager, fragment);
    }

    public void openWatchlist(FragmentManager fragmentManager, int watchlistId, String watchlistName, int watchlistSortType) {
        // The sort type is forwarded as given, together with the fixed true flag.
        Fragment fragment = WatchlistFragment.newInstance(watchlistId, watchlistName, watchlistSortType, true);
        animateReplace(fragmentManager, fragment);
    }

    public void openWatchlistCollectionSheet(FragmentManager fragmentManager, Instrument instrument, int listId) {
        // Passes on with a null close listener, so the sheet opens without one.
        openWatchlistCollectionSheet(fragmentManager, instrument, listId, null);
    }

    /**
     * The isDialogOpen check and show both use the tag watchlistSettingsSheet. isLastItem is
     * forwarded to the sheet unchanged.
     */
    public void openWatchlistSettingsSheet(FragmentManager fragmentManager, Watchlist watchlist, boolean isLastItem) {
        try {
            boolean isDialogOpen = isDialogOpen(fragmentManager, "watchlistSettingsSheet");
            if (!isDialogOpen) {
                WatchlistSettingsSheet fragment = WatchlistSettingsSheet.newInstance(watchlist, isLastItem);
                fragment.show(fragmentManager, "watchlistSettingsSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openCreateSurvey(FragmentManager fragmentManager, int topicId) {
        // The survey screen is built only inside the requireLogin callback. topicId is 0 when the
        // call comes from the single-argument overload.
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            Fragment fragment = NewSurveyFragment.newInstance(topicId);
            animateReplace(fragmentManager, fragment);
        });
    }

    public void openImageViewer(FragmentManager fragmentManager, byte[] bytes) {
        // Shows an image from bytes held in memory instead of loading it from a url.
        Fragment fragment = ImageViewer.newInstance(bytes);
        animateReplace(fragmentManager, fragment);
    }

    public void openNotificationHistoryList(FragmentManager fragmentManager, String filter) {
        // The filter string is forwarded unchanged; the short overload passes "all".
        Fragment fragment = NotificationHistoryListFragment.newInstance(filter);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * Reads the cached Home value. The first watchlist item with a non-zero home watchlist id
     * decides which list opens, and the method returns at once, so later items are ignored. For
     * example, ids 0, 7 and 9 open list 7. With no Home, no watchlist or only zero ids, the
     * collection screen opens with back navigation enabled.
     */
    public void openOwnWatchlist(FragmentManager fragmentManager, Object initialInstrument) {
        Home home = HomeLiveData.getInstance().getValue();
        if (home != null && home.hasWatchlist()) {
            for (WatchlistItem watchlistItem : home.getWatchlist()) {
                // skip items without a home watchlist id
                if (watchlistItem.getHomeWatchlistId() != 0) {
                    // The int id selects the three-argument overload, so initialInstrument is
                    // passed along unchanged.
                    openOwnWatchlist(fragmentManager, watchlistItem.getHomeWatchlistId(), initialInstrument);
                    return;
                }
            }
        }

        openOwnWatchlistCollection(fragmentManager);
    }

    /**
     * Uses the three-argument animateReplace so callers can choose goBackEnabled. The fragment's
     * own true flag stays fixed.
     */
    public void openOwnWatchlistCollection(FragmentManager fragmentManager, boolean goBackEnabled) {
        Fragment fragment = WatchlistCollectionFragment.newInstance(true);
        animateReplace(fragmentManager, fragment, goBackEnabled);
    }

    public void openTopic(FragmentManager fragmentManager, int topicId, String title) {
        // Passes on with includedMessageId 0 to the overload that builds the DiscussionFragment.
        openTopic(fragmentManager, topicId, title, 0);
    }

    /**
     * A userId that matches the logged-in user opens the own-profile screen with no arguments. Any
     * other id, or no logged-in user at all, opens the profile for the given id and name.
     */
    public void openUserProfile(FragmentManager fragmentManager, int userId, String userName) {
        UserLiveData userLiveData = UserLiveData.getInstance();
        if (userLiveData.getValue() != null && userLiveData.getValue().getId() == userId) {
            openOwnUserProfile(fragmentManager);
        } else {
            Fragment fragment = UserProfileContainerFragment.newInstance(userId, userName);
            animateReplace(fragmentManager, fragment);
        }
    }

    /**
     * The isDialogOpen check and show both use the tag watchlistCollectionSheet. The close
     * listener is set only when one is given, so a null listener leaves the sheet without one.
     */
    public void openWatchlistCollectionSheet(FragmentManager fragmentManager, Instrument instrument, int listId, WatchlistCollectionSheet.OnCloseListener onCloseListener) {
        try {
            boolean isDialogOpen = isDialogOpen(fragmentManager, "watchlistCollectionSheet");
            if (!isDialogOpen) {
                WatchlistCollectionSheet sheet = WatchlistCollectionSheet.newInstance(instrument, listId);
                if (onCloseListener != null) {
                    sheet.setOnCloseListener(onCloseListener);
                }
                sheet.show(fragmentManager, "watchlistCollectionSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openBlogList(FragmentManager fragmentManager, BlogList.Name blogListName) {
        // Opens the list by name only, without the user id or header that the Context overload
        // builds.
        Fragment fragment = BlogListFragment.newInstance(blogListName);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * With useDefaultQuote false, the market place id comes from the instrument's quote, so the
     * quote and its market place must be present. With true, the id stays 0 and no quote is read.
     * For example, instrument 5 quoted on market place 12 gives (5, 12), or (5, 0) with the
     * default quote.
     */
    public void openMarketDetail(FragmentManager fragmentManager, Instrument instrument, boolean useDefaultQuote) {
        int marketId = 0;
        if (!useDefaultQuote) {
            marketId = instrument.getQuote().getMarketPlace().getId();
        }

        openMarketDetail(fragmentManager, instrument.getId(), marketId);
    }

    public void openMarketSearch(FragmentManager fragmentManager, boolean isOpenedCalendar) {
        // isOpenedCalendar is forwarded to the MarketSearchFragment factory.
        Fragment fragment = MarketSearchFragment.newInstance(isOpenedCalendar);
        animateReplace(fragmentManager, fragment);
    }

    public void openNews(FragmentManager fragmentManager, int newsId, String title) {
        // This is the three-argument NewsDetailFragment factory, with the title and one true flag.
        Fragment fragment = NewsDetailFragment.newInstance(newsId, title, true);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * FEEDS is routed to openFeedList, which shows a feed list rather than a news list. Any other
     * category opens NewsListFragment for that name.
     */
    public void openNewsList(FragmentManager fragmentManager, NewsCategory.Name categoryName) {
        if (categoryName == NewsCategory.Name.FEEDS) {
            openFeedList(fragmentManager);
        } else {
            Fragment fragment = NewsListFragment.newInstance(categoryName);
            animateReplace(fragmentManager, fragment);
        }
    }

    public void openPortfolioTransactionList(FragmentManager fragmentManager, int orderId) {
        // This overload takes an order id alone. Because the portfolio overload has three
        // parameters, the number of arguments decides which one runs.
        Fragment fragment = PortfolioTransactionListFragment.newInstance(orderId);
        animateReplace(fragmentManager, fragment);
    }

    public void openTopic(FragmentManager fragmentManager, int topicId, String title, int includedMessageId) {
        // The topic overloads end here. includedMessageId is 0 unless the caller passes one.
        Fragment fragment = DiscussionFragment.newInstance(topicId, title, includedMessageId);
        animateReplace(fragmentManager, fragment);
    }

    public void openMarketDetail(FragmentManager fragmentManager, int instrumentId, int marketId) {
        // The market detail overloads that take an Instrument end here. marketId is 0 when the
        // default quote was chosen.
        Fragment fragment = MarketDetailContainerFragment.newInstance(instrumentId, marketId);
        animateReplace(fragmentManager, fragment);
    }

    public void openMarketSearch(FragmentManager fragmentManager, String query, String appendTo) {
        // This opens the result screen for a given query, not the empty search screen that the
        // other openMarketSearch overloads open.
        Fragment fragment = MarketSearchResultFragment.newInstance(query, appendTo);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * With a single int argument, Java resolves the call to this overload rather than to the (int,
     * int) one. The value goes to the one-argument MarketDetailContainerFragment factory.
     */
    public void openMarketDetail(FragmentManager fragmentManager, int marketId) {
        Fragment fragment = MarketDetailContainerFragment.newInstance(marketId);
        animateReplace(fragmentManager, fragment);
    }

    public void openOwnWatchlist(FragmentManager fragmentManager, int listId) {
        // Passes on with "WATCHLIST" as the initial instrument, in the same way as the overload
        // with no list id.
        openOwnWatchlist(fragmentManager, listId, "WATCHLIST");
    }

    /**
     * Here the market detail is opened by a symbol string rather than by numeric ids.
     */
    public void openMarketDetail(FragmentManager fragmentManager, String symbol) {
        Fragment fragment = MarketDetailContainerFragment.newInstance(symbol);
        animateReplace(fragmentManager, fragment);
    }

    /**
     * The own-watchlist overloads end here. listId and initialInstrument are passed unchanged to
     * WatchlistContainerFragment.
     */
    public void openOwnWatchlist(FragmentManager fragmentManager, int listId, Object initialInstrument) {
        Fragment fragment = WatchlistContainerFragment.newInstance(listId, initialInstrument);
        animateReplace(fragmentManager, fragment);
    }
}
