/*
 * Reads MainActivity's launching intent and turns notification, shortcut, widget and URL payloads
 * into navigation. navigate runs all four readers in that order, and each acts only if its own
 * marker is present in the intent. Each reader consumes its marker: the notification id is
 * removed, the shortcut and widget extras are removed, and the URL data is cleared. Every
 * destination goes through openTab, which waits for the tab bar and, when
 * FeatureManager.selectTabsInDeepLinks is on, first selects the target tab. The actual screen
 * changes are left to DeepLinkNavigator.
 */
package de.jalnora.boersennews.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyListener;
import com.galdato.serenity4.notification.Notifier;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.tts.TTSPlayEvent;
import de.jalnora.boersennews.widget.WidgetClickTarget;

/**
 * Processes deep links from notifications, shortcuts, widgets and URLs in one place.
 */
public class DeepLinker {

    //-----< Construction >-----

    public static DeepLinker get() {
        return new DeepLinker();
    }

    //-----< Navigation >-----

    /**
     * Navigates to a deep link contained in a notification.
     */
    protected void fromNotification(MainActivity activity) {
        Intent intent = activity.getIntent();
        Notifier notifier = new Notifier(activity);
        if (notifier.isNotificationIntent(intent)) {
            // data carries a single id string (chat hash, follower user id, topic id), and args
            // carries the richer payloads used by the other cases.
            String data = notifier.getNotificationData(intent);
            Bundle args = notifier.getNotificationArguments(intent);
            DeepLinkNavigator navigator = DeepLinkNavigator.get();
            // The notification id selects both the tab and the target screen. Ids not listed here
            // navigate nowhere, but their id is still removed below.
            switch (notifier.getNotificationId(intent)) {
                case NotificationBuilder.CHAT_NOTIFICATION:
                    openTab(activity, TabBar.CHATS, () -> navigator.openChat(activity, data));
                    break;
                case NotificationBuilder.FEED_NOTIFICATION:
                    openTab(activity, TabBar.NEWS, () -> navigator.openFeed(activity, args));
                    break;
                case NotificationBuilder.TRADING_TIP_NOTIFICATION:
                    openTab(activity, TabBar.NEWS, () -> navigator.openTradingTip(activity, args));
                    break;
                case NotificationBuilder.NEWS_NOTIFICATION:
                    openTab(activity, TabBar.NEWS, () -> navigator.openNews(activity, args));
                    break;
                case NotificationBuilder.PERSONAL_NEWS_NOTIFICATION:
                    openTab(activity, TabBar.NEWS, () -> navigator.openPersonalNewsList(activity));
                    break;
                case NotificationBuilder.QUOTE_NOTIFICATION:
                    openTab(activity, TabBar.MARKET, () -> navigator.openMarketDetail(activity, args));
                    break;
                case NotificationBuilder.TOPIC_NOTIFICATION:
                    openTab(activity, TabBar.COMMUNITY, () -> navigator.openTopic(activity, args));
                    break;
                case NotificationBuilder.FOLLOWER_NOTIFICATION:
                    openTab(activity, TabBar.COMMUNITY, () -> navigator.openUserProfile(activity, data));
                    break;
                case NotificationBuilder.PORTFOLIO_TRANSACTION_NOTIFICATION:
                    openTab(activity, TabBar.MARKET, () -> navigator.openOwnPortfolio(activity));
                    break;
                case NotificationBuilder.TOPIC_USER_LIST_NOTIFICATION:
                    openTab(activity, TabBar.COMMUNITY, () -> navigator.openTopicInfo(activity, data));
                    break;
                case NotificationBuilder.INSTRUMENT_ALERT_SETTINGS:
                    openTab(activity, TabBar.MARKET, () -> navigator.openAlertSettings(activity, args));
                    break;
                case NotificationBuilder.CHAT_REQUEST_NOTIFICATION:
                    // only opens the tab
                    openTab(activity, TabBar.CHATS, () -> {});
                    break;
                case NotificationBuilder.PROFILE_VISITORS_NOTIFICATION:
                    openTab(activity, TabBar.HOME, () -> navigator.openProfileVisitorList(activity));
                    break;
                case NotificationBuilder.MARKET_INTELLIGENCE_NOTIFICATION:
                    openTab(activity, TabBar.MARKET, () -> navigator.openMarketIntelligenceAnswer(activity, args));
                    break;
                case NotificationBuilder.AI_NEWS_SUMMARY_READY_NOTIFICATION:
                    // Id 114 starts text-to-speech playback and switches no tab. Without a
                    // newsIdList nothing happens.
                    // The player takes the event once the tab's screen is up.
                    if (args.containsKey("newsIdList")) {
                        ((TabBar) activity.getTabBar()).whenTabReady(() -> EventSystem.getMainBus().post(TTSPlayEvent.with(
                                activity.getString(R.string.tts_summary_from_notification_title),
                                activity.getString(R.string.tts_summary_from_notification_subtitle),
                                args.getString("newsIdList"))));
                    }
                    break;
            }
            // The id is removed after any case, matched or not, so the notification marker is
            // consumed on the first pass.
            notifier.removeNotificationId(intent);
        }
    }

    /**
     * Navigates to a deep link contained in a shortcut.
     */
    protected void fromShortcut(MainActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra("tab")) {
            // hasExtra has already been checked, so the default 0 applies only if "tab" holds a
            // non-int value.
            int tabId = intent.getIntExtra("tab", 0);
            String shortcutId = intent.getStringExtra("target");
            // Intent must be cleaned up
            intent.removeExtra("tab");
            intent.removeExtra("target");
            // shortcutId is declared as a String, so this resolves to the String overload even
            // when the value is null. A null value opens only the tab.
            openTab(activity, tabId, shortcutId);
        }
    }

    /**
     * Navigates to a deep link contained in a widget intent, marked by the <code>isWidgetIntent</code> attribute.
     */
    protected void fromWidget(MainActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.hasExtra("isWidgetIntent")) {
            // Intent must be cleaned up
            intent.removeExtra("isWidgetIntent");
            TabBar tabBar = (TabBar) activity.getTabBar();
            // The remaining extras serve as arguments, and their "target" int chooses the
            // destination. Unknown targets do nothing, and the extras other than the marker stay
            // in place.
            Bundle args = intent.getExtras();
            int uri = args.getInt("target");
            DeepLinkNavigator navigator = DeepLinkNavigator.get();
            switch (uri) {
                case WidgetClickTarget.INSTRUMENT:
                    openTab(activity, TabBar.MARKET, () -> navigator.openMarketDetail(activity, args));
                    break;
                case WidgetClickTarget.WEBSITE:
                    // The URL from the extras opens in a browser through BrowserManager, once the
                    // news tab is ready.
                    openTab(activity, TabBar.NEWS, () -> navigator.openBrowser(activity,  args.getString("url")));
                    break;
                case WidgetClickTarget.NEWS:
                    openTab(activity, TabBar.NEWS, () -> navigator.openNews(activity, args));
                    break;
                case WidgetClickTarget.TRADING_TIP_LANDING:
                    openTab(activity, TabBar.NEWS, () -> navigator.openTradingTipPage(activity));
                    break;
                case WidgetClickTarget.AD_FREE_LANDING:
                    // This case waits for general tab readiness without selecting any tab, even
                    // when selectTabsInDeepLinks is on, because it bypasses openTab.
                    tabBar.whenTabReady(() -> navigator.openAdFreeSettings(activity));
                    break;
            }
        }
    }

    protected void fromUrl(MainActivity activity) {
        Intent intent = activity.getIntent();
        // URL handling starts only when the intent carries a data URI.
        if (intent != null && intent.getDataString() != null) {
            String url = intent.getDataString();
            LogStore.d("DeepLinker", "URL received: " + url);
            UrlResolver urlResolver = new UrlResolver();
            DeepLinkNavigator navigator = DeepLinkNavigator.get();
            // UrlResolver classifies the URL. Types without a case here are ignored, but their
            // data is still cleared.
            switch (urlResolver.getUrlType(url)) {
                case BLOG_URL:
                    openTab(activity, TabBar.COMMUNITY, () ->
                            navigator.openBlog(activity, urlResolver.getBlogId(url)));
                    break;
                case INSTRUMENT_URL:
                    // Instrument URLs open by numeric id when one is present and otherwise by
                    // ISIN.
                    if (urlResolver.hasInstrumentId(url)) {
                        openTab(activity, TabBar.MARKET, () ->
                                navigator.openMarketDetail(activity, urlResolver.getInstrumentId(url)));
                    } else {
                        openTab(activity, TabBar.MARKET, () ->
                                navigator.openMarketDetail(activity, urlResolver.getIsin(url)));
                    }
                    break;
                case NEWS_URL:
                    openTab(activity, TabBar.NEWS, () ->
                            navigator.openNews(activity, urlResolver.getNewsId(url)));
                    break;
                case TOPIC_URL:
                    openTab(activity, TabBar.COMMUNITY, () ->
                            navigator.openTopic(activity, urlResolver.getTopicId(url), urlResolver.getMessageId(url)));
                    break;
                case USER_URL:
                    openTab(activity, TabBar.COMMUNITY, () ->
                            navigator.openUserProfile(activity, urlResolver.getUserId(url)));
                    break;
            }
            // The data is cleared whatever the type, so the same URL is not handled again from
            // this intent.
            intent.setData(null);
        }
    }

    /**
     * The four readers run one after another without stopping early. An intent carrying several
     * markers therefore triggers several navigations.
     */
    public void navigate(MainActivity activity) {
        fromNotification(activity);
        fromShortcut(activity);
        fromWidget(activity);
        fromUrl(activity);
    }

    //-----< Helper >-----

    protected void openTab(MainActivity activity, int tabId, String shortcutId) {
        // Known shortcut ids are "watchlist", "portfolio", "my_topics" and "chats", and any other
        // id only opens the tab. For "chats", openTab has already selected the tab when tab
        // selection is on. Only when it is off is the chats tab selected explicitly once ready.
        openTab(activity, tabId, () -> {
            DeepLinkNavigator navigator = DeepLinkNavigator.get();
            if (shortcutId != null) {
                if (shortcutId.equals("watchlist")) {
                    navigator.openOwnWatchlist(activity);
                }
                if (shortcutId.equals("portfolio")) {
                    navigator.openOwnPortfolio(activity);
                }
                if (shortcutId.equals("my_topics")) {
                    navigator.openOwnTopicList(activity);
                }
                if (shortcutId.equals("chats") && !FeatureManager.selectTabsInDeepLinks) {
                    TabBar tabBar = (TabBar) activity.getTabBar();
                    tabBar.whenTabReady(() -> tabBar.selectTab(TabBar.CHATS));
                }
            }
        });
    }

    protected void openTab(MainActivity activity, int tabId, ReadyListener listener) {
        TabBar tabBar = (TabBar) activity.getTabBar();
        // When the flag is on, the callback waits for the specific tab, selects it, then runs the
        // listener. When it is off, the listener runs on general readiness and leaves the current
        // tab selected.
        if (FeatureManager.selectTabsInDeepLinks) {
            tabBar.whenTabReady(tabId, () -> {
                tabBar.selectTab(tabId);
                listener.onTabReady();
            });
        } else {
            tabBar.whenTabReady(listener);
        }
    }
}
