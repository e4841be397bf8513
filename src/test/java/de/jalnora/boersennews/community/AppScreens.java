/*
 * Helpers that start MainActivity under Robolectric and work its screens as a user would: finding
 * fragments, finding views by text or id, tapping, and waiting. Time moves only through idleUntil
 * and loops like it. These advance the main looper's clock in 100 ms steps and sleep real time
 * between looks, so answers from other threads can arrive. Every lookup is therefore repeated
 * inside such a loop rather than trusted once. Lookups walk the view tree depth-first, return the
 * first match and skip subtrees that are not VISIBLE. Failures throw AssertionError carrying the
 * screen's texts, built by texts and collect.
 */
package de.jalnora.boersennews.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.login.UserLoginFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app started as on a device, and what the community tests read from its screens. */
public class AppScreens {

    /**
     * Shortcut for launch() when the test needs only the activity and not its controller.
     */
    public static MainActivity start() {
        return launch().get();
    }

    /** The started app's controller, for a test that leaves the app and comes back. */
    public static org.robolectric.android.controller.ActivityController<MainActivity> launch() {
        // a returning user: the welcome screen and the feature intro sheet of the first start were seen
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        // Both flags are set before the activity is built, so its first start finds them and shows
        // neither first-start screen.
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are attached when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Lets the app run until the condition holds (6 s of the app's clock and 30 s of the machine's at
     * least, as the stand-in answers slower on a busy machine); true if it does.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Example: the end is fixed once at 30000 ms after the call, on the machine's clock.
        long end = System.currentTimeMillis() + 30000;
        // The loop ends only when both limits are passed: at least 60 looks, which move the app's
        // clock by 6 s, and at least 30 s of real time. Each look also sleeps 50 ms, so at most
        // about 600 looks fit into the 30 s. On a fast machine the app's clock can therefore reach
        // about 60 s.
        for (int i = 0; i < 60 || System.currentTimeMillis() < end; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The condition is read right after the clock moved, so true comes back at the first
            // look where it holds. A condition that throws ends the wait with that exception.
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits until the fragment of the given class is shown with the text; fails with what it shows. */
    public static <T extends Fragment> T awaitText(MainActivity activity, Class<T> type, String text) throws InterruptedException {
        // The fragment is looked up anew in every look, because it may be replaced while the test
        // waits.
        if (!idleUntil(() -> find(activity, type) != null && texts(find(activity, type).getView()).contains(text))) {
            T fragment = find(activity, type);
            // The message lists the fragment's texts, or "(not shown)" when no visible fragment of
            // the class exists.
            throw new AssertionError(type.getSimpleName() + " does not show " + text + ":\n"
                    + (fragment == null ? "(not shown)" : texts(fragment.getView())));
        }
        // A fresh lookup returns the fragment that matched in the last look.
        return find(activity, type);
    }

    /**
     * Logs in as a user does: the toolbar's user icon, the own profile's login button, the form;
     * then the profile's back icon leads back to where the test was.
     */
    public static void login(String name) throws InterruptedException {
        // The activity comes from the lifecycle monitor rather than from a parameter. Each
        // resumed, not yet destroyed MainActivity replaces the one before, so the last such in the
        // monitor's list is used.
        MainActivity activity = null;
        for (android.app.Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            activity = resumed instanceof MainActivity && !resumed.isDestroyed() ? (MainActivity) resumed : activity;
        }
        // An effectively final copy is needed for the lambdas below, as activity is reassigned in
        // the loop.
        MainActivity shown = activity;
        View profile = ownProfile(activity).getView();
        profile.findViewById(R.id.login_button).performClick();
        // Waits until the form is in the fragment tree before its fields are filled.
        idleUntil(() -> find(shown, UserLoginFragment.class) != null);
        View form = find(shown, UserLoginFragment.class).getView();
        ((TextView) form.findViewById(R.id.username)).setText(name);
        ((TextView) form.findViewById(R.id.password)).setText("test1234");
        form.findViewById(R.id.login_button).performClick();
        // the form closes itself once the user is logged in
        if (!idleUntil(() -> UserLiveData.getInstance().isLoggedIn() && find(shown, UserLoginFragment.class) == null)) {
            throw new AssertionError("not logged in as " + name);
        }
        // The back icon is looked up under the toolbar of the profile view found before the form
        // opened.
        profile.findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        // The wait ends once no visible profile remains; its result is not checked.
        idleUntil(() -> find(shown, UserProfileContainerFragment.class) == null);
    }

    /** Taps the toolbar's user icon until the own profile shows (a tap just after the start is at times lost). */
    public static UserProfileContainerFragment ownProfile(MainActivity activity) throws InterruptedException {
        // shown is used instead of findViewById: only an icon that lies on the screen with a size
        // counts, since a hidden view with the same id would take no tap.
        View icon = shown(activity.getWindow().getDecorView(), R.id.user);
        if (icon == null) {
            throw new AssertionError("no user icon on the screen:\n" + texts(activity.getWindow().getDecorView()));
        }
        // Up to 5 taps, each followed by 15 steps of 100 ms of app clock and 20 ms of sleep. That
        // gives a profile 1.5 s of app clock per tap, 7.5 s in all, before the error.
        for (int i = 0; i < 5; i++) {
            icon.performClick();
            for (int j = 0; j < 15; j++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            if (find(activity, UserProfileContainerFragment.class) != null) {
                return find(activity, UserProfileContainerFragment.class);
            }
        }
        throw new AssertionError("the user icon opens no profile");
    }

    /**
     * Opens the own profile from the toolbar's user icon, swipes its head away and taps the tab
     * (chip) with the title.
     */
    public static void ownProfilePage(MainActivity activity, String title) throws InterruptedException {
        ownProfile(activity);
        // One-element arrays carry the tab bar and the matching tab out of the lambda, which may
        // only read effectively final locals.
        View[] chips = new View[1];
        View[] chip = new View[1];
        // a tab that counts its entries shows the number before its title; it takes taps once bound
        if (!idleUntil(() -> find(activity, UserProfileContainerFragment.class) != null
                && (chip[0] = chip(chips[0] = find(activity, UserProfileContainerFragment.class).getView().findViewById(R.id.chip_navigation), title)) != null
                && listening(chip[0]) != null)) {
            // The error lists the tab bar's texts, or nothing when the bar was never found.
            throw new AssertionError("the own profile has no tab " + title + ":\n" + (chips[0] == null ? "" : texts(chips[0])));
        }
        ((com.google.android.material.appbar.AppBarLayout) chips[0].getParent()).setExpanded(false, false);
        // The click goes to the view that holds the listener, which may be a parent of the tab's
        // text.
        listening(chip[0]).performClick();
    }

    /**
     * Matches a visible TextView whose whole text is the title, or ends with a space and the
     * title. Example: for the title Kommentare, both "Kommentare" and "5 Kommentare" match, but
     * "Kommentare 5" does not.
     */
    static View chip(View view, String title) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && (((TextView) view).getText().toString().equals(title) || ((TextView) view).getText().toString().endsWith(" " + title))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = chip(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with the id under the view that lies on the screen, or null. */
    public static View shown(View view, int id) {
        android.graphics.Rect rect = new android.graphics.Rect();
        // Both checks are needed: isShown tests visibility up to the window, and the non-empty
        // rectangle tests that the view has a size and is not clipped off the screen.
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(rect) && !rect.isEmpty()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown fragment of the given class, looked up through all fragment managers. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Fragments are searched depth-first in each manager's order, and the first match wins.
        for (Fragment fragment : manager.getFragments()) {
            // Only a visible fragment matches, that is one added, not hidden and with an attached
            // view. A hidden instance is passed over, but its children are still searched.
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            // Child managers are searched only in added fragments, so a fragment that is not added
            // is skipped together with its children.
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The search starts at the activity's own fragment manager and reaches nested fragments
     * through their child managers.
     */
    public static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The texts of the shown views under the view, one a line. */
    public static String texts(View view) {
        // Used both for error messages and for text checks in the tests, with each text on its own
        // line.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Clicks the shown view with the given text, or the clickable view around it, as a tap does. */
    public static void click(View root, String text) {
        // The first view with exactly this text, depth-first, is used; a second view with the same
        // text further on is never clicked.
        View view = withText(root, text);
        // a row that is still being bound gets its listener a moment later
        long end = System.currentTimeMillis() + 30000;
        // Waits while neither the view nor any view around it listens for taps: at least 30 looks
        // of 100 ms, or 30 s of real time. A missing view waits as well, since listening(null) is
        // null. Each look finds the view again, because a row bound anew may be a different view.
        for (int i = 0; (i < 30 || System.currentTimeMillis() < end) && listening(view) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            view = withText(root, text);
        }
        // After the wait the view may still lack a listener; it fails here only when no view shows
        // the text at all.
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in:\n" + texts(root));
        }
        // Climbs to the nearest view with a click listener. With none on the way, the topmost View
        // gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view, or the view around it, that listens for taps; null while none does. */
    public static View listening(View view) {
        // A parent that is not a View, the view root, ends the climb with null.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Taps the button (DialogInterface.BUTTON_...) of the shown dialog with the given text. */
    public static void dialogButton(String text, int which) throws InterruptedException {
        // A one-element array carries the found dialog out of the lambda.
        android.app.Dialog[] shown = new android.app.Dialog[1];
        idleUntil(() -> {
            // Every shown dialog is checked and a later match replaces an earlier one, so the last
            // matching dialog in the list is used.
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        });
        // The found dialog must be an androidx AlertDialog, and which must name one of its
        // buttons, such as DialogInterface.BUTTON_POSITIVE.
        if (shown[0] == null) {
            throw new AssertionError("no dialog shows " + text);
        }
        ((androidx.appcompat.app.AlertDialog) shown[0]).getButton(which).performClick();
    }

    /** Clicks the list row that shows the given text. */
    public static void clickItem(View root, String text) {
        // There is no waiting here: the row must already show the text.
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + " in:\n" + texts(root));
        }
        // Climbs to the row itself, the direct child of the RecyclerView, since rows take the
        // click rather than their texts. The text must lie inside a RecyclerView.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the view as a finger does: only a view that lies on the screen with a size takes it. */
    public static void tap(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        // Unlike a bare performClick, this refuses views that are hidden or clipped away, so a
        // test notices when a control is out of view.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || rect.isEmpty()) {
            throw new AssertionError("not on the screen: " + view);
        }
        view.performClick();
    }

    /** Taps the entry with the given text in the open popup menu (a window of its own). */
    public static void tapMenuItem(String text) throws InterruptedException {
        View[] row = new View[1];
        // menuRow runs in every look, since the popup window appears some time after the tap that
        // opens it.
        idleUntil(() -> (row[0] = menuRow(text)) != null);
        if (row[0] == null) {
            throw new AssertionError("no open menu shows " + text);
        }
        // The row is an item of the popup's AdapterView. performItemClick with the row's position
        // and item id goes through the list's item click listener, as a tap on the entry does.
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row[0].getParent();
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
    }

    static View menuRow(String text) {
        // The popup lies in a window of its own, not under the activity's decor view. So all
        // windows' root views are read by reflection from the mViews list of WindowManagerGlobal.
        Object windows = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(AppScreens.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        java.util.List<View> views = org.robolectric.util.ReflectionHelpers.getField(windows, "mViews");
        // Windows are read from the last one back, so the newest window, the open popup, is
        // searched before the activity's.
        for (int i = views.size() - 1; i >= 0; i--) {
            View row = withText(views.get(i), text);
            // Climbs to the direct child of an AdapterView. A matching text outside any list ends
            // with null, and the next window is tried.
            while (row != null && !(row.getParent() instanceof android.widget.AdapterView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    public static View withText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search. Lying off the screen
        // does not hide it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so a text that merely contains the string does
        // not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // only what lies on the screen
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Groups are walked even when the group itself lies off the screen, so children that are
        // on it are still collected.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
