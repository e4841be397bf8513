/*
 * Follows a chip ad from the News tab to its ad page and checks that the page's watchlist button
 * adds the ad's instrument on the stub server. The instrument is looked up by the ad's ISIN, and
 * its id and shortest name are read from the same data the app parses. The test clicks through and
 * then waits until some stored watchlist contains that id.
 */
package de.jalnora.boersennews.ad.chip;

import static org.junit.Assert.assertTrue;

import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.page.AdPageFragment;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Json;
import de.jalnora.boersennews.stubserver.StubData;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipAdTest {

    @Before
    public void setUp() {
        // on a device androidx.startup's provider sets WorkManager up as the app starts (the
        // watchlist's changes update the widget through it); Robolectric starts no providers
        androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adChipOpensItsPageWhichPutsItsInstrumentOnTheWatchlist() throws Exception {
        Map<String, Object> chipAd = (Map<String, Object>) ((Map<String, Object>) StubServer.getData().config.get("adSettings")).get("appBubble");
        // The chip ad points at its instrument by ISIN, and that instrument's record supplies the
        // id and name checked below.
        Map<String, Object> instrument = StubServer.getData().instrumentByIsin((String) chipAd.get("isin"));
        int instrumentId = StubData.id(instrument);
        // The name is parsed through the app's own Json adapter, so the button text built below
        // matches the text the app shows.
        String shortestName = Json.get().adapter(Instrument.class).fromJsonValue(instrument).getShortestName();
        MainActivity activity = AppScreens.start();
        AppScreens.click(activity.getTabBar().getView(), "News");
        // the chip shows once the ad settings are in
        View tab = activity.getTabBar().getActiveTab().getView();
        // Waits until AppScreens.listening returns a view for the chip's name, and only then
        // clicks it.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.listening(AppScreens.withText(tab, (String) chipAd.get("name"))) != null));
        AppScreens.click(tab, (String) chipAd.get("name"));

        // the page offers its instrument, by name, once it is loaded
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, AdPageFragment.class) != null
                && AppScreens.shown(AppScreens.find(activity, AdPageFragment.class).getView(), R.id.add_to_watchlist_button) != null));
        // The button text is the instrument's shortest name followed by " zur Watchlist".
        AppScreens.click(AppScreens.find(activity, AdPageFragment.class).getView(), shortestName + " zur Watchlist");
        // The add request reaches the server asynchronously, so the test idles until any
        // watchlist's instrumentIds contains the instrument's id.
        assertTrue(AppScreens.idleUntil(() -> StubServer.getData().watchlists.stream()
                .anyMatch(list -> StubData.containsId(StubData.array(list, "instrumentIds"), instrumentId))));
    }
}
