/*
 * Drives MainActivity under Robolectric through account flows against StubServer: login and
 * logout, deleting the account, a visitor push, visitor settings, a guest's follow prompt,
 * reporting a comment, registration, the tab bar around the login form, and the forgot-password
 * link. Every test starts the app with AppScreens.start and waits for asynchronous screens and
 * server replies through idleUntil or waitFor. The logged-in user lives in the UserLiveData
 * singleton, which carries over between tests, so tearDown clears it and each test starts as a
 * guest. The static helpers openAnlegersComment, openVisitorSettings, guestProfile and tap hold
 * steps that several tests repeat.
 */
package de.jalnora.boersennews.user;

import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.messaging.MessagingService;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import de.jalnora.boersennews.discussion.DiscussionFragment;
import de.jalnora.boersennews.discussion.message.list.MessageListFragment;
import de.jalnora.boersennews.discussion.message.report.MessageReportFragment;
import de.jalnora.boersennews.navigation.TabBar;
import de.jalnora.boersennews.legal.LegalTest;
import de.jalnora.boersennews.settings.SettingsFragment;
import de.jalnora.boersennews.stubserver.StubData;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.password.ResetPasswordFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;
import de.jalnora.boersennews.user.profile.delete.UserDeleteAccountFragment;
import de.jalnora.boersennews.user.profile.edit.UserEditCredentialsFragment;
import de.jalnora.boersennews.user.visitor.VisitorListFragment;
import de.jalnora.boersennews.user.visitor.settings.VisitorSettingsFragment;
import de.jalnora.boersennews.user.profile.edit.UserEditProfileFragment;
import de.jalnora.boersennews.user.registration.UserRegistrationFragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Tests that need a user log in through AppScreens.login with a user name the stub server knows,
 * and all use the password test1234.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    @After
    public void tearDown() {
        // logged out on this device, as the next test's server knows no session
        UserLiveData.getInstance().clear();
        // Runs the main looper's pending tasks now, so work caused by clearing the user finishes
        // within this test.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app run until the condition holds (30 s of the machine's clock at most); fails if it never does. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idleUntil returns false when time runs out, and assertTrue turns that into a test
        // failure.
        assertTrue(idleUntil(condition));
    }

    @Test
    public void loginShowsOwnProfileAndLogoutEndsIt() throws Exception {
        MainActivity activity = AppScreens.start();
        UserLiveData user = UserLiveData.getInstance();
        // Holds only because tearDown cleared the user after the previous test.
        assertFalse(user.isLoggedIn());

        View view = guestProfile(activity);
        view.findViewById(R.id.login_button).performClick();
        // The login form opens asynchronously, so the test waits until its password field exists.
        waitFor(() -> activity.findViewById(R.id.password) != null);
        ((EditText) activity.findViewById(R.id.username)).setText("Anleger");
        ((EditText) activity.findViewById(R.id.password)).setText("test1234");
        ((View) activity.findViewById(R.id.password).getParent()).findViewById(R.id.login_button).performClick();
        // The login goes through the stub server, so the test waits until the singleton reports a
        // user.
        waitFor(user::isLoggedIn);
        assertEquals("Anleger", user.getValue().getName());

        // the form closes, back on the own profile
        view = AppScreens.awaitText(activity, UserProfileContainerFragment.class, "Anleger").getView();
        // when the user registered, in words ("Registriert vor 6 Jahren")
        TextView created = view.findViewById(R.id.created);
        // Only the prefix is checked because the rest depends on the registration date; the
        // current text is the failure message.
        assertTrue(created.getText() + "", AppScreens.idleUntil(() -> created.getText().toString().startsWith("Registriert ")));
        // the profile's more icon opens the menu with the logout
        AppScreens.tap(view.findViewById(R.id.more));
        AppScreens.tapMenuItem("Abmelden");
        // Confirms the logout dialog with its positive button; without it the user stays logged
        // in.
        AppScreens.dialogButton(activity.getString(R.string.confirm_logout), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !user.isLoggedIn());
        assertFalse(user.isLoggedIn());
        TextView name = view.findViewById(R.id.username);
        // The same profile view now shows the welcome claim in place of the user name;
        // contentEquals compares it with the CharSequence the view holds.
        assertTrue(name.getText() + "", idleUntil(() -> activity.getString(R.string.welcome_claim).contentEquals(name.getText())));
    }

    @Test
    public void deletedAccountLeavesTheAppLoggedOut() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        activity.getTabBar().getActiveTab().getView().findViewById(R.id.user).performClick();
        AppScreens.awaitText(activity, UserProfileContainerFragment.class, "Anleger").getView().findViewById(R.id.more).performClick();
        // The menu's listener is called directly with the edit_credentials item, without tapping
        // the item in the popup.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_credentials));
        waitFor(() -> AppScreens.find(activity, UserEditCredentialsFragment.class) != null);
        // a link takes taps on its inner layout view (link_view.xml puts it beside the link's text)
        AppScreens.find(activity, UserEditCredentialsFragment.class).getView().findViewById(R.id.delete_account_link).findViewById(R.id.layout).performClick();
        waitFor(() -> AppScreens.find(activity, UserDeleteAccountFragment.class) != null);
        View view = AppScreens.find(activity, UserDeleteAccountFragment.class).getView();
        // The delete link is only tapped once it is shown, since the screen may still be loading.
        waitFor(() -> view.findViewById(R.id.delete_account_link).isShown());
        ((EditText) view.findViewById(R.id.password)).setText("test1234");
        view.findViewById(R.id.delete_account_link).findViewById(R.id.layout).performClick();
        AppScreens.dialogButton(activity.getString(R.string.delete_account_confirmation), DialogInterface.BUTTON_POSITIVE);
        // The account is gone once the app counts the user as logged out.
        waitFor(() -> !UserLiveData.getInstance().isLoggedIn());
        // the password goes in the form body, never in the URL
        assertEquals("POST", StubServer.lastRequest("/user/delete").getMethod());
        assertFalse(StubServer.lastRequest("/user/delete").getQuery().contains("password"));

        // the logout notice, and the own profile that asks for a login again
        AppScreens.dialogButton(activity.getString(R.string.delete_account_logout_confirmation), DialogInterface.BUTTON_POSITIVE);
        activity.getTabBar().getActiveTab().getView().findViewById(R.id.user).performClick();
        // The profile asks for a login again, so it shows the welcome claim.
        AppScreens.awaitText(activity, UserProfileContainerFragment.class, activity.getString(R.string.welcome_claim));
    }

    @Test
    public void profileVisitIsListedForTheOwnerFromTheVisitorPush() throws Exception {
        MainActivity activity = AppScreens.start();
        // Dividendenjäger opens Anleger's profile below, so the server has a visit to report to
        // Anleger.
        AppScreens.login("Dividendenjäger");
        // the author's photo on a comment of Anleger opens the profile
        openAnlegersComment(activity);
        View row = AppScreens.withText(find(activity, DiscussionFragment.class).getView().findViewById(R.id.recycler_list), "Heute ordentlich im Plus.");
        // Climbs from the text view up to the list's row, so the photo is searched in the whole
        // comment row.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        AppScreens.tap(row.findViewById(R.id.photo).findViewById(R.id.image));
        AppScreens.awaitText(activity, UserProfileContainerFragment.class, "Langfristig investiert.");
        // Logs out with an empty callback, so Anleger can log in on the same device.
        new UserActionManager().logout(() -> { });
        waitFor(() -> !UserLiveData.getInstance().isLoggedIn());
        activity.getTabBar().selectTab(TabBar.HOME);
        AppScreens.login("Anleger");

        // the owner taps the push that tells of new visitors
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("contentType", "newVisitors").addData("title", "Neue Besucher").build());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Exactly one notification is expected from the single push.
        waitFor(() -> Shadows.shadowOf(notifications).getAllNotifications().size() == 1);
        // getSavedIntent reads the Intent held in the notification's PendingIntent, which is what
        // a tap would start.
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // A new MainActivity started with that intent stands in for the user tapping the
        // notification.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitFor(() -> opened.findViewById(R.id.allow_button) != null);
        // the owner lets the app show visitors
        opened.findViewById(R.id.allow_button).performClick();
        // The list of visitors shows Dividendenjäger's visit from earlier in the test.
        AppScreens.awaitText(opened, VisitorListFragment.class, "Dividendenjäger");
        // logged out again, as the other test starts
        new UserActionManager().logout(() -> { });
        // Leaves the app logged out, as the next test expects.
        waitFor(() -> !UserLiveData.getInstance().isLoggedIn());
    }

    @Test
    public void visitorSettingsLeftBeforeTheyLoadStayAsTheyWere() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        // The id is needed to find the user's record in the stub server's data.
        int userId = UserLiveData.getInstance().getValue().getId();
        AppScreens.ownProfile(activity).getView().findViewById(R.id.settings).performClick();

        // on a slow network the user opens the visitor settings and leaves them before they came
        StubServer.hold(true);
        openVisitorSettings(activity);
        find(activity, VisitorSettingsFragment.class).getView().findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        // The screen must be closed before the server replies, which is why the server was held.
        waitFor(() -> find(activity, VisitorSettingsFragment.class) == null);
        // Releases the held requests, so the stale reply can arrive after the screen is gone.
        StubServer.hold(false);

        // opened again, the screen shows the setting; the server still tracks the user's visitors
        View screen = openVisitorSettings(activity);
        // One radio button being checked shows the settings have loaded.
        waitFor(() -> ((RadioButton) screen.findViewById(R.id.normal)).isChecked() || ((RadioButton) screen.findViewById(R.id.incognito)).isChecked());
        // Locks the stub data while reading, because the server writes it on its own thread.
        synchronized (StubServer.getData()) {
            // A missing value and true both pass; only an explicit false fails, which would mean
            // leaving the unloaded screen turned tracking off.
            assertNotEquals(Boolean.FALSE, StubData.find(StubServer.getData().users, userId).get("isTrackVisitorEnabled"));
        }
    }

    /** Scrolls the shown settings down to the privacy rows and taps the visitor settings row. */
    static View openVisitorSettings(MainActivity activity) throws InterruptedException {
        String row = activity.getString(R.string.profile_visitor_list);
        View list = AppScreens.awaitText(activity, SettingsFragment.class, activity.getString(R.string.options)).getView();
        // The privacy rows lie below the visible part of the list, so the list is scrolled until
        // the row's text appears.
        waitFor(() -> LegalTest.scrolledTo(list, row));
        click(list, row);
        waitFor(() -> find(activity, VisitorSettingsFragment.class) != null);
        // Returns the root view of the opened settings screen, for the caller to check its radio
        // buttons.
        return find(activity, VisitorSettingsFragment.class).getView();
    }

    /** Opens Anleger's comment "Heute ordentlich im Plus." in its topic from the Community tab. */
    static void openAnlegersComment(MainActivity activity) throws InterruptedException {
        activity.getTabBar().selectTab(TabBar.COMMUNITY);
        AppScreens.awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.");
        // Waiting first makes sure the comment is listed before the click looks for it.
        AppScreens.clickItem(find(activity, CommunityOverviewFragment.class).getView(), "Heute ordentlich im Plus.");
        AppScreens.awaitText(activity, DiscussionFragment.class, "Heute ordentlich im Plus.");
    }

    @Test
    public void guestFollowingAUserIsAskedToLogInOnTheShownTab() throws Exception {
        MainActivity activity = AppScreens.start();
        // Anleger's photo on his comment opens his profile in the Community tab
        openAnlegersComment(activity);
        View row = AppScreens.withText(find(activity, DiscussionFragment.class).getView().findViewById(R.id.recycler_list), "Heute ordentlich im Plus.");
        // Climbs to the list row, as in the visitor test, so the author's photo can be found.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        AppScreens.tap(row.findViewById(R.id.photo).findViewById(R.id.image));
        // Taps Folgen as a guest once the profile shows the button.
        click(AppScreens.awaitText(activity, UserProfileContainerFragment.class, "Folgen").getView(), "Folgen");

        // the login prompt lies on the screen, in the tab the guest sees
        assertTrue(idleUntil(() -> AppScreens.shown(activity.getTabBar().getActiveTab().getView(), R.id.register_button) != null));
    }

    @Test
    public void reportedCommentIsListedOnTheOwnProfile() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Dividendenjäger");
        openAnlegersComment(activity);

        // long press on Anleger's comment: moderate, not hide, but report it
        for (View view : find(activity, DiscussionFragment.class).getView().getTouchables()) {
            // Long-presses the first touchable TextView whose text is exactly the comment, then
            // stops searching.
            if (view instanceof TextView && "Heute ordentlich im Plus.".contentEquals(((TextView) view).getText())) {
                view.performLongClick();
                break;
            }
        }
        // The moderation choice is searched in the whole window, outside the discussion screen.
        View screen = activity.getWindow().getDecorView();
        assertTrue(idleUntil(() -> AppScreens.withText(screen, "Moderieren") != null));
        click(screen, "Moderieren");
        // Declines hiding the comment, which leads to the question whether to report it, answered
        // with yes.
        AppScreens.dialogButton("Kommentar von Anleger ausblenden?", DialogInterface.BUTTON_NEGATIVE);
        AppScreens.dialogButton("Kommentar von Anleger melden?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> find(activity, MessageReportFragment.class) != null));
        View form = find(activity, MessageReportFragment.class).getView();
        ((EditText) form.findViewById(R.id.reason)).setText("Werbung");
        form.findViewById(R.id.done_button).performClick();
        // The report form closes once it has been sent.
        assertTrue(idleUntil(() -> find(activity, MessageReportFragment.class) == null));

        // the own profile's tab of reported comments lists it with the reason
        activity.getTabBar().selectTab(TabBar.HOME);
        // Opens the own profile's page whose tab carries the short title of reported comments.
        AppScreens.ownProfilePage(activity, activity.getString(R.string.reported_comments_short));
        AppScreens.awaitText(activity, MessageListFragment.class, "Werbung");
        // Both the reason and the comment text must appear in the list.
        AppScreens.awaitText(activity, MessageListFragment.class, "Heute ordentlich im Plus.");
    }

    /** The own profile as a guest opens it from the toolbar's user photo. */
    static View guestProfile(MainActivity activity) throws InterruptedException {
        // Opened as a guest, the own profile offers the login and register buttons used by the
        // callers.
        return AppScreens.ownProfile(activity).getView();
    }

    /** Taps the view that shows the word. */
    static void tap(View root, int id, String word) {
        TextView view = root.findViewById(id);
        // Checks the label before tapping, so a changed form fails here instead of tapping the
        // wrong view.
        assertEquals(word, view.getText().toString());
        view.performClick();
    }

    @Test
    public void guestRegistersThroughTheForm() throws Exception {
        MainActivity activity = AppScreens.start();
        guestProfile(activity).findViewById(R.id.register_button).performClick();
        assertTrue(idleUntil(() -> find(activity, UserRegistrationFragment.class) != null));

        View form = find(activity, UserRegistrationFragment.class).getView();
        ((EditText) form.findViewById(R.id.username)).setText("Neuling");
        ((EditText) form.findViewById(R.id.email)).setText("neuling@example.invalid");
        ((EditText) form.findViewById(R.id.password)).setText("geheim123");
        // Both opt-ins are tapped before the form is sent.
        tap(form, R.id.anb_opt_in, "Ich akzeptiere die Nutzungsbedingungen.");
        tap(form, R.id.privacy_opt_in, "Ich akzeptiere die Datenschutzerklärung.");
        tap(form, R.id.done_button, "Registrieren");

        // registered and logged in, the new user goes on to fill in the profile
        assertTrue(idleUntil(() -> find(activity, UserEditProfileFragment.class) != null));
        assertEquals("Neuling", UserLiveData.getInstance().getValue().getName());
    }

    @Test
    public void tabBarComesBackWhenTheLoginFormIsLeft() throws Exception {
        // views animate only while they are drawn, as on a device
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // The finally block turns real animations off again; otherwise later tests would run with
        // them still on.
        try {
            MainActivity activity = AppScreens.start();
            guestProfile(activity).findViewById(R.id.login_button).performClick();
            // Waits until the login form is open and the tab bar has been hidden.
            waitFor(() -> activity.findViewById(R.id.password) != null && !activity.findViewById(R.id.animated_tab_bar).isShown());

            activity.getOnBackPressedDispatcher().onBackPressed();
            waitFor(() -> activity.findViewById(R.id.password) == null);
            // Leaving the form must bring the hidden tab bar back.
            assertTrue(idleUntil(() -> activity.findViewById(R.id.animated_tab_bar).isShown()));
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void forgotPasswordLinkOpensTheResetScreen() throws Exception {
        MainActivity activity = AppScreens.start();
        guestProfile(activity).findViewById(R.id.login_button).performClick();
        assertTrue(idleUntil(() -> activity.findViewById(R.id.forgot_password_link) != null));

        // Clicks the text "Passwort vergessen" within the link view.
        click(activity.findViewById(R.id.forgot_password_link), "Passwort vergessen");
        assertTrue(idleUntil(() -> find(activity, ResetPasswordFragment.class) != null));
    }
}
