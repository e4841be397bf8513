package de.jalnora.boersennews.discussion;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.clickItem;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiBar;
import de.jalnora.boersennews.navigation.TabBar;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.Map;
import de.jalnora.boersennews.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @Test
    public void topicOpensWithItsMessages() throws Exception {
        MainActivity activity = AppScreens.start();
        Navigator.get().openTopic(activity.getTabFragmentManager(), 1, "DAX aktuell");

        awaitText(activity, DiscussionFragment.class, "Heute ordentlich im Plus.");
    }

    @Test
    public void loggedInUserPostsAMessage() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        Navigator.get().openTopic(activity.getTabFragmentManager(), 3, "Dividendenstrategie");
        assertTrue(idleUntil(() -> find(activity, DiscussionFragment.class) != null));

        View view = find(activity, DiscussionFragment.class).getView();
        ((TextView) view.findViewById(R.id.new_message)).setText("Allianz bleibt im Depot.");
        view.findViewById(R.id.send_button).performClick();

        // the field empties once the server took the message
        assertTrue(idleUntil(() -> ((TextView) view.findViewById(R.id.new_message)).getText().length() == 0));
        awaitText(activity, DiscussionFragment.class, "Allianz bleibt im Depot.");
    }

    @Test
    public void longPressOnACommentOffersEmojisAndActions() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        activity.getTabBar().selectTab(TabBar.COMMUNITY);
        awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.");
        clickItem(find(activity, CommunityOverviewFragment.class).getView(), "Heute ordentlich im Plus.");
        awaitText(activity, DiscussionFragment.class, "Heute ordentlich im Plus.");
        View screen = activity.getWindow().getDecorView();

        longPress(find(activity, DiscussionFragment.class).getView(), "Heute ordentlich im Plus.");
        assertTrue(idleUntil(() -> emojiBar(screen) != null));
        // the first emoji of the bar: thumbs up
        click(emojiBar(screen), new String(Character.toChars(128077)));
        // stored for the newest comment of the topic, the one the overview shows
        assertTrue(idleUntil(() -> smileys(1000) != null && smileys(1000).containsValue(128077)));

        longPress(find(activity, DiscussionFragment.class).getView(), "Heute ordentlich im Plus.");
        assertTrue(idleUntil(() -> texts(screen).contains("Bearbeiten Kommentar")));
        click(screen, "Kopieren Kommentar");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(idleUntil(() -> clipboard.hasPrimaryClip()
                && "Heute ordentlich im Plus.".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText())));
    }

    static void longPress(View root, String text) {
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performLongClick();
                return;
            }
        }
        throw new AssertionError("no comment shows " + text + ":\n" + texts(root));
    }

    /** The emoji bar shown over the screen, if any. */
    static MessageEmojiBar emojiBar(View view) {
        if (view instanceof MessageEmojiBar && view.getVisibility() == View.VISIBLE) {
            return (MessageEmojiBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                MessageEmojiBar bar = emojiBar(((android.view.ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> smileys(int messageId) {
        for (Map<String, Object> message : StubServer.getData().messages) {
            if (((Number) message.get("id")).intValue() == messageId) {
                return (Map<String, Object>) message.get("smileys");
            }
        }
        return null;
    }
}
