/*
 * Navigates the settings from the main activity. One test opens the imprint through the profile's
 * settings. The other switches the theme to dark and compares the recreated activity's window
 * background with the light one. background reads colorBackground from an activity's theme, and
 * resumed finds the resumed MainActivity through ActivityLifecycleMonitorRegistry.
 */
package de.jalnora.boersennews.settings;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.legal.LegalFragment;
import de.jalnora.boersennews.settings.theme.ThemeSettingsFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsRowOpensItsScreen() throws Exception {
        MainActivity activity = AppScreens.start();
        // The user icon opens the own profile, whose settings button leads on.
        activity.getWindow().getDecorView().findViewById(R.id.user).performClick();
        assertTrue(idleUntil(() -> find(activity, UserProfileContainerFragment.class) != null));
        find(activity, UserProfileContainerFragment.class).getView().findViewById(R.id.settings).performClick();
        // Waits until the settings list shows one of its rows before tapping another.
        awaitText(activity, SettingsFragment.class, "Startseite bearbeiten");

        click(find(activity, SettingsFragment.class).getView(), "Impressum");
        // the legal text the stand-in server holds
        awaitText(activity, LegalFragment.class, "Vertreten durch die Geschäftsführung.");
    }

    @Test
    public void themeSwitchedToDarkShowsDark() throws Exception {
        MainActivity activity = AppScreens.start();
        // Read before the switch, while the light theme applies.
        int lightBackground = background(activity);
        AppScreens.ownProfile(activity).getView().findViewById(R.id.settings).performClick();
        awaitText(activity, SettingsFragment.class, "Design");
        click(find(activity, SettingsFragment.class).getView(), "Design");
        // Taps the "Dunkel" option itself once the theme screen shows it.
        AppScreens.tap(AppScreens.withText(awaitText(activity, ThemeSettingsFragment.class, "Dunkel").getView(), "Dunkel"));

        // the screen is made anew in the dark theme: its window background is no longer the light one
        MainActivity[] shown = new MainActivity[1];
        // The switch recreates MainActivity, so this waits for a resumed instance that is not the
        // old one.
        assertTrue(idleUntil(() -> (shown[0] = resumed()) != null && shown[0] != activity));
        assertNotEquals(lightBackground, background(shown[0]));
    }

    private static int background(MainActivity activity) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references, so data ends up holding the colour value itself.
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    private static MainActivity resumed() {
        // Returns the first resumed MainActivity, or null when none is resumed, as during
        // recreation.
        for (android.app.Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }
}
