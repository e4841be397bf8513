package de.jalnora.boersennews.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.market.chart.ChartSurface;
import de.jalnora.boersennews.market.chart.ChartView;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The market jobs as a user reaches them: the Märkte tab, an instrument's detail with its chart,
 * key figures and derivatives, the bond, fund and calendar pages, reporting a missing instrument,
 * the own watchlist, the portfolio with buying, the quote alert settings, and the start page's
 * market grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp")
public class MarketJobsTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // on a device androidx.startup's provider sets WorkManager up as the app starts (the
        // watchlist's changes update the widget through it); Robolectric starts no providers
        try {
            androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
        }
        // a later start: the first one showed the welcome screen and the feature intro sheet
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        // as on a device, the screen is laid out before the network answers
        StubServer.hold(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StubServer.hold(false);
    }

    @After
    public void tearDown() {
        // logged out on this device, as the next test's server knows no session
        UserLiveData.getInstance().clear();
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        // the next test starts with the stand-in server's data as stored
        StubServer.stop();
    }

    @Test
    public void marketTabListsInstrumentsWithQuotesAndOpensTheDetailWithItsChart() {
        String list = openDetail("SIE", "SIEMENS");
        assertTrue(list, list.contains("171,34"));
        idleUntil(() -> chart() != null && chart().getChartSurface().contains(ChartSurface.SeriesName.LINE_CHART) && texts(root()).contains("171,34"));
        assertTrue(texts(root()), texts(root()).contains("171,34"));
        assertTrue(chart().getChartSurface().getHeight() > 0);
        // no indicator chosen: its pane below the chart stays away
        assertFalse(chart().findViewById(R.id.indicator_macd_surface).isShown());

        // the year's chart: Siemens from 160,89 (its first point in the data) to 171,34
        clickAncestor(find(root(), "1J"), 0);
        idleUntil(() -> texts(root()).contains("+ 6,50"));

        // full screen, the chart offers its types, indicators and drawing tools
        chart().findViewById(R.id.fullscreen_icon).performClick();
        idleUntil(() -> find(root(), "Indikatoren") != null && chart() != null);
        clickAncestor(find(root(), "Indikatoren"), 0);
        idleUntil(() -> find(root(), "MACD") != null && find(root(), "GD 200") != null);
    }

    @Test
    public void chartShareDialogOutlivesATurnOfTheScreenAndOpensTheInstrumentsDiscussions() {
        openDetail("SIE", "SIEMENS");
        idleUntil(() -> chart() != null);
        chart().findViewById(R.id.fullscreen_icon).performClick();
        idleUntil(() -> byId(R.id.share_button).isShown());
        byId(R.id.share_button).performClick();
        idleUntil(() -> dialog("Extern teilen") != null);
        controller.recreate();
        activity = controller.get();
        idleUntil(() -> dialog("Extern teilen") != null);
        // the recreated dialog still knows the instrument: its discussions open from there
        find(dialog("In der App teilen"), "In der App teilen").performClick();
        idleUntil(() -> dialog("Chart in einem Beitrag teilen") != null);
        find(dialog("Chart in einem Beitrag teilen"), "Diskussionen").performClick();
        idleUntil(() -> find(root(), "Diskussionen SIE") != null && find(root(), "Siemens langfristig") != null);
    }

    @Test
    public void stockKeyDataAndDerivativesOfTheDetail() {
        openDetail("SIE", "SIEMENS");
        chip("Kennzahlen");
        // the page opens on this year, filled from the server's estimates: the P/E ratio from the
        // quote and the latest earnings per share (10,80), which the estimates carry on
        String thisYear = String.valueOf(java.time.Year.now().getValue());
        idleUntil(() -> byId(R.id.year_select) != null && find(root(), "15,86") != null);
        // the chosen year shows in full on its button
        TextView year = byId(R.id.year_select).findViewById(R.id.value);
        assertEquals(thisYear, year.getText().toString());
        assertTrue(year.getWidth() - year.getTotalPaddingLeft() - year.getTotalPaddingRight() >= year.getPaint().measureText(thisYear));
        year.performClick();
        idleUntil(() -> dialog("2024") != null);
        android.widget.ListView years = (android.widget.ListView) find(dialog("2024"), "2024").getParent();
        years.performItemClick(null, indexOf(years, "2024"), 0);
        // the P/E ratio of 2024 from the quote (171,34) and that year's earnings per share (11,15)
        idleUntil(() -> find(root(), "15,37") != null);
        // the payout: 2024's dividend (5,20) on all of the 2,295 bn shares
        idleUntil(() -> scrollTo("Ausschüttung") != null && find(root(), "11,93 Mrd. €") != null);
        // the market value of those shares at the quote
        chip("Stammdaten");
        idleUntil(() -> find(root(), "393,23 Mrd. EUR") != null);

        // knock-outs long by leverage: the quote over its distance to the barrier, 171,34 / 21,34
        chip("Derivate");
        idleUntil(() -> scrollTo("Knock-Out Long Siemens 150") != null);
        assertTrue(texts(root()), texts(root()).contains("8,03x") && !texts(root()).contains("Knock-Out Short Siemens 190"));
        View stock = root();
        clickRow(find(root(), "Knock-Out Long Siemens 150"));
        idleUntil(() -> root() != stock && find(root(), "Stammdaten") != null);
        chip("Stammdaten");
        idleUntil(() -> find(root(), "Musterbank AG") != null);
    }

    @Test
    public void bondFundAndCalendarPagesShowTheServedData() {
        marketsTab();
        enableChips("Anleihen", "Fonds", "Kalender");
        chip("Fonds");
        idleUntil(() -> scrollTo("WORLD ETF") != null);
        chip("Kalender");
        // the trading days of the data, each with its weekday
        idleUntil(() -> find(root(), "Donnerstag") != null);

        chip("Anleihen");
        idleUntil(() -> find(root(), "BUND 2034") != null);
        View market = root();
        clickRow(find(root(), "BUND 2034"));
        idleUntil(() -> root() != market && find(root(), "Kennzahlen") != null);
        chip("Kennzahlen");
        // the current yield from coupon and quote (2,6 / 99,12), the days since the last coupon
        idleUntil(() -> find(root(), "2,62") != null && find(root(), "295") != null);
        chip("Stammdaten");
        idleUntil(() -> find(root(), "Bundesrepublik Deutschland") != null);
    }

    @Test
    public void unknownIsinIsReportedAndQueued() {
        marketsTab();
        byId(R.id.search).performClick();
        idleUntil(() -> byId(R.id.toolbar) instanceof de.jalnora.boersennews.search.SearchToolbar);
        ((de.jalnora.boersennews.search.SearchToolbar) byId(R.id.toolbar)).getSearchView().setQuery("DE000A0XYZ12");
        idleUntil(() -> find(root(), "Keine Wertpapiere gefunden") != null);
        clickAncestor(find(root(), activity.getString(R.string.missing_instrument_add)), 0);
        idleUntil(() -> activity.findViewById(R.id.isin) != null);
        ((EditText) activity.findViewById(R.id.isin)).setText("DE000A0XYZ12");
        clickAncestor(find(activity.getWindow().getDecorView(), "Senden"), 0);
        idleUntil(() -> dialog("Der Wert wird geprüft") != null);
    }

    @Test
    public void newWatchlistIsNamedInItsDialog() {
        login();
        openOwnWatchlists();
        idleUntil(() -> find(root(), "Weitere Watchlist anlegen") != null);
        clickAncestor(find(root(), "Weitere Watchlist anlegen"), 0);
        idleUntil(() -> dialog("Watchlist anlegen") != null);
        TextView name = dialog("Watchlist anlegen").findViewById(R.id.name);
        assertEquals("Name der Watchlist", name.getHint().toString());
        name.setText("Depotideen");
        clickAncestor(find(dialog("Watchlist anlegen"), "Speichern"), 0);
        idleUntil(() -> toasted("Watchlist angelegt"));
        assertTrue(StubServer.getData().watchlists.toString().contains("name=Depotideen"));
    }

    @Test
    public void notesAreWrittenAndDeletedThroughTheirLinks() {
        login();
        // the notes teaser heads the detail's list, below its quotes and chart: a swipe away
        openDetail("SIE", "SIEMENS");
        idleUntil(() -> scrollTo("Notizen") != null);
        de.jalnora.boersennews.community.AppScreens.tap(de.jalnora.boersennews.community.AppScreens.listening(scrollTo("Notizen")));
        idleUntil(() -> find(root(), "Notiz anlegen") != null);
        clickAncestor(find(root(), "Notiz anlegen"), 0);
        idleUntil(() -> view(R.id.notes) != null && "Notiz schreiben".equals(String.valueOf(view(R.id.notes).getHint())));
        view(R.id.notes).setText("Nachkaufen unter 160");
        clickAncestor(find(root(), "Speichern"), 0);
        // back on the notes, which show the text beside their edit icon
        idleUntil(() -> root().findViewById(R.id.edit_icon) != null && find(root(), "Nachkaufen unter 160") != null);

        root().findViewById(R.id.edit_icon).performClick();
        idleUntil(() -> find(root(), "Notiz löschen") != null);
        clickAncestor(find(root(), "Notiz löschen"), 0);
        idleUntil(() -> dialog("Notiz löschen?") != null);
        clickAncestor(find(dialog("Notiz löschen?"), "Ja"), 0);
        idleUntil(() -> find(root(), "Notiz anlegen") != null && "".equals(((Map<?, ?>) StubServer.getData().users.get(0).get("instrumentNotes")).get("10")));
        // deleting saves the notes of Siemens empty
        assertEquals("", ((Map<?, ?>) StubServer.getData().users.get(0).get("instrumentNotes")).get("10"));
    }

    @Test
    public void ownWatchlistShowsAfterLoginAndTakesAnInstrumentFromItsDetail() {
        login();
        openOwnWatchlists();
        idleUntil(() -> find(root(), "Meine Favoriten") != null);
        clickRow(find(root(), "Meine Favoriten"));
        idleUntil(() -> find(root(), "SIE") != null);
        // a long press offers to remove it, and the server's watchlist loses it too
        row(find(root(), "SIE")).performLongClick();
        idleUntil(() -> find(activity.getWindow().getDecorView(), "Entfernen") != null);
        clickAncestor(find(activity.getWindow().getDecorView(), "Entfernen"), 0);
        idleUntil(() -> dialog("Von Watchlist entfernen") != null);
        clickAncestor(find(dialog("Von Watchlist entfernen"), "Ja"), 0);
        idleUntil(() -> !watchlistIds(1).contains(10L) && find(root(), "SIE") == null);

        openDetail("ALV", "ALLIANZ");
        clickAncestor(find(root(), "Watchlist"), 0);
        idleUntil(() -> dialog("Beobachten") != null);
        clickAncestor(find(dialog("Beobachten"), "Meine Favoriten"), R.id.layout);
        idleUntil(() -> watchlistIds(1).contains(12L));
    }

    @Test
    public void watchlistOptionsRowOpensTheWatchlistSettings() {
        openOwnWatchlistSettings();
        assertNotNull(find(dialog("Meine Favoriten"), "Meine Favoriten"));
    }

    @Test
    public void startPageSwitchTurnedOnAndOffAgainInTheWatchlistSettingsEndsOff() {
        openOwnWatchlistSettings();
        View startPage = dialog("Meine Favoriten").findViewById(R.id.show_on_startpage).findViewWithTag("switch_button");

        de.jalnora.boersennews.community.AppScreens.tap(startPage);
        idleUntil(() -> features(1).size() == 1);
        // a moment later the user changes his mind
        long later = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > later);
        de.jalnora.boersennews.community.AppScreens.tap(startPage);
        idleUntil(() -> features(1).isEmpty());
    }

    @Test
    public void anotherUsersWatchlistOffersNoSettings() {
        // Anleger's photo on his comment opens his profile, its chip his watchlists
        activity.getTabBar().selectTab(de.jalnora.boersennews.navigation.TabBar.COMMUNITY);
        idleUntil(() -> find(root(), "Heute ordentlich im Plus.") != null);
        clickRow(find(root(), "Heute ordentlich im Plus."));
        idleUntil(() -> byId(R.id.recycler_list) != null && find(byId(R.id.recycler_list), "Heute ordentlich im Plus.") != null);
        de.jalnora.boersennews.community.AppScreens.tap(row(find(byId(R.id.recycler_list), "Heute ordentlich im Plus.")).findViewById(R.id.photo).findViewById(R.id.image));
        idleUntil(() -> find(root(), "Langfristig investiert.") != null);
        chip("Watchlists");
        idleUntil(() -> find(root(), "Meine Favoriten") != null);
        clickRow(find(root(), "Meine Favoriten"));

        // his list with its sort options, but without the settings of a list that is not the user's
        idleUntil(() -> find(root(), "SIE") != null && byId(R.id.sort_view).isShown());
        assertFalse(byId(R.id.settings_icon).isShown());
    }

    @Test
    public void portfolioShowsAfterLoginAndBuysThroughTheTransactionForm() {
        login();
        openOwnProfile();
        byId(R.id.portfolio_button).performClick();
        // each position with its count and its buying price
        idleUntil(() -> texts(root()).contains("20 Stück zu 154,21"));
        // transactions and orders each with the market place they were made on
        clickAncestor(find(root(), "Transaktionen"), 0);
        idleUntil(() -> texts(root()).contains("NYSE, "));
        byId(R.id.back).performClick();
        idleUntil(() -> find(root(), "Orderbuch") != null);
        clickAncestor(find(root(), "Orderbuch"), 0);
        idleUntil(() -> texts(root()).contains("Tradegate, "));

        openBuyForm("SIE", "SIEMENS", "10", false);
        idleUntil(() -> toasted("Transaktion gespeichert"));
        Map<String, Object> portfolio = StubServer.getData().portfolios.get(0);
        assertEquals(30L, ((Number) position(portfolio, 10).get("count")).longValue());
        assertEquals(50000 - 10 * 171.34, ((Number) portfolio.get("cash")).doubleValue(), 0.001);
    }

    @Test
    public void buyingForMoreThanTheCashIsRefusedWithTheServersMessage() {
        login();
        openBuyForm("ALV", "ALLIANZ", "1000", true);
        idleUntil(() -> dialog("Zu wenig Guthaben") != null);
        Map<String, Object> portfolio = StubServer.getData().portfolios.get(0);
        assertNull(position(portfolio, 12));
        assertEquals(50000, ((Number) portfolio.get("cash")).doubleValue(), 0);
    }

    @Test
    public void quoteAlertIsSavedAndShownAgain() {
        login();
        openDetail("SIE", "SIEMENS");
        clickAncestor(find(root(), "Kursalarm"), 0);
        idleUntil(() -> find(root(), "Kursalarm absolut") != null && view(R.id.current_quote_abs).getText().length() > 0);
        clickAncestor(find(root(), "Kursalarm absolut"), R.id.layout);
        type(view(R.id.upper_barrier_abs), "180");
        view(R.id.done_button).performClick();
        idleUntil(() -> toasted("Alarm gespeichert"));

        // back on the detail, its alert action opens the saved alert
        idleUntil(() -> find(root(), "Kursalarm") != null);
        clickAncestor(find(root(), "Kursalarm"), 0);
        idleUntil(() -> view(R.id.upper_barrier_abs) != null && view(R.id.upper_barrier_abs).getText().length() > 0);
        assertEquals(180, ((de.jalnora.boersennews.view.text.NumberEditText) view(R.id.upper_barrier_abs)).getValue(), 0);
    }

    @Test
    public void leavingTheDetailRightAfterSavingItsMarketPlaceKeepsTheAppRunning() {
        login();
        // the own watchlists once seen, Siemens on one of them: choosing Tradegate on its detail
        // offers to save that market place in the watchlist
        openOwnWatchlists();
        idleUntil(() -> find(root(), "Meine Favoriten") != null);
        openDetail("SIE", "SIEMENS");
        idleUntil(() -> byId(R.id.market_select_button).isShown());
        byId(R.id.market_select_button).performClick();
        idleUntil(() -> dialog("Tradegate") != null);
        android.widget.ListView places = (android.widget.ListView) find(dialog("Tradegate"), "Tradegate").getParent();
        places.performItemClick(null, indexOf(places, "Tradegate"), 0);
        idleUntil(() -> find(root(), "Börsenplatz in der Watchlist speichern") != null);
        clickAncestor(find(root(), "Börsenplatz in der Watchlist speichern"), 0);
        idleUntil(() -> toasted("Börsenplatz geändert"));

        // back before the offer to change it on all watchlists comes up a second later
        View detail = root();
        byId(R.id.back).performClick();
        idleUntil(() -> root() != detail);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(dialog("Börsenplatz für alle Werte ändern?"));
        assertFalse(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startPageMarketGridShowsTheNewQuoteOfItsFirstInstrument() {
        // the start page's markets as a grid, chosen in the settings
        openOwnProfile();
        byId(R.id.settings).performClick();
        idleUntil(() -> find(root(), "Startseite bearbeiten") != null);
        clickAncestor(find(root(), "Startseite bearbeiten"), 0);
        idleUntil(() -> byId(R.id.market_setting) != null);
        byId(R.id.market_setting).findViewById(R.id.grid_option).performClick();
        de.jalnora.boersennews.community.AppScreens.click(activity.getTabBar().getView(), "Start");
        idleUntil(() -> scrollTo("18.213 PKT") != null);

        // the DAX, the grid's first cell, moves; the start page reloads every minute
        ((Map<String, Object>) StubServer.getData().instruments.get(0).get("quote")).put("actQuote", 18400.0);
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        idleUntil(() -> find(root(), "18.400 PKT") != null);
    }

    // ---- the user's steps ----

    /** The Märkte tab, as a tap on the tab bar shows it. */
    void marketsTab() {
        de.jalnora.boersennews.community.AppScreens.click(activity.getTabBar().getView(), "Märkte");
        idleUntil(() -> find(root(), "Deutschland") != null && byId(R.id.search) != null);
    }

    /** Opens the detail from the row with that symbol in the Märkte tab's German stocks; returns the list's texts. */
    String openDetail(String symbol, String name) {
        marketsTab();
        clickAncestor(find(root(), "Deutschland"), 0);
        idleUntil(() -> scrollTo(symbol) != null);
        String texts = texts(root());
        clickRow(find(root(), symbol));
        idleUntil(() -> find(root(), name) != null);
        return texts;
    }

    /**
     * Turns optional chips on as a user does: a long press on the chips shows all of them with an
     * edit chip last, which opens the list of chips with a box each.
     */
    void enableChips(String... titles) {
        View chips = root();
        // the finger's long press lands on the chip's tap area, once the chip is bound
        idleUntil(() -> {
            View chip = find(root(), "Übersicht");
            while (!(chip instanceof com.galdato.serenity4.navigation.chip.ChipView)) {
                chip = (View) chip.getParent();
            }
            chip.findViewById(R.id.click_area).performLongClick();
            ShadowLooper.idleMainLooper();
            return overlay() != null;
        });
        ViewGroup overlay = overlay();
        java.util.List<View> chipViews = new java.util.ArrayList<>();
        for (View view : visible(overlay, new java.util.ArrayList<>())) {
            if (view instanceof com.galdato.serenity4.navigation.chip.ChipView) {
                chipViews.add(view);
            }
        }
        chipViews.get(chipViews.size() - 1).findViewById(R.id.click_area).performClick();
        idleUntil(() -> root() != chips);
        for (String title : titles) {
            idleUntil(() -> scrollTo(title) != null);
            row(find(root(), title)).findViewById(R.id.checkbox).performClick();
        }
        byId(R.id.back).performClick();
        // back on the chips' screen (the list of chips has none)
        idleUntil(() -> byId(R.id.chip_navigation_overlay) != null && find(root(), titles[0]) != null);
    }

    ViewGroup overlay() {
        for (View view : visible(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (view instanceof com.galdato.serenity4.navigation.chip.ChipNavigationOverlay) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /** Taps the chip with that title in the screen's chip bar (not a page's button or link that shows it too). */
    void chip(String title) {
        View[] area = new View[1];
        // a chip takes taps once it is bound: its tap area holds the listener
        idleUntil(() -> (area[0] = de.jalnora.boersennews.community.AppScreens.listening(findFirst(byId(R.id.chip_navigation), title))) != null
                && area[0].getId() == R.id.click_area);
        area[0].performClick();
    }

    static int indexOf(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    void login() {
        try {
            de.jalnora.boersennews.community.AppScreens.login("Anleger");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> UserLiveData.getInstance().isLoggedIn());
    }

    /** Buys from the instrument's detail: "Depot" (the page's chip, else the action), then "Kaufen". */
    void openBuyForm(String symbol, String name, String count, boolean depotPage) {
        openDetail(symbol, name);
        idleUntil(() -> find(root(), "Depot") != null);
        if (depotPage) {
            chip("Depot");
        } else {
            clickAncestor(find(root(), "Depot"), 0);
        }
        idleUntil(() -> find(root(), "Kaufen") != null);
        clickAncestor(find(root(), "Kaufen"), 0);
        idleUntil(() -> view(R.id.ask_bid_quote) != null && view(R.id.ask_bid_quote).getText().length() > 0);
        type(view(R.id.amount), count);
        view(R.id.done_button).performClick();
    }

    void openOwnProfile() {
        // the user's photo in the toolbar
        root().findViewById(R.id.user).performClick();
        idleUntil(() -> view(R.id.watchlist_button) != null);
    }

    /** The own profile's watchlist button. */
    void openOwnWatchlists() {
        openOwnProfile();
        byId(R.id.watchlist_button).performClick();
    }

    /** Types into a number field and leaves it with the keyboard's done key, as a user does. */
    static void type(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Scrolls the screen's lists down, as a swipe does, until that text lies on the screen. */
    TextView scrollTo(String text) {
        for (View view : visible(root(), new java.util.ArrayList<>())) {
            if ((view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof androidx.core.widget.NestedScrollView)
                    && !onScreen(find(view, text)) && view.canScrollVertically(1)) {
                view.scrollBy(0, view.getHeight() / 2);
            }
        }
        TextView found = find(root(), text);
        return onScreen(found) ? found : null;
    }

    static boolean onScreen(View view) {
        return view != null && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    static void clickRow(View view) {
        row(view).performClick();
    }

    static View row(View view) {
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the nearest ancestor with that id (0: the nearest clickable one). */
    static void clickAncestor(View view, int id) {
        View target = view;
        while (id != 0 ? target.getId() != id : !target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    // ---- what the screen shows ----

    /** The screen on top in the selected tab. */
    View root() {
        View top = null;
        for (androidx.fragment.app.Fragment fragment : activity.getTabFragmentManager().getFragments()) {
            // sheets and dialogs lie in windows of their own
            if (fragment.isVisible() && fragment.getView() != null && !(fragment instanceof androidx.fragment.app.DialogFragment)) {
                top = fragment.getView();
            }
        }
        return top;
    }

    TextView view(int id) {
        return root().findViewById(id);
    }

    View byId(int id) {
        return root().findViewById(id);
    }

    /**
     * The window of the shown dialog or sheet with that text, the newest first (the latest dialog may
     * be a loading dialog, gone by now, or a dialog that came up later, as the chip order loaded after login).
     */
    static View dialog(String text) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    static boolean toasted(String text) {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast != null && find(toast.getView(), text) != null;
    }

    ChartView chart() {
        for (View candidate : visible(root(), new java.util.ArrayList<>())) {
            if (candidate instanceof ChartView) {
                return (ChartView) candidate;
            }
        }
        return null;
    }

    /** The last visible text view with exactly that text (screens opened later lie on top). */
    static TextView find(View root, String text) {
        TextView found = null;
        for (View view : visible(root, new java.util.ArrayList<>())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                found = (TextView) view;
            }
        }
        return found;
    }

    /** The first visible text view with exactly that text. */
    static TextView findFirst(View root, String text) {
        for (View view : visible(root, new java.util.ArrayList<>())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        return null;
    }

    static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        for (View view : visible(root, new java.util.ArrayList<>())) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
        }
        return texts.toString();
    }

    static List<View> visible(View view, List<View> out) {
        if (view.getVisibility() == View.VISIBLE) {
            out.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    visible(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    // ---- the stand-in server's data ----

    @SuppressWarnings("unchecked")
    static List<Object> watchlistIds(int labelId) {
        for (Map<String, Object> list : StubServer.getData().watchlists) {
            if (((Number) ((Map<String, Object>) list.get("label")).get("id")).intValue() == labelId) {
                return (List<Object>) list.get("instrumentIds");
            }
        }
        return java.util.Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    /** Logs in and opens the settings sheet of the own watchlist "Meine Favoriten". */
    void openOwnWatchlistSettings() {
        login();
        openOwnWatchlists();
        idleUntil(() -> find(root(), "Meine Favoriten") != null);
        clickRow(find(root(), "Meine Favoriten"));
        idleUntil(() -> root().findViewById(R.id.settings_icon) != null && root().findViewById(R.id.settings_icon).isShown());
        de.jalnora.boersennews.community.AppScreens.tap(root().findViewById(R.id.settings_icon));
        idleUntil(() -> dialog("Meine Favoriten") != null);
    }

    static List<Object> features(int labelId) {
        for (Map<String, Object> list : StubServer.getData().watchlists) {
            Map<String, Object> label = (Map<String, Object>) list.get("label");
            if (((Number) label.get("id")).intValue() == labelId) {
                return (List<Object>) label.get("featuredTypes");
            }
        }
        return java.util.Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> position(Map<String, Object> portfolio, int instrumentId) {
        for (Object position : (List<Object>) portfolio.get("positions")) {
            if (((Number) ((Map<String, Object>) position).get("instrumentId")).intValue() == instrumentId) {
                return (Map<String, Object>) position;
            }
        }
        return null;
    }

    /** Lets the main looper and the network run until the condition holds (AppScreens.idleUntil: 30 s of the machine's time at least). */
    void idleUntil(BooleanSupplier condition) {
        try {
            if (de.jalnora.boersennews.community.AppScreens.idleUntil(() -> {
                try {
                    return condition.getAsBoolean();
                } catch (NullPointerException notYet) {
                    // the screen is not there yet
                    return false;
                }
            })) {
                return;
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        String dialogs = "";
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            dialogs += dialog.isShowing() ? "\nshown dialog: " + texts(dialog.getWindow().getDecorView()).replace('\n', '|') : "";
        }
        assertTrue("condition not reached on " + activity.getTabFragmentManager().getFragments() + ": "
                + (root() != null ? texts(root()).replace('\n', '|') : "") + dialogs, condition.getAsBoolean());
    }
}
