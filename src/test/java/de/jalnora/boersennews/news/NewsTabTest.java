/*
 * Drives the News tab of a real MainActivity against the stub server and compares what is shown
 * with what the server data holds. openNewsTab starts a returning user's activity with the server
 * held during setup, then selects News, and clearPurchases undoes any purchase a test adds. Every
 * check goes through waitFor, which idles the app until a view lookup stops returning null. The
 * lookups search only visible views depth-first from a root, usually tab(), the active tab's view.
 * served recomputes the expected news from StubServer data in the order the server delivers it, so
 * expectations follow the data files rather than fixed strings.
 */
package de.jalnora.boersennews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipNavigationOverlay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.Subscription;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.feed.settings.FeedSettingsFragment;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortFragment;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortSeparator;
import de.jalnora.boersennews.news.list.NewsListFragment;
import de.jalnora.boersennews.news.list.NewsViewHolder;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.search.SearchPagerAdapter;
import de.jalnora.boersennews.search.SearchToolbar;
import de.jalnora.boersennews.stubserver.StubData;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.tts.TTSPlayer;
import de.jalnora.boersennews.tts.banner.TTSBannerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The News tab as a user meets it: the served news lists, an article opened from a list, the news
 * search, a list's summaries read aloud, the feeds and the trading tips of a subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * The controller is kept so a test can pause and resume the activity, as the trading-tip test
     * does.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void openNewsTab() throws Exception {
        // a returning user: the welcome screen was shown on an earlier start
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        // The server stays held until setup() has laid out the screen, as it does on a device, and
        // its answers come during later waits.
        StubServer.hold(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StubServer.hold(false);
        AppScreens.click(activity.getTabBar().getView(), "News");
    }

    @After
    public void clearPurchases() {
        // Purchases added in a test would otherwise still be there for the next activity's
        // subscription check.
        BillingClient.clearPurchases();
    }

    @Test
    public void newsTabShowsTheServedTopNews() throws Exception {
        // The first served top news is expected as the tab's first news row.
        Map<String, Object> top = served(n -> Boolean.TRUE.equals(n.get("isTop"))).get(0);

        View item = waitFor(() -> holderView(tab(), NewsViewHolder.class));

        assertEquals(top.get("headline"), text(item, R.id.headline));
    }

    @Test
    public void openingANewsShowsItsArticle() throws Exception {
        View item = waitFor(() -> holderView(tab(), NewsViewHolder.class));
        String headline = text(item, R.id.headline);
        Map<String, Object> news = served(n -> headline.equals(n.get("headline"))).get(0);

        item.performClick();

        // The article's headline is looked up beside the text, in the same parent, so a headline
        // elsewhere in the tab cannot match.
        View article = waitFor(() -> find(tab(), R.id.text_part_1));
        assertEquals(headline, text((View) article.getParent(), R.id.headline));
        // The served textPart1 is HTML, and the shown text is compared with its plain form,
        // trimmed on both sides.
        assertEquals(android.text.Html.fromHtml((String) news.get("textPart1")).toString().trim(),
                ((TextView) article).getText().toString().trim());
    }

    @Test
    public void newsSearchShowsTheMatchingNews() throws Exception {
        waitFor(() -> (View) find(tab(), R.id.search)).performClick();
        // The toolbar is replaced once search opens, so the test waits until the view with that id
        // is a SearchToolbar.
        SearchToolbar toolbar = waitFor(() -> find(tab(), R.id.toolbar) instanceof SearchToolbar ? (SearchToolbar) find(tab(), R.id.toolbar) : null);
        // A real touch reaches the query field before the query is set.
        touch(toolbar.getSearchView().findViewById(R.id.query));
        toolbar.getSearchView().setQuery("Siemens");
        ((TabLayout) find(tab(), R.id.tab_layout)).getTabAt(SearchPagerAdapter.NEWS_POSITION).select();

        // get(0) on either list throws if the stub data has no matching or no non-matching
        // headline.
        List<Map<String, Object>> matches = served(n -> ((String) n.get("headline")).contains("Siemens"));
        Map<String, Object> other = served(n -> !((String) n.get("headline")).contains("Siemens")).get(0);
        // Waits for the first match to show, then takes the pager that holds the result pages.
        View page = waitFor(() -> withText(tab(), (String) matches.get(0).get("headline")) != null ? find(tab(), R.id.view_pager) : null);

        // The non-matching headline must not be anywhere in the pager.
        assertNull(withText(page, (String) other.get("headline")));
    }

    @Test
    public void summariesOfAListAreReadAloud() throws Exception {
        // A German locale and voice are registered, so the text-to-speech setup has a German voice
        // to use.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-deb-local", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        List<String> teasers = new ArrayList<>();
        // The expected speech is the stock news' teasers in served order.
        for (Map<String, Object> news : served(n -> "stock".equals(n.get("category")))) {
            teasers.add((String) news.get("teaser"));
        }

        // the chip, once its row listens
        waitFor(() -> AppScreens.listening(withText(tab(), NewsCategory.Name.STOCK_NEWS.getShortTitle(activity)))).performClick();
        waitFor(() -> holderView(tab(), TTSBannerViewHolder.class)).performClick();

        // The TextToSpeech instance exists only after the banner click, so the test waits for it.
        TextToSpeech textToSpeech = waitFor(ShadowTextToSpeech::getLastTextToSpeechInstance);
        // Calling the init listener with SUCCESS lets the player go on as it would after a real
        // engine start.
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // The player view is searched from the decor view because it does not have to sit inside
        // the tab.
        assertNotNull(find(activity.getWindow().getDecorView(), TTSPlayer.class));
        assertEquals(teasers, shadowOf(textToSpeech).getSpokenTextList());
    }

    /** A finger's tap on the view: down, then up. */
    static void touch(View view) {
        // Both events use time 0 and the view-local point (1,1), enough for the view to see a
        // press and release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void myNewsListsTheUsersNews() throws Exception {
        AppScreens.login("Anleger");
        AppScreens.click(activity.getTabBar().getView(), "Start");
        String title = activity.getString(R.string.personal_news);
        // "Meine News" starts switched off on the Start tab: the user switches it on in the chip
        // order screen, opened from the chip menu
        AppScreens.tap(waitFor(() -> find(tab(), R.id.menu_icon)));
        // The chip menu's last chip opens the chip order screen.
        ViewGroup chips = find(waitFor(() -> find(tab(), ChipNavigationOverlay.class)), R.id.chip_group);
        chips.getChildAt(chips.getChildCount() - 1).findViewById(R.id.click_area).performClick();
        RecyclerView order = waitFor(() -> AppScreens.find(activity, ChipSortFragment.class) == null ? null
                : (RecyclerView) AppScreens.find(activity, ChipSortFragment.class).getView().findViewById(R.id.recycler_list));
        // laid out, once it shows its rows
        waitFor(() -> order.getChildCount() > 0 ? order : null);
        assertTrue(order.getHeight() > 0);
        // Switched-off chips sit at the end of the order list, so the list scrolls there to bring
        // Meine News into view.
        order.scrollToPosition(order.getAdapter().getItemCount() - 1);
        rowOf(waitFor(() -> withText(order, title))).findViewById(R.id.checkbox).performClick();
        // the switched-on chip moves up among the shown chips, above the separator
        assertTrue(AppScreens.idleUntil(() -> position(order, ChipSortSeparator.class) >= 0
                && position(order, ChipItem.class, title) < position(order, ChipSortSeparator.class)));
        AppScreens.tap(find(AppScreens.find(activity, ChipSortFragment.class).getView(), R.id.back));
        // The chip is clicked only once the tab shows it.
        AppScreens.click(waitFor(() -> withText(tab(), title) != null ? tab() : null), title);

        // the newest news on the user's watchlist (Siemens, SAP)
        waitFor(() -> {
            NewsListFragment list = AppScreens.find(activity, NewsListFragment.class);
            return list == null ? null : withText(list.getView(), "DAX schließt mit Gewinnen");
        });
    }

    @Test
    public void longPressOnAChipOpensTheChipMenu() throws Exception {
        // the finger's long press lands on the deepest clickable view under the chip's text
        View hit = waitFor(() -> withText(tab(), NewsCategory.Name.STOCK_NEWS.getShortTitle(activity)));
        while (!hit.isClickable()) {
            hit = (View) hit.getParent();
        }
        hit.performLongClick();
        // Finding the overlay anywhere in the tab shows the long press reached the chip's
        // listener.
        assertNotNull(find(tab(), ChipNavigationOverlay.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedsPageListsTheServedFeedsNewestFirst() throws Exception {
        // the feeds of the categories the stored feed settings switch on
        Map<String, Object> settings = (Map<String, Object>) StubServer.getData().config.get("feedSettings");
        // The expected feeds are those whose category is switched on in the served feedSettings,
        // newest first by createTime.
        List<Map<String, Object>> feeds = StubData.newestFirst(StubData.filter(StubServer.getData().feeds,
                f -> Boolean.TRUE.equals(settings.get(f.get("category")))), "createTime");

        // the chip, once its row listens
        waitFor(() -> AppScreens.listening(withText(tab(), activity.getString(R.string.feeds)))).performClick();

        // both in the Feeds page's list (the overview, still going, shows the newest feed too)
        View second = waitFor(() -> withText(tab(), (String) feeds.get(1).get("title")));
        // The newest feed is searched only within the second feed's list, so the overview that
        // also shows it cannot match.
        View first = withText((View) rowOf(second).getParent(), (String) feeds.get(0).get("title"));
        // Newest first means a higher row, that is a smaller top.
        assertTrue(rowOf(first).getTop() < rowOf(second).getTop());
    }

    @Test
    public void feedListFollowsTheSettings() throws Exception {
        // the feeds of stubs/server/data/feeds.json in the categories "Anleihen" and "Allgemein"
        String bondFeed = "Rendite der Bundesanleihe sinkt leicht";
        String generalFeed = "Wochenausblick: Inflationsdaten im Blick";
        // the Feeds page, showing the general feed, and its link to the settings
        waitFor(() -> AppScreens.listening(withText(tab(), activity.getString(R.string.feeds)))).performClick();
        // The settings link is clicked only after the general feed shows, so the Feeds page has
        // loaded.
        AppScreens.click(waitFor(() -> withText(tab(), generalFeed) != null ? tab() : null), activity.getString(R.string.feed_settings));

        // the switches, once the stored settings show: "Anleihen" on, "Allgemein" off, and back
        View settings = waitFor(() -> {
            FeedSettingsFragment shown = AppScreens.find(activity, FeedSettingsFragment.class);
            return shown != null && withText(shown.getView(), activity.getString(R.string.feed_bonds)) != null ? shown.getView() : null;
        });
        // Each click flips one switch: bonds from on to off and general from off to on, as the
        // next lines expect.
        AppScreens.click(settings, activity.getString(R.string.feed_bonds));
        AppScreens.click(settings, activity.getString(R.string.feed_general));
        AppScreens.tap(settings.findViewById(R.id.back));

        // Back on the Feeds page, the list is waited for until the bond feed shows, and then the
        // general feed must be gone.
        waitFor(() -> withText(tab(), bondFeed));
        assertNull(withText(tab(), generalFeed));
    }

    @Test
    public void tradingTipsShowOnlyWithTheSubscriptionAndOpenTheirText() throws Exception {
        // Waiting for a known chip first makes sure the chip bar is built before the trading-tip
        // chip's absence is checked.
        waitFor(() -> withText(tab(), NewsCategory.Name.STOCK_NEWS.getShortTitle(activity)));
        assertNull(withText(tab(), activity.getString(R.string.trading_tip)));

        // The purchase JSON carries only the monthly trading-tip product id and a token, and the
        // signature is empty.
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"" + Subscription.TRADING_TIP_MONTHLY + "\",\"purchaseToken\":\"t2\"}", ""));
        // the app asks the store for its subscriptions whenever it comes back to the front
        controller.pause().resume();
        // the chips are built anew as the subscription arrives
        waitFor(() -> AppScreens.listening(withText(tab(), activity.getString(R.string.trading_tip)))).performClick();

        // The newest tip by its time field is expected at the top of the list.
        Map<String, Object> newest = StubData.newestFirst(StubServer.getData().tradingTips, "time").get(0);
        rowOf(waitFor(() -> withText(tab(), (String) newest.get("headline")))).performClick();
        TextView text = waitFor(() -> find(tab(), R.id.text_part_1));
        assertEquals(android.text.Html.fromHtml((String) newest.get("textPart1")).toString().trim(), text.getText().toString().trim());
    }

    /** The list position of the first shown item of the type (and chip text), -1 if none. */
    static int position(RecyclerView list, Class<?> type, String... text) {
        com.galdato.serenity4.view.list.RecyclerView.Adapter<?> adapter = (com.galdato.serenity4.view.list.RecyclerView.Adapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // When a text is given, the item is cast to ChipItem, so type must then be ChipItem.
            // Only text[0] is used.
            if (type.isInstance(item) && (text.length == 0 || text[0].equals(((ChipItem) item).getText()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Climbs to the view that is a direct child of a RecyclerView, that is the whole row. The view
     * must lie inside a list.
     */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    ViewGroup tab() {
        // The active tab's fragment view is the root for nearly every lookup, so content in other
        // tabs is never matched.
        return (ViewGroup) activity.getTabBar().getActiveTab().getView();
    }

    /** The news of the stand-in server's data that pass the filter, newest first, as served. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> served(java.util.function.Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        // The filtered news go through newsList so the list has the order and form the server
        // would send.
        for (Object news : StubServer.getData().newsList(StubData.filter(StubServer.getData().news, filter::test))) {
            list.add((Map<String, Object>) news);
        }
        return list;
    }

    /** Lets the app run (main looper and the server's threads) until the value shows up, 30 s of the machine's clock at most. */
    @SuppressWarnings("unchecked")
    public static <T> T waitFor(Supplier<T> value) throws Exception {
        // A one-element array carries the last value out of the lambda, which cannot assign a
        // local variable.
        Object[] found = new Object[1];
        // idleUntil returns false when the time runs out without a non-null value.
        if (!AppScreens.idleUntil(() -> (found[0] = value.get()) != null)) {
            throw new AssertionError("nothing showed up");
        }
        return (T) found[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view with the id. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, int id) {
        return (T) first(view, v -> v.getId() == id);
    }

    static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    static View withText(View view, String text) {
        // The text must match exactly, including case and whitespace.
        return first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first shown list row whose view holder is of the type. */
    static View holderView(View view, Class<?> holderType) {
        // Only direct children of a RecyclerView have a view holder to test.
        return first(view, v -> v.getParent() instanceof RecyclerView
                && holderType.isInstance(((RecyclerView) v.getParent()).getChildViewHolder(v)));
    }

    /**
     * Depth-first in child order, with a parent tested before its children. A view that is
     * invisible or gone hides its whole subtree. Returns null if nothing matches.
     */
    static View first(View view, java.util.function.Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
