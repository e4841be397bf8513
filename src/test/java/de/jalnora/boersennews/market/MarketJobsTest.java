package de.jalnora.boersennews.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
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
 * the own watchlist, the portfolio with buying, and the quote alert settings.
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
        // a later start: the first one showed the welcome screen
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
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
        activity.getTabBar().selectTab(1);
        idleUntil(() -> find(root(), "Deutschland") != null);
        clickAncestor(find(root(), "Deutschland"), 0);
        idleUntil(() -> scrollTo("SIE") != null);
        String texts = texts(root());
        assertTrue(texts, texts.contains("171,34"));

        clickRow(find(root(), "SIE"));
        idleUntil(() -> find(root(), "SIEMENS") != null && chart() != null
                && chart().getChartSurface().contains(ChartSurface.SeriesName.LINE_CHART));
        assertTrue(texts(root()), texts(root()).contains("171,34"));
        assertTrue(chart().getChartSurface().getHeight() > 0);

        // full screen, the chart offers its types, indicators and drawing tools
        chart().findViewById(R.id.fullscreen_icon).performClick();
        idleUntil(() -> find(root(), "Indikatoren") != null && chart() != null);
        clickAncestor(find(root(), "Indikatoren"), 0);
        idleUntil(() -> find(root(), "MACD") != null && find(root(), "GD 200") != null);
    }

    @Test
    public void newWatchlistIsNamedInItsDialog() {
        login();
        openOwnProfile();
        view(R.id.watchlist_button).performClick();
        idleUntil(() -> find(root(), "Weitere Watchlist anlegen") != null);
        clickAncestor(find(root(), "Weitere Watchlist anlegen"), 0);
        idleUntil(() -> find(dialog(), "Watchlist anlegen") != null);
        TextView name = dialog().findViewById(R.id.name);
        assertEquals("Name der Watchlist", name.getHint().toString());
        name.setText("Depotideen");
        clickAncestor(find(dialog(), "Speichern"), 0);
        idleUntil(() -> toasted("Watchlist angelegt"));
        assertTrue(StubServer.getData().watchlists.toString().contains("name=Depotideen"));
    }

    @Test
    public void notesAreWrittenAndDeletedThroughTheirLinks() {
        login();
        // the detail's notes teaser lies in its list, which market_detail_fragment lays out 0 high
        Navigator.get().openInstrumentNotes(activity.getTabFragmentManager(), instrument(10, "Siemens"));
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
        idleUntil(() -> find(dialog(), "Ja") != null);
        clickAncestor(find(dialog(), "Ja"), 0);
        idleUntil(() -> find(root(), "Notiz anlegen") != null);
        // deleting saves the notes of Siemens empty
        assertEquals("", ((Map<?, ?>) StubServer.getData().users.get(0).get("instrumentNotes")).get("10"));
    }

    @Test
    public void ownWatchlistShowsAfterLoginAndTakesAnInstrumentFromItsDetail() {
        login();
        Navigator.get().openOwnWatchlistCollection(activity.getTabFragmentManager());
        idleUntil(() -> find(root(), "Meine Favoriten") != null);
        clickRow(find(root(), "Meine Favoriten"));
        idleUntil(() -> find(root(), "SIE") != null);

        Navigator.get().openMarketDetail(activity.getTabFragmentManager(), instrument(12, "Allianz"), true);
        idleUntil(() -> find(root(), "ALLIANZ") != null);
        clickAncestor(find(root(), "Watchlist"), 0);
        idleUntil(() -> find(dialog(), "Beobachten") != null);
        clickAncestor(find(dialog(), "Meine Favoriten"), R.id.layout);
        idleUntil(() -> watchlistIds(1).contains(12L));
    }

    @Test
    public void portfolioShowsAfterLoginAndBuysThroughTheTransactionForm() {
        login();
        Navigator.get().openOwnPortfolio(activity.getTabFragmentManager());
        idleUntil(() -> find(root(), "SIE") != null);
        assertTrue(texts(root()), texts(root()).contains("20 Stück"));

        openBuyForm(10, "10");
        idleUntil(() -> toasted("Transaktion gespeichert"));
        Map<String, Object> portfolio = StubServer.getData().portfolios.get(0);
        assertEquals(30L, ((Number) position(portfolio, 10).get("count")).longValue());
        assertEquals(50000 - 10 * 171.34, ((Number) portfolio.get("cash")).doubleValue(), 0.001);
    }

    @Test
    public void buyingForMoreThanTheCashIsRefusedWithTheServersMessage() {
        login();
        openBuyForm(10, "1000");
        idleUntil(() -> find(dialog(), "Zu wenig Guthaben") != null);
        Map<String, Object> portfolio = StubServer.getData().portfolios.get(0);
        assertEquals(20L, ((Number) position(portfolio, 10).get("count")).longValue());
        assertEquals(50000, ((Number) portfolio.get("cash")).doubleValue(), 0);
    }

    @Test
    public void quoteAlertIsSavedAndShownAgain() {
        login();
        Navigator.get().openAlertSettings(activity.getTabFragmentManager(), 10, 0, Instrument.Type.STOCK, "Siemens");
        idleUntil(() -> find(root(), "Kursalarm absolut") != null && view(R.id.current_quote_abs).getText().length() > 0);
        clickAncestor(find(root(), "Kursalarm absolut"), R.id.layout);
        type(view(R.id.upper_barrier_abs), "180");
        view(R.id.done_button).performClick();
        idleUntil(() -> toasted("Alarm gespeichert"));

        Navigator.get().openAlertSettings(activity.getTabFragmentManager(), 10, 0, Instrument.Type.STOCK, "Siemens");
        idleUntil(() -> view(R.id.upper_barrier_abs) != null && view(R.id.upper_barrier_abs).getText().length() > 0);
        assertEquals(180, ((de.jalnora.boersennews.view.text.NumberEditText) view(R.id.upper_barrier_abs)).getValue(), 0);
    }

    // ---- the user's steps ----

    void login() {
        Navigator.get().openUserLogin(activity.getTabFragmentManager());
        idleUntil(() -> view(R.id.username) != null);
        ((EditText) view(R.id.username)).setText("Anleger");
        ((EditText) view(R.id.password)).setText("test1234");
        view(R.id.login_button).performClick();
        idleUntil(() -> UserLiveData.getInstance().isLoggedIn());
    }

    void openOwnProfile() {
        // the user's photo in the toolbar
        root().findViewById(R.id.user).performClick();
        idleUntil(() -> view(R.id.watchlist_button) != null);
    }

    void openBuyForm(int instrumentId, String count) {
        Instrument instrument = instrument(instrumentId, "Siemens");
        Navigator.get().openNewPortfolioTransaction(activity.getTabFragmentManager(), null, instrument, 0, PortfolioTransaction.Type.BUY);
        idleUntil(() -> view(R.id.ask_bid_quote) != null && view(R.id.ask_bid_quote).getText().length() > 0);
        type(view(R.id.amount), count);
        view(R.id.done_button).performClick();
    }

    static Instrument instrument(int id, String name) {
        Instrument instrument = new Instrument();
        instrument.setId(id);
        instrument.setName(name);
        instrument.setType(Instrument.Type.STOCK);
        return instrument;
    }

    /** Types into a number field and leaves it with the keyboard's done key, as a user does. */
    static void type(TextView field, String text) {
        field.requestFocus();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Scrolls the screen's list down until it shows that text. */
    TextView scrollTo(String text) {
        for (View view : visible(root(), new java.util.ArrayList<>())) {
            if (view instanceof androidx.recyclerview.widget.RecyclerView && find(view, text) == null
                    && view.canScrollVertically(1)) {
                view.scrollBy(0, view.getHeight() / 2);
            }
        }
        return find(root(), text);
    }

    static void clickRow(View view) {
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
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

    /** The window of the dialog or sheet shown last. */
    static View dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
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
    static Map<String, Object> position(Map<String, Object> portfolio, int instrumentId) {
        for (Object position : (List<Object>) portfolio.get("positions")) {
            if (((Number) ((Map<String, Object>) position).get("instrumentId")).intValue() == instrumentId) {
                return (Map<String, Object>) position;
            }
        }
        return null;
    }

    /** Lets the main looper and the network run until the condition holds (at most 10 s). */
    void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
                Thread.sleep(50);
            } catch (NullPointerException | InterruptedException e) {
                // the screen is not there yet
            }
        }
        assertTrue("condition not reached on " + activity.getTabFragmentManager().getFragments() + ": "
                + (root() != null ? texts(root()).replace('\n', '|') : ""), condition.getAsBoolean());
    }
}
