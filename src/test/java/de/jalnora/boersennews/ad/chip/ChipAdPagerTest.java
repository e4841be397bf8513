/*
 * Checks that a chip ad in the news detail pager without a teaser still shows its title. The test
 * edits the stub server's config so the news-detail chip ad is a copy of the app bubble minus its
 * teaser, then opens the first top news from the News tab. It swipes the pager to its second page
 * and waits for the chip ad fragment to show the ad's title.
 */
package de.jalnora.boersennews.ad.chip;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.news.detail.pager.NewsPagerContainerFragment;
import de.jalnora.boersennews.stubserver.StubData;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChipAdPagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void newsPagerChipAdWithoutTeaserShowsItsTitle() throws Exception {
        Map<String, Object> adSettings = (Map<String, Object>) StubServer.getData().config.get("adSettings");
        // Copied so that removing the teaser leaves the original app bubble entry untouched.
        Map<String, Object> chipAd = new HashMap<>((Map<String, Object>) adSettings.get("appBubble"));
        chipAd.remove("teaser");
        adSettings.put("appBubbleNewsDetail", chipAd);
        // Takes the first news item whose isTop is true, compared with Boolean.TRUE so that a
        // missing flag counts as false.
        Map<String, Object> top = (Map<String, Object>) StubServer.getData().newsList(StubData.filter(StubServer.getData().news,
                n -> Boolean.TRUE.equals(n.get("isTop")))).get(0);
        MainActivity activity = AppScreens.start();
        AppScreens.click(activity.getTabBar().getView(), "News");
        View tab = activity.getTabBar().getActiveTab().getView();
        // The headline appears only after the news list has loaded, so the test waits for it
        // before clicking.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(tab, (String) top.get("headline")) != null));
        AppScreens.click(tab, (String) top.get("headline"));

        // the second page of the opened news is the chip ad, shown with its title
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, NewsPagerContainerFragment.class) != null));
        ((ViewPager2) AppScreens.find(activity, NewsPagerContainerFragment.class).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // The ad fragment may attach before its views are filled, so both its presence and its
        // title text are awaited.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, ChipAdFragment.class) != null
                && AppScreens.withText(AppScreens.find(activity, ChipAdFragment.class).getView(), (String) chipAd.get("title")) != null));
    }
}
