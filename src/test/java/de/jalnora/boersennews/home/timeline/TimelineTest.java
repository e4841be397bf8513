/*
 * Checks the timeline from JSON to screen. Feed JSON becomes typed items, and TimelineListBuilder
 * turns them into the News, Blog and Message objects the list shows. Another user's timeline,
 * opened from the profile menu, holds only that user's content. The settings sheet saves its
 * switches to the stub server when it is closed, and the screen tests wait with idleUntil between
 * steps.
 */
package de.jalnora.boersennews.home.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.network.Json;
import de.jalnora.boersennews.settings.developer.DeveloperManager;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;
import de.jalnora.boersennews.home.timeline.settings.TimelineSettingsFragment;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * Three feed entries, newest first, one of each type; the watchlistPosting entry nests the
     * topic's latest posting inside its content.
     */
    static final String JSON = "{\"feedList\":["
            + "{\"type\":\"news\",\"time\":\"2024-05-03 10:00:00\",\"content\":{\"id\":11,\"headline\":\"DAX steigt\"}},"
            + "{\"type\":\"followedBlog\",\"time\":\"2024-05-02 10:00:00\",\"content\":{\"id\":22,\"title\":\"Mein Blog\"}},"
            + "{\"type\":\"watchlistPosting\",\"time\":\"2024-05-01 10:00:00\",\"content\":{\"id\":7,\"title\":\"Gold\",\"isMainTopic\":true,"
            + "\"latestPosting\":{\"id\":5,\"text\":\"Hallo\"}}}"
            + "]}";

    @Test
    public void timelineJsonBecomesTheListOfItsContents() throws Exception {
        Timeline timeline = Json.get().adapter(Timeline.class).fromJson(JSON);

        // The type field picks the item class: news gives NewsContent, followedBlog gives
        // BlogContent and watchlistPosting gives CommentContent.
        assertTrue(timeline.getFirstItem() instanceof TimelineItem.NewsContent);
        assertTrue(timeline.getItemList().get(1) instanceof TimelineItem.BlogContent);
        assertTrue(timeline.getLastItem() instanceof TimelineItem.CommentContent);
        // paging continues from the oldest item's time
        assertEquals("2024-05-01 10:00:00", timeline.getLastItem().getTime());

        // A raw List, because the builder returns mixed types that are cast one by one below.
        List list = TimelineListBuilder.get().buildList(timeline);
        assertEquals(3, list.size());
        assertEquals(11, ((News) list.get(0)).getId());
        assertEquals("Mein Blog", ((Blog) list.get(1)).getTitle());
        // a comment item shows the topic's last message, titled by its (main) topic
        Message message = (Message) list.get(2);
        assertEquals("Hallo", message.getText());
        // The topic id comes from the enclosing content's id 7; the posting itself has id 5 and no
        // topic id.
        assertEquals(7, message.getTopicId());
        // The topic title "Gold" shows upper-cased as "GOLD".
        assertEquals("GOLD", message.getTitle());
    }

    @Test
    public void anotherUsersTimelineHoldsTheirOwnItems() throws Exception {
        MainActivity activity = AppScreens.start();
        // the profile menu offers the timeline once the developer settings switched it on
        DeveloperManager.with(activity).setSeeUserTimeline(true);
        View screen = activity.getWindow().getDecorView();
        AppScreens.click(activity.getTabBar().getView(), "Community");
        // The most-followers entry is waited for by its short label before it is tapped.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.texts(screen).contains(activity.getString(R.string.most_followers_list_short))));
        AppScreens.click(screen, activity.getString(R.string.most_followers_list_short));
        assertTrue(AppScreens.idleUntil(() -> AppScreens.texts(screen).contains("Chartfuchs")));
        AppScreens.clickItem(screen, "Chartfuchs");
        // the menu opens the timeline of the user the profile has loaded (its bio shows)
        AppScreens.awaitText(activity, UserProfileContainerFragment.class, "Nur was der Chart sagt.").getView().findViewById(R.id.more).performClick();
        // The menu item is picked by its shown text.
        AppScreens.tapMenuItem("Timeline ansehen");

        // Chartfuchs' blog and comments, not another user's blog nor the news of the general feed
        assertTrue(AppScreens.idleUntil(() -> AppScreens.texts(screen).contains("Chartanalyse DAX")));
        assertFalse(AppScreens.texts(screen).contains("Siemens nach der Prognose"));
        assertFalse(AppScreens.texts(screen).contains("DAX schließt mit Gewinnen"));
    }

    @Test
    public void timelineSettingsSwitchesAreNamedAndSaved() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        View home = activity.getTabBar().getActiveFragment().getView();
        // the chip, once its row listens
        assertTrue(AppScreens.idleUntil(() -> AppScreens.listening(AppScreens.withText(home, "Timeline")) != null));
        AppScreens.click(home, "Timeline");
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, TimelineFragment.class) != null));
        AppScreens.awaitText(activity, TimelineFragment.class, "Timeline-Einstellungen");
        AppScreens.click(AppScreens.find(activity, TimelineFragment.class).getView(), "Timeline-Einstellungen");
        // The sheet counts as loaded once the "News-Alarme" switch label shows.
        AppScreens.awaitText(activity, TimelineSettingsFragment.class, "News-Alarme");
        TimelineSettingsFragment sheet = AppScreens.find(activity, TimelineSettingsFragment.class);

        // Tapping "Nachrichten" flips the news switch, which the check below expects to read
        // false.
        AppScreens.click(sheet.getView(), "Nachrichten");
        // closing the sheet saves the switches
        sheet.getDialog().cancel();
        // The saved value is read from the stub server's config, retried until news is false.
        assertTrue(AppScreens.idleUntil(() -> Boolean.FALSE.equals(
                ((java.util.Map<?, ?>) StubServer.getData().config.get("timelineSettings")).get("news"))));
    }
}
