package de.jalnora.boersennews.community;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertTrue;

import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;
import de.jalnora.boersennews.navigation.TabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    @Test
    public void communityTabShowsOverviewAndTopicLists() throws Exception {
        MainActivity activity = AppScreens.start();
        activity.getTabBar().selectTab(TabBar.COMMUNITY);

        // the overview holds the latest comment of the stand-in data
        awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.");

        CommunityContainerFragment container = find(activity, CommunityContainerFragment.class);
        click(container.getView(), "Marktthemen");
        awaitText(activity, TopicListFragment.class, "NVDA");
    }
}
