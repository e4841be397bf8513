/*
 * Checks that cancelling the timeline settings sheet while its load is held back leaves the
 * settings the stub server stored unchanged. The test opens the timeline from the home chip and
 * copies the stored map. It then holds server answers, opens and cancels the sheet, releases the
 * server and compares once the settings live data has a value.
 */
package de.jalnora.boersennews.home.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.home.timeline.settings.TimelineSettingsFragment;
import de.jalnora.boersennews.home.timeline.settings.TimelineSettingsLiveData;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timeline settings sheet on its first use in a process (a class of its own: a JVM per class). */
@RunWith(RobolectricTestRunner.class)
public class TimelineSettingsFirstUseTest {

    @Test
    @SuppressWarnings("unchecked")
    public void closingTheSheetBeforeTheSettingsLoadKeepsTheStoredSettings() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        View home = activity.getTabBar().getActiveFragment().getView();
        // the chip, once its row listens
        assertTrue(AppScreens.idleUntil(() -> AppScreens.listening(AppScreens.withText(home, "Timeline")) != null));
        AppScreens.click(home, "Timeline");
        AppScreens.awaitText(activity, TimelineFragment.class, "Timeline-Einstellungen");
        Map<String, Object> stored = (Map<String, Object>) StubServer.getData().config.get("timelineSettings");
        // A copy, because stored is the live map in the stub's config and would change along with
        // it.
        Map<String, Object> before = new HashMap<>(stored);

        // a slow network: the user closes the sheet before the stored settings arrive
        StubServer.hold(true);
        AppScreens.click(AppScreens.find(activity, TimelineFragment.class).getView(), "Timeline-Einstellungen");
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, TimelineSettingsFragment.class) != null));
        AppScreens.find(activity, TimelineSettingsFragment.class).getDialog().cancel();
        // Released only after the cancel, so the sheet has closed with no settings loaded.
        StubServer.hold(false);

        // Waiting for the live data to fill makes sure the held answer has arrived before the maps
        // are compared.
        assertTrue(AppScreens.idleUntil(() -> TimelineSettingsLiveData.getInstance().getValue() != null));
        assertEquals(before, new HashMap<>(stored));
    }
}
