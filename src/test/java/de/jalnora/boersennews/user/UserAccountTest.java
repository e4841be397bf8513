package de.jalnora.boersennews.user;

import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.password.ResetPasswordFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;
import de.jalnora.boersennews.user.profile.edit.UserEditProfileFragment;
import de.jalnora.boersennews.user.registration.UserRegistrationFragment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    @After
    public void tearDown() {
        // logged out on this device, as the next test's server knows no session
        UserLiveData.getInstance().clear();
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void loginShowsOwnProfileAndLogoutEndsIt() throws Exception {
        StubServer.hold(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServer.hold(false);
        UserLiveData user = UserLiveData.getInstance();
        settle();
        assertFalse(user.isLoggedIn());

        Navigator.get().openUserLogin(activity.getTabFragmentManager());
        waitFor(() -> activity.findViewById(R.id.password) != null);
        ((EditText) activity.findViewById(R.id.username)).setText("Anleger");
        ((EditText) activity.findViewById(R.id.password)).setText("test1234");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(user::isLoggedIn);
        assertEquals("Anleger", user.getValue().getName());

        Navigator.get().openOwnUserProfile(activity.getTabFragmentManager());
        waitFor(() -> activity.getTabFragmentManager().findFragmentById(R.id.master_frame) instanceof UserProfileContainerFragment);
        UserProfileContainerFragment profile = (UserProfileContainerFragment) activity.getTabFragmentManager().findFragmentById(R.id.master_frame);
        waitFor(() -> profile.getView() != null);
        View view = profile.getView();
        assertEquals("Anleger", ((TextView) view.findViewById(R.id.username)).getText().toString());

        profile.logout();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !user.isLoggedIn());
        assertFalse(user.isLoggedIn());
        settle();
        assertEquals(activity.getString(R.string.welcome_claim), ((TextView) view.findViewById(R.id.username)).getText().toString());
    }

    /** The own profile as a guest opens it from the toolbar's user photo. */
    static View guestProfile(MainActivity activity) throws InterruptedException {
        activity.getWindow().getDecorView().findViewById(R.id.user).performClick();
        assertTrue(idleUntil(() -> find(activity, UserProfileContainerFragment.class) != null));
        return find(activity, UserProfileContainerFragment.class).getView();
    }

    /** Taps the view that shows the word. */
    static void tap(View root, int id, String word) {
        TextView view = root.findViewById(id);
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
        tap(form, R.id.anb_opt_in, "Ich akzeptiere die Nutzungsbedingungen.");
        tap(form, R.id.privacy_opt_in, "Ich akzeptiere die Datenschutzerklärung.");
        tap(form, R.id.done_button, "Registrieren");

        // registered and logged in, the new user goes on to fill in the profile
        assertTrue(idleUntil(() -> find(activity, UserEditProfileFragment.class) != null));
        assertEquals("Neuling", UserLiveData.getInstance().getValue().getName());
    }

    @Test
    public void forgotPasswordLinkOpensTheResetScreen() throws Exception {
        MainActivity activity = AppScreens.start();
        guestProfile(activity).findViewById(R.id.login_button).performClick();
        assertTrue(idleUntil(() -> activity.findViewById(R.id.forgot_password_link) != null));

        click(activity.findViewById(R.id.forgot_password_link), "Passwort vergessen");
        assertTrue(idleUntil(() -> find(activity, ResetPasswordFragment.class) != null));
    }
}
