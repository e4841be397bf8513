package de.jalnora.boersennews.ad.sourcepoint;

import static org.junit.Assert.assertTrue;

import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.legal.LegalTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void consentRowShowsTheConsentViewWhichClosesWithTheConsentKept() throws Exception {
        MainActivity activity = AppScreens.start();
        View screen = activity.getTabBar().getActiveTab().getView();
        AppScreens.ownProfile(activity);
        assertTrue(AppScreens.idleUntil(() -> AppScreens.shown(screen, R.id.settings) != null));
        AppScreens.tap(AppScreens.shown(screen, R.id.settings));
        String row = activity.getString(R.string.gdpr_consent);
        assertTrue(AppScreens.idleUntil(() -> LegalTest.scrolledTo(screen, row)));
        AppScreens.click(screen, row);

        // the consent view lies over the whole window
        View window = activity.getWindow().getDecorView();
        View[] line = new View[1];
        assertTrue(AppScreens.idleUntil(() -> (line[0] = AppScreens.withText(window, "Einwilligung für Werbung und Statistik")) != null));
        View consentView = (View) line[0].getParent();
        AppScreens.click(consentView, "Speichern");
        assertTrue(AppScreens.idleUntil(() -> consentView.getParent() == null && ConsentManager.get().getConsent() != null));
    }
}
