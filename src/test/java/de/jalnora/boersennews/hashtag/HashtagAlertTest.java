/*
 * Drives hashtag alerts against the stub server. A logged-in user opens the alert list from the
 * Community tab's bell, opens the add form, searches, picks a hashtag and turns its news switch
 * off. openAddForm builds on openAlerts, and newsIcon finds the switch by climbing up from the
 * row's text. After every click the test waits with idleUntil for the next fragment or text, since
 * screens and server answers come in later.
 */
package de.jalnora.boersennews.hashtag;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.clickItem;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.hashtag.add.HashtagAlertAddFragment;
import de.jalnora.boersennews.community.CommunityContainerFragment;
import de.jalnora.boersennews.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashtagAlertTest {

    @Test
    public void hashtagFoundBySearchBecomesAnAlert() throws Exception {
        MainActivity activity = openAddForm();
        ((TextView) find(activity, HashtagAlertAddFragment.class).getView().findViewById(R.id.query)).setText("divi");
        // Search results come in later, so the test waits until the add form shows the matching
        // hashtag.
        awaitText(activity, HashtagAlertAddFragment.class, "dividende");

        clickItem(find(activity, HashtagAlertAddFragment.class).getView(), "dividende");
        // The picked hashtag must then appear in the alert list.
        awaitText(activity, HashtagAlertFragment.class, "dividende");

        // news off for the alert, and still off when the list is opened again
        newsIcon(activity).performClick();
        // The current list fragment is kept so the check below can tell a freshly opened list from
        // this one.
        HashtagAlertFragment first = find(activity, HashtagAlertFragment.class);
        // until the server has taken it
        assertTrue(idleUntil(() -> {
            synchronized (StubServer.getData()) {
                // The stub server's data is read under its lock; the check passes once some user's
                // alert holds isForNews=false.
                return StubServer.getData().users.toString().contains("isForNews=false");
            }
        }));
        openAlerts(activity);
        // The off state shows as the beta_icon colour applied with SRC_ATOP, and the icon's colour
        // filter is compared with this one.
        PorterDuffColorFilter off = new PorterDuffColorFilter(activity.getColor(R.color.beta_icon), PorterDuff.Mode.SRC_ATOP);
        // All conditions are retried together, because the new list, its row and the icon's tint
        // can arrive in any order.
        assertTrue(idleUntil(() -> find(activity, HashtagAlertFragment.class) != null && find(activity, HashtagAlertFragment.class) != first
                && AppScreens.withText(find(activity, HashtagAlertFragment.class).getView(), "dividende") != null
                && off.equals(((ImageView) newsIcon(activity).findViewById(R.id._icon)).getColorFilter())));
    }

    @Test
    public void aQueryCorrectedWhileSearchingFindsItsHashtag() throws Exception {
        MainActivity activity = openAddForm();
        TextView query = find(activity, HashtagAlertAddFragment.class).getView().findViewById(R.id.query);
        // the user mistypes and corrects it before the first answer has come
        query.setText("go");
        // "go" goes out first so that a search is under way when the text changes; the results for
        // "divi" must still be the ones shown.
        query.setText("divi");
        awaitText(activity, HashtagAlertAddFragment.class, "dividende");
    }

    /** Anleger logs in and taps "add" on his hashtag alerts. */
    static MainActivity openAddForm() throws InterruptedException {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        openAlerts(activity);
        // The add button is found by its label text, not by an id.
        click(find(activity, HashtagAlertFragment.class).getView(), activity.getString(R.string.add_hashtag_alert));
        assertTrue(idleUntil(() -> find(activity, HashtagAlertAddFragment.class) != null));
        return activity;
    }

    /** The bell in the Community tab's toolbar opens the hashtag alerts. */
    static void openAlerts(MainActivity activity) throws InterruptedException {
        // The Community tab is found by its label in the tab bar.
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        // the bell, once the Community tab lies on the screen
        assertTrue(idleUntil(() -> find(activity, CommunityContainerFragment.class) != null
                && AppScreens.shown(find(activity, CommunityContainerFragment.class).getView(), R.id.hashtag_alert) != null));
        AppScreens.tap(find(activity, CommunityContainerFragment.class).getView().findViewById(R.id.hashtag_alert));
        assertTrue(idleUntil(() -> find(activity, HashtagAlertFragment.class) != null));
    }

    /**
     * Climbs from the view holding "dividende" through its parents until one contains the news
     * icon, so the row must hold that icon somewhere above the text.
     */
    static View newsIcon(MainActivity activity) {
        View row = AppScreens.withText(find(activity, HashtagAlertFragment.class).getView(), "dividende");
        while (row.findViewById(R.id.news_icon) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.news_icon);
    }
}
