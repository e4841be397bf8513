/*
 * Runs MainActivity against the local stub server at a fixed German 360x640dp configuration with
 * native graphics, so layout and drawing produce real sizes and pixels. start() holds the server
 * while the activity is set up and releases it afterwards; each test then polls with
 * AppScreens.idleUntil until the served data appears. Flags in OnboardingManager,
 * NotificationInfoManager and SystemSettingsCache are set before the start to choose which first
 * screen or dialog shows. The tree helpers differ on purpose: visibleTexts and collect keep only
 * views with an on-screen rect, while has also finds views scrolled aside, and lastAlert picks the
 * newest AlertDialog still showing.
 */
package de.jalnora.boersennews.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.rating.AppRatingFragment;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.home.HomeContainerFragment;
import de.jalnora.boersennews.notification.dialog.NotificationInfoManager;
import de.jalnora.boersennews.notification.dialog.NotificationInfoSheet;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.onboarding.OnboardingWelcomeFragment;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-w360dp-h640dp")
public class AppStartTest {

    /** The newest top news in stubs/server/data/news.json, first in the home tab's slider. */
    static final String TOP_NEWS_HEADLINE = "DAX schließt mit Gewinnen";

    @Test
    public void appStartsOnTheHomeTabWithWhatTheServerServed() throws Exception {
        // a later start: the first one showed the welcome screen over the home tab
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        // Together with the welcome flag above, this makes the start a later one, so the welcome
        // screen is not expected over the home tab.
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        MainActivity activity = start();
        // idleUntil's result is not asserted here; if the headline never shows, the assertion on
        // texts further down fails instead.
        AppScreens.idleUntil(() -> visibleTexts(activity.getWindow().getDecorView()).contains(TOP_NEWS_HEADLINE));
        String texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("VISIBLE TEXTS:\n" + texts);
        // Draws the window into target/start.png for inspection, creating the directory when
        // needed.
        screenshot(activity.getWindow().getDecorView(), new java.io.File("target/start.png"));

        assertTrue(activity.getTabBar().getActiveFragment() instanceof HomeContainerFragment);
        // Each non-empty label ends with a newline, so the five tab labels compare as a single
        // string in view-tree order.
        assertEquals("Start\nMärkte\nNews\nCommunity\nChats\n", visibleTexts(activity.getTabBar().getView()));
        // Splitting into lines means the headline must fill a whole text view, not just appear
        // inside a longer text.
        assertTrue(Arrays.asList(texts.split("\n")).contains(TOP_NEWS_HEADLINE));
    }

    @Test
    public void firstStartShowsTheWelcomeScreenOverTheHomeTab() throws Exception {
        MainActivity activity = start();
        // With no welcome flag set, the first start puts the welcome fragment in the tab bar's
        // active slot.
        AppScreens.idleUntil(() -> activity.getTabBar().getActiveFragment() instanceof OnboardingWelcomeFragment
                && activity.findViewById(R.id.discover_button) != null);
        assertTrue(activity.getTabBar().getActiveFragment() instanceof OnboardingWelcomeFragment);
        assertNotNull(activity.findViewById(R.id.discover_button));

        // the interests picked before any login make the device's own watchlist (whose changes
        // update the widget through WorkManager, which androidx.startup sets up on a device)
        try {
            // getInstance throws IllegalStateException while WorkManager is uninitialized; only
            // then is it initialized with a default configuration, so a second initialize in the
            // same process is avoided.
            androidx.work.WorkManager.getInstance(activity);
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(activity, new androidx.work.Configuration.Builder().build());
        }
        View screen = activity.getWindow().getDecorView();
        AppScreens.click(screen, "Entdecken");
        assertTrue(AppScreens.idleUntil(() -> lines(screen).contains("Nvidia")));
        AppScreens.click(screen, "Nvidia");
        // the start button stays on the screen below the interests
        assertTrue(activity.findViewById(R.id.start_button).getGlobalVisibleRect(new Rect()));
        activity.findViewById(R.id.start_button).performClick();
        assertTrue(AppScreens.idleUntil(() -> lines(screen).contains("Watchlist")));
        AppScreens.clickItem(activity.getTabBar().getActiveTab().getView(), "Watchlist");
        // The picked interest shows up on the watchlist as its symbol.
        assertTrue(AppScreens.idleUntil(() -> has(screen, "NVDA")));

        // and the personal news are those on it (a tab of the watchlist's screen)
        assertTrue(AppScreens.idleUntil(() -> lines(screen).contains(activity.getString(R.string.personal_news))));
        AppScreens.click(screen, activity.getString(R.string.personal_news));
        assertTrue(AppScreens.idleUntil(() -> has(screen, "Nvidia mit Rekordumsatz")));
        // The personal feed holds only news on watchlist companies, so news on a company not
        // picked must be absent.
        assertFalse(has(screen, "Siemens hebt Prognose an"));
    }


    @Test
    public void lowRatingIsExplainedWithReasonsAndSent() throws Exception {
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        // a later start, the days the app waits before it asks for a rating gone by
        SystemSettingsCache cache = new SystemSettingsCache(RuntimeEnvironment.getApplication());
        // These stored keys put the rating dialog in its pending state with no waiting left, so
        // the start shows it at once.
        cache.putString("RatingDialog.state", "PENDING");
        cache.putBoolean("RatingDialog.isWaiting", false);
        MainActivity activity = start();
        AlertDialog rating = lastAlert();
        // a bar of five whole stars: stretched over the row, it repeats them cut off
        View bar = rating.findViewById(R.id.rating_bar), row = (View) bar.getParent();
        // The bar must be narrower than the row's inner width (width minus left and right
        // padding), meaning it wraps its five stars and is not stretched.
        assertTrue(bar.getWidth() < row.getWidth() - row.getPaddingLeft() - row.getPaddingRight());
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2);
        // Two of five stars with the positive button leads to the rating fragment instead of
        // closing, as the next wait checks.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, AppRatingFragment.class) != null));

        View screen = AppScreens.find(activity, AppRatingFragment.class).getView();
        AppScreens.click(screen, "Bitte wählen");
        assertTrue(AppScreens.idleUntil(() -> lastAlert() != null && lastAlert().getListView() != null
                && lastAlert().getListView().getChildCount() > 0));
        AlertDialog reasons = lastAlert();
        assertEquals("Zu viel Werbung", ((TextView) reasons.getListView().getChildAt(0)).getText().toString());
        // The first two reasons are checked, so the screen then reports "2 ausgewählt".
        reasons.getListView().performItemClick(reasons.getListView().getChildAt(0), 0, 0);
        reasons.getListView().performItemClick(reasons.getListView().getChildAt(1), 1, 1);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppScreens.idleUntil(() -> AppScreens.texts(screen).contains("2 ausgewählt")));
        AppScreens.click(screen, "Senden");
        // the server took it: the screen thanks and closes
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, AppRatingFragment.class) == null));
    }

    @Test
    public void dailyQuestionOfTheInfoSheetShowsItsResult() throws Exception {
        // AppScreens.start is used here, not this class's start, and no flags are set first.
        View sheet = openInfoSheet(AppScreens.start());
        // the question of stubs/server/data/config.json above its answers
        assertTrue(AppScreens.idleUntil(() -> lines(sheet).contains("Schließt der DAX heute im Plus?")));
        AppScreens.click(sheet, "Ja");
        assertTrue(AppScreens.idleUntil(() -> lines(sheet).contains("Richtig: Der DAX schloss mit Gewinnen.")));
    }

    /** Taps the bell beside today's date once the app holds the server's info; the sheet's view. */
    public static View openInfoSheet(MainActivity activity) throws InterruptedException {
        // Waits for both the server's info and the bell icon in the active tab, because the tap
        // needs the icon and the sheet needs the info.
        assertTrue(AppScreens.idleUntil(() -> NotificationInfoManager.with(activity).hasInfo()
                && activity.getTabBar().getActiveTab().getView().findViewById(R.id.icon1) != null));
        AppScreens.tap(activity.getTabBar().getActiveTab().getView().findViewById(R.id.icon1));
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, NotificationInfoSheet.class) != null));
        return AppScreens.find(activity, NotificationInfoSheet.class).getView();
    }

    /** Whether a shown view (on the screen or scrolled aside) has that text. */
    static boolean has(View view, String text) {
        // A hidden view ends the search for its whole subtree; unlike collect, no on-screen rect
        // is required, so text scrolled out of view still counts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares characters only, so a styled text with the same characters still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a plain view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static java.util.List<String> lines(View screen) {
        // Uses AppScreens.texts, not visibleTexts; Java's split drops trailing empty strings, so a
        // final newline adds no empty line.
        return Arrays.asList(AppScreens.texts(screen).split("\n"));
    }

    static MainActivity start() {
        // as on a device, the screen is laid out before the network answers
        StubServer.hold(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServer.hold(false);
        return activity;
    }

    /** The alert shown last (sheets of hints may lie beside it). */
    static AlertDialog lastAlert() {
        AlertDialog alert = null;
        // Later dialogs overwrite earlier ones, so the last AlertDialog still showing is returned,
        // or null when none is showing.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    /** The texts of the views on screen, one a line (no hidden views, no pages scrolled aside). */
    static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view lying fully outside the window, such as a pager page scrolled aside, gets false
        // here, and its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static void screenshot(View root, java.io.File file) throws java.io.IOException {
        // The root must already be laid out: createBitmap throws IllegalArgumentException for a
        // width or height of zero.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
