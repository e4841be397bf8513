/*
 * Turns deep-link requests into screen changes. A request arrives as a MainActivity plus an id, an
 * id string or a Bundle, and the navigation methods inherited from Navigator take a
 * FragmentManager instead. Most methods take the fragment manager from the activity, read their
 * arguments under fixed Bundle keys and delegate, parsing string ids to ints first. A few choose
 * the destination themselves: trading tips depend on a subscription, the visitor list requires
 * login, and URLs go to an external browser.
 */
package de.jalnora.boersennews.navigation;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.navigation.BrowserManager;

import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.market.alert.AlertFragment;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.tradingtip.TradingTipManager;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.visitor.VisitorListFragment;

public class DeepLinkNavigator extends Navigator {

    //-----< Construction >-----

    public static DeepLinkNavigator get() {
        return new DeepLinkNavigator();
    }

    //-----< Navigation >-----

    public void openAdFreeSettings(MainActivity activity) {
        openAdFreeSettings(getFragmentManager(activity));
    }

    public void openAlertSettings(MainActivity activity, Bundle args) {
        // The keys must match those the sender put into the Bundle. A missing int key yields 0,
        // and a missing type yields null. A value of another type under "instrumentType" fails the
        // cast.
        AlertFragment fragment = AlertFragment.newInstance(
                args.getInt("instrumentId"),
                args.getInt("marketPlaceId"),
                (Instrument.Type) args.getSerializable("instrumentType"),
                args.getString("instrumentName"));
        animateReplace(getFragmentManager(activity), fragment);
    }

    public void openBlog(MainActivity activity, int blogId) {
        openBlog(getFragmentManager(activity), blogId, null);
    }

    public void openBrowser(MainActivity activity, String url) {
        BrowserManager browserManager = new BrowserManager();
        browserManager.openBrowser(activity, url);
    }

    public void openChat(MainActivity activity, String hash) {
        // The hash string is parsed as the chat id: "42" opens chat 42, and a non-numeric hash
        // throws NumberFormatException.
        openChat(getFragmentManager(activity), Integer.parseInt(hash), null);
    }

    public void openFeed(MainActivity activity, Bundle args) {
        // Unlike the other feed-free calls, openFeed also receives the activity together with the
        // feed id, URL and ISIN.
        openFeed(activity, getFragmentManager(activity),
                args.getInt("feedId"), args.getString("feedUrl"), args.getString("isin"));
    }

    public void openMarketDetail(MainActivity activity, int instrumentId) {
        openMarketDetail(getFragmentManager(activity), instrumentId);
    }

    public void openMarketDetail(MainActivity activity, String isin) {
        openMarketDetail(getFragmentManager(activity), isin);
    }

    public void openMarketDetail(MainActivity activity, Bundle args) {
        // A missing "instrumentId" or "marketPlaceId" is passed on as 0.
        openMarketDetail(getFragmentManager(activity), args.getInt("instrumentId"), args.getInt("marketPlaceId"));
    }

    public void openMarketIntelligenceAnswer(MainActivity activity, Bundle args) {
        openMarketIntelligenceAnswer(getFragmentManager(activity),
                args.getString("instrumentName"), args.getString("questionText"), args.getString("answerText"));
    }

    public void openNews(MainActivity activity, int newsId) {
        openNews(getFragmentManager(activity), newsId, null);
    }

    public void openNews(MainActivity activity, Bundle args) {
        openNews(getFragmentManager(activity), args.getInt("newsId"), args.getString("headline"));
    }

    public void openOwnPortfolio(MainActivity activity) {
        openOwnPortfolio(getFragmentManager(activity));
    }

    public void openOwnTopicList(MainActivity activity) {
        openOwnTopicList(getFragmentManager(activity));
    }

    public void openOwnWatchlist(MainActivity activity) {
        openOwnWatchlist(getFragmentManager(activity));
    }

    public void openPersonalNewsList(MainActivity activity) {
        // Personal news is shown as the own watchlist screen opened on the PERSONAL_NEWS category.
        openOwnWatchlist(getFragmentManager(activity), NewsCategory.Name.PERSONAL_NEWS);
    }

    public void openProfileVisitorList(MainActivity activity) {
        FragmentManager fragmentManager = getFragmentManager(activity);
        // The fragment replacement is handed to requireLogin as a callback, so the visitor list
        // opens only when requireLogin invokes it.
        UserLiveData.getInstance().requireLogin(fragmentManager, () ->
                animateReplace(fragmentManager, VisitorListFragment.newInstance(true)));
    }

    public void openTopic(MainActivity activity, int topicId, int messageId) {
        openTopic(getFragmentManager(activity), topicId, null, messageId);
    }

    public void openTopic(MainActivity activity, Bundle args) {
        // The topic id and message id come from the Bundle, and the third argument is always null
        // here.
        openTopic(getFragmentManager(activity), args.getInt("topicId"), null, args.getInt("messageId"));
    }

    public void openTopicInfo(MainActivity activity, String topicId) {
        // The id is parsed from its string form and opens the topic together with its info view.
        openTopicAndInfo(getFragmentManager(activity), Integer.parseInt(topicId));
    }

    public void openTradingTip(MainActivity activity, Bundle args) {
        TradingTipManager tradingTipManager = TradingTipManager.with(activity);
        // Subscribers open the tip named in args. Everyone else lands on the trading tip page, and
        // args are ignored.
        if (tradingTipManager.getSettings().hasSubscription()) {
            openTradingTip(getFragmentManager(activity),
                    args.getInt("tradingTipId"), args.getString("headline"));
        } else {
            openTradingTipPage(getFragmentManager(activity));
        }
    }

    public void openTradingTipPage(MainActivity activity) {
        openTradingTipPage(getFragmentManager(activity));
    }

    public void openUserProfile(MainActivity activity, String userId) {
        // The string id is parsed, so "17" opens profile 17 through the int overload. Non-numeric
        // input throws.
        openUserProfile(activity, Integer.parseInt(userId));
    }

    public void openUserProfile(MainActivity activity, int userId) {
        openUserProfile(getFragmentManager(activity), userId, null);
    }

}
