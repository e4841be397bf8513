package de.jalnora.boersennews.settings;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static org.junit.Assert.assertTrue;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.legal.LegalFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsRowOpensItsScreen() throws Exception {
        MainActivity activity = AppScreens.start();
        activity.getWindow().getDecorView().findViewById(R.id.user).performClick();
        assertTrue(idleUntil(() -> find(activity, UserProfileContainerFragment.class) != null));
        find(activity, UserProfileContainerFragment.class).getView().findViewById(R.id.settings).performClick();
        awaitText(activity, SettingsFragment.class, "Startseite bearbeiten");

        click(find(activity, SettingsFragment.class).getView(), "Impressum");
        // the legal text the stand-in server holds
        awaitText(activity, LegalFragment.class, "Vertreten durch die Geschäftsführung.");
    }
}
