/*
 * Walks a first start through onboarding: the welcome screen, the interests screen, a market
 * search for an instrument, and back to the interests and their start button. Then it checks that
 * the instrument is on the watchlist tab. Fragments come up asynchronously, so each step polls for
 * its fragment or text before acting on it. The steps depend on one another in this order.
 */
package de.jalnora.boersennews.onboarding;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.market.watchlist.WatchlistFragment;
import de.jalnora.boersennews.search.market.MarketSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void anInstrumentFoundBySearchJoinsTheInterests() throws Exception {
        // a first start: the welcome screen comes up over the home tab
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // "Entdecken" is the button on the welcome screen.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(screen, "Entdecken") != null));
        AppScreens.click(screen, "Entdecken");
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, OnboardingInterestsFragment.class) != null));
        // The interests screen's search field opens the market search instead of taking text
        // itself.
        AppScreens.find(activity, OnboardingInterestsFragment.class).getView().findViewById(R.id.search_field).performClick();

        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, MarketSearchFragment.class) != null));
        View search = AppScreens.find(activity, MarketSearchFragment.class).getView();
        ((EditText) search.findViewById(R.id.query)).setText("Allianz");
        View results = search.findViewById(R.id.recycler_list);
        // the hits show the short name
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(results, "ALV") != null));
        // Choosing the hit takes the flow back to the interests screen.
        AppScreens.clickItem(results, "ALV");

        // back on the interests: start puts it on the device's watchlist (whose changes update the
        // widget through WorkManager, which androidx.startup sets up on a device)
        try {
            // getInstance throws IllegalStateException while WorkManager is not initialised, and a
            // second initialize would throw too. So it is initialised with a default configuration
            // only when needed.
            androidx.work.WorkManager.getInstance(activity);
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(activity, new androidx.work.Configuration.Builder().build());
        }
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, OnboardingInterestsFragment.class) != null));
        View interests = AppScreens.find(activity, OnboardingInterestsFragment.class).getView();
        interests.findViewById(R.id.start_button).performClick();
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(screen, "Watchlist") != null));
        // Opens the Watchlist entry inside the active tab's view.
        AppScreens.clickItem(activity.getTabBar().getActiveTab().getView(), "Watchlist");
        // the list's last row, as a swipe brings it up
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, WatchlistFragment.class) != null));
        RecyclerView list = AppScreens.find(activity, WatchlistFragment.class).getView().findViewById(R.id.recycler_list);
        assertTrue(AppScreens.idleUntil(() -> {
            // Scrolls inside the polled condition so each retry reaches the last row again as more
            // rows load. For 5 rows that is position 4.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppScreens.withText(list, "ALV") != null;
        }));
    }
}
