/*
 * Robolectric tests of the topic screen, DiscussionFragment, driven through MainActivity and
 * AppScreens. They cover opening topics from the Community overview; posting, replying, reacting
 * to and deleting comments; the read-only state while logged out; and the topic's bookmark, action
 * menu and reply-notification switch. Results are checked on screen by polling. Where the server's
 * state matters, they are checked in StubServer's data, read while holding the lock on that data
 * object. openTopic, commentAction and longPress form the usual path: log in, scroll the overview
 * to the topic, open it, then long press a comment and pick an action. awaitRefresh waits for the
 * screen's own polling by pushing the app's clock on by a second per look.
 */
package de.jalnora.boersennews.discussion;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.clickItem;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.tap;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.discussion.survey.NewSurveyFragment;
import de.jalnora.boersennews.discussion.topic.favorite.FavoriteTopicManager;
import de.jalnora.boersennews.discussion.message.list.focused.FocusedMessageListFragment;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.info.TopicInfoFragment;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiBar;
import de.jalnora.boersennews.stubserver.StubServer;
import java.util.Map;
import de.jalnora.boersennews.community.CommunityContainerFragment;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

    @Test
    public void topicOpensWithItsMessages() throws Exception {
        // This test runs without a login, so opening and reading a topic must work while logged
        // out.
        MainActivity activity = AppScreens.start();
        // the overview's latest comment is in "DAX aktuell"
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        clickItem(awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.").getView(), "Heute ordentlich im Plus.");

        // The list's items arrive after the fragment, so the test waits first for the fragment,
        // then for an adapter with at least one item.
        assertTrue(idleUntil(() -> find(activity, DiscussionFragment.class) != null));
        RecyclerView list = find(activity, DiscussionFragment.class).getView().findViewById(R.id.recycler_list);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // the user scrolls down to the newest comments
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        awaitText(activity, DiscussionFragment.class, "Heute ordentlich im Plus.");
        // the comment's image shows while the app talks to the stand-in server's host
        assertTrue(idleUntil(() -> {
            // Only rows currently attached to the list are looked at, which is why the list was
            // scrolled to the newest comments first.
            for (int i = 0; i < list.getChildCount(); i++) {
                View image = list.getChildAt(i).findViewById(R.id.posting_image);
                if (image != null && image.isShown()) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void loggedInUserPostsAMessage() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        // openTopic leaves the topic's screen open but not yet filled with its comments.
        openTopic(activity, "Dividendenstrategie");
        // the topic has loaded, so its answer can't put back what it held before the message
        awaitText(activity, DiscussionFragment.class, "Nachkaufen oder abwarten?");

        // The field and the button belong to the topic screen's own view, found once; that view
        // stays the same while the test waits.
        View view = find(activity, DiscussionFragment.class).getView();
        ((TextView) view.findViewById(R.id.new_message)).setText("Allianz bleibt im Depot.");
        view.findViewById(R.id.send_button).performClick();

        // the field empties once the server took the message
        assertTrue(idleUntil(() -> ((TextView) view.findViewById(R.id.new_message)).getText().length() == 0));
        awaitText(activity, DiscussionFragment.class, "Allianz bleibt im Depot.");
    }

    @Test
    public void aReadOnlyTopicTakesCommentsOnceTheUserLogsInAgain() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        // a new topic has no comments, so the topic screen reloads it whole when it polls
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        String create = activity.getString(R.string.create_topic_link_text);
        click(awaitText(activity, CommunityOverviewFragment.class, create).getView(), create);
        assertTrue(idleUntil(() -> find(activity, de.jalnora.boersennews.discussion.topic.NewTopicFragment.class) != null));
        View form = find(activity, de.jalnora.boersennews.discussion.topic.NewTopicFragment.class).getView();
        ((TextView) form.findViewById(R.id.topic_title)).setText("Rohstoffe");
        ((CompoundButton) form.findViewById(R.id.disclaimer_opt_in)).setChecked(true);
        form.findViewById(R.id.done_button).performClick();
        awaitText(activity, DiscussionFragment.class, "Rohstoffe");

        // logged out on the News tab, the topic is read-only
        click(activity.getTabBar().getView(), "News");
        // Logging out goes through the own profile: its more icon, the popup entry and the confirm
        // dialog's positive button.
        View profile = AppScreens.ownProfile(activity).getView();
        tap(profile.findViewById(R.id.more));
        AppScreens.tapMenuItem("Abmelden");
        AppScreens.dialogButton(activity.getString(R.string.confirm_logout), android.content.DialogInterface.BUTTON_POSITIVE);
        // The topic screen stays open behind the News tab and is seen again after the Community
        // tab is tapped.
        assertTrue(idleUntil(() -> !de.jalnora.boersennews.user.UserLiveData.getInstance().isLoggedIn()));
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        // The hint is compared with contentEquals, as getHint returns a CharSequence.
        String readOnly = activity.getString(R.string.new_message_read_only_hint);
        // The hint changes only after the screen polls the server, so awaitRefresh pushes the
        // clock until a poll has run.
        assertTrue(awaitRefresh(() -> find(activity, DiscussionFragment.class) != null
                && readOnly.contentEquals(((TextView) find(activity, DiscussionFragment.class).getView().findViewById(R.id.new_message)).getHint())));

        // logged in again on the News tab, the topic takes a comment
        click(activity.getTabBar().getView(), "News");
        AppScreens.login("Anleger");
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        // A focusable message field is taken as the sign that the screen has taken the new login
        // after a poll.
        assertTrue(awaitRefresh(() -> find(activity, DiscussionFragment.class) != null
                && find(activity, DiscussionFragment.class).getView().findViewById(R.id.new_message).isFocusable()));
        View view = find(activity, DiscussionFragment.class).getView();
        // the field is made anew when it opens: its icon lies on the screen once laid out
        assertTrue(idleUntil(() -> AppScreens.shown(view, R.id.action_icon) != null));
        ((TextView) view.findViewById(R.id.new_message)).setText("Kupfer bleibt knapp.");
        // tap, not performClick, so sending fails when the button lies out of view.
        tap(view.findViewById(R.id.send_button));
        // the comment shows in the topic's list, not only in the field
        assertTrue(idleUntil(() -> AppScreens.withText(view.findViewById(R.id.recycler_list), "Kupfer bleibt knapp.") != null));
    }

    @Test
    public void authorPhotoOpensTheProfile() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        openTopic(activity, "Dividendenstrategie");
        awaitText(activity, DiscussionFragment.class, "Nachkaufen oder abwarten?");

        // Climbs from the comment's text to its row, the direct child of the RecyclerView, so the
        // photo is looked up in that comment's row only.
        View row = AppScreens.withText(find(activity, DiscussionFragment.class).getView().findViewById(R.id.recycler_list), "Nachkaufen oder abwarten?");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.photo).findViewById(R.id.image));
        // The profile counts as open once it shows the author's text.
        awaitText(activity, UserProfileContainerFragment.class, "Börsenneuling");
    }

    @Test
    public void actionIconStartsASurveyAndBookmarkMarksTheTopic() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        openTopic(activity, "Dividendenstrategie");
        awaitText(activity, DiscussionFragment.class, "Nachkaufen oder abwarten?");
        View view = find(activity, DiscussionFragment.class).getView();

        tap(view.findViewById(R.id.topic_bookmark));
        // The favourite flag is polled, since it is set some time after the tap.
        assertTrue(idleUntil(() -> FavoriteTopicManager.get().isFavorite(3)));

        tap(view.findViewById(R.id.action_icon));
        // The action icon opens a popup menu in a window of its own, so tapMenuItem finds the
        // entry among all windows.
        AppScreens.tapMenuItem("Umfrage");
        awaitText(activity, NewSurveyFragment.class, activity.getString(R.string.new_survey_title));
    }

    @Test
    public void replyNotificationSwitchIsStillOnWhenTheTopicOpensAgain() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        // The switch is found through its label's resource string.
        String label = activity.getString(R.string.notify_on_replies);
        openTopic(activity, "SAP nach den Zahlen");
        awaitText(activity, DiscussionFragment.class, "Zu teuer im Moment.");
        // The loaded Topic object is kept, so a later reload can be told apart by identity.
        Topic first = find(activity, DiscussionFragment.class).viewModel.getDiscussionLiveData().getValue().getTopic();
        find(activity, DiscussionFragment.class).getView().findViewById(R.id.info_icon).performClick();
        awaitText(activity, TopicInfoFragment.class, label);
        CompoundButton toggle = switchOf(activity, label);
        // The switch starts off for this topic, so a checked switch later can only come from this
        // tap.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // until the server has taken it
        assertTrue(idleUntil(() -> {
            // The server's topic map is read under the same lock as the helpers below. Its
            // userSettings value is turned into text by the map's toString, so the check relies on
            // the "key=value" form. A topic without settings yields "", and the check stays false.
            synchronized (StubServer.getData()) {
                return String.valueOf(StubServer.getData().topics.stream()
                        .filter(topic -> topic.get("userSettings") != null && first.getId() == ((Number) topic.get("id")).intValue())
                        .findFirst().map(topic -> topic.get("userSettings")).orElse("")).contains("isReplyCommentPushEnabled=true");
            }
        }));

        // the topic read again from the server
        openTopic(activity, "SAP nach den Zahlen");
        // A Topic object other than the first shows that the topic was loaded again rather than
        // kept from before.
        assertTrue(idleUntil(() -> find(activity, DiscussionFragment.class) != null
                && find(activity, DiscussionFragment.class).viewModel.getDiscussionLiveData().getValue().getTopic() != first));
        find(activity, DiscussionFragment.class).getView().findViewById(R.id.info_icon).performClick();
        awaitText(activity, TopicInfoFragment.class, label);
        // The switch shows what the reloaded topic brought from the server.
        assertTrue(switchOf(activity, label).isChecked());
    }

    @Test
    public void topicOwnerDeletesAnotherUsersCommentWithAReason() throws Exception {
        MainActivity activity = AppScreens.start();
        // Anleger's own topic; Dividendenjäger comments in it
        commentAction(activity, "Siemens langfristig", "Ich bleibe investiert.", R.string.delete_comment_short);
        AppScreens.tapMenuItem("Spam");

        // the owner sees the deleted comment struck through, and the server keeps it deleted
        assertTrue(idleUntil(() -> {
            View text = AppScreens.withText(find(activity, DiscussionFragment.class).getView(), "Ich bleibe investiert.");
            return text != null && (((TextView) text).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0;
        }));
        // The server's stored message is checked for the deleted flag and the reason number.
        assertTrue(StubServer.getData().messages.stream().anyMatch(message -> Boolean.TRUE.equals(message.get("isDeleted"))
                && "Ich bleibe investiert.".equals(message.get("text")) && ((Number) message.get("deletionReason")).intValue() == 1));
    }

    @Test
    public void aReplyIsSentUnderItsPreview() throws Exception {
        MainActivity activity = AppScreens.start();
        // Long presses the comment and taps the reply action, which puts the comment's preview
        // above the field.
        commentAction(activity, "Dividendenstrategie", "Nachkaufen oder abwarten?", R.string.reply_to_comment_short);
        View view = find(activity, DiscussionFragment.class).getView();
        // laid out at the window's size, the preview is a strip: the list keeps the screen and the send button lies on it
        View preview = find(activity, DiscussionFragment.class).repliedMessageView;
        View list = view.findViewById(R.id.recycler_list);
        // The preview must be shown and higher than zero but lower than the list. The send button
        // must also lie on the screen, or the following tap fails.
        assertTrue(idleUntil(() -> preview.isShown() && preview.getHeight() > 0 && preview.getHeight() < list.getHeight()
                && AppScreens.shown(view, R.id.send_button) != null));
        ((TextView) view.findViewById(R.id.new_message)).setText("Ich kaufe nach.");
        tap(view.findViewById(R.id.send_button));

        // stored with the id of the comment it answers
        assertTrue(idleUntil(() -> {
            synchronized (StubServer.getData()) {
                // A new message matches when its referredId equals the id of a stored message with
                // the answered text, so the reply is tied to that comment on the server.
                return StubServer.getData().messages.stream().anyMatch(message -> "Ich kaufe nach.".equals(message.get("text"))
                        && StubServer.getData().messages.stream().anyMatch(answered -> "Nachkaufen oder abwarten?".equals(answered.get("text"))
                                && ((Number) answered.get("id")).intValue() == ((Number) message.get("referredId")).intValue()));
            }
        }));
    }

    /** Opens the topic as a user does: the Community tab, its overview scrolled down to the topic's row. */
    static void openTopic(MainActivity activity, String title) throws InterruptedException {
        // Tapping the Community tab also leads back to the overview when a topic is open there.
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        // A one-element array lets the lambda count its looks.
        int[] position = {0};
        assertTrue(idleUntil(() -> {
            CommunityOverviewFragment overview = find(activity, CommunityOverviewFragment.class);
            RecyclerView list = overview == null ? null : overview.getView().findViewById(R.id.recycler_list);
            // a topic opened before is closed first
            if (find(activity, DiscussionFragment.class) != null || list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                return false;
            }
            // Each look scrolls one row further, capped at the last row, so a topic at row 7 comes
            // into view by the eighth look once the list has items.
            list.scrollToPosition(Math.min(position[0]++, list.getAdapter().getItemCount() - 1));
            // withText looks through the bound rows only, which is why the list is scrolled row by
            // row.
            return AppScreens.withText(list, title) != null;
        }));
        // click climbs from the title to the view that listens for taps, so the whole row takes
        // the click.
        click(find(activity, CommunityOverviewFragment.class).getView(), title);
        assertTrue(idleUntil(() -> find(activity, DiscussionFragment.class) != null));
    }

    /** The user waits while the topic screen asks the server again (every POLLING_INTERVAL seconds) until the condition holds. */
    static boolean awaitRefresh(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // each look a second more of the app's clock, so polls come however slow the machine is
        return idleUntil(() -> {
            // Each look adds this 1 s to idleUntil's own 100 ms, so 1.1 s of app clock per look.
            // The at least 60 looks cover at least 66 s.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * Climbs from the label to the first view around it that holds a view tagged switch_button;
     * the label must lie under such a view.
     */
    static CompoundButton switchOf(MainActivity activity, String label) {
        View row = AppScreens.withText(find(activity, TopicInfoFragment.class).getView(), label);
        while (row.findViewWithTag("switch_button") == null) {
            row = (View) row.getParent();
        }
        return row.findViewWithTag("switch_button");
    }

    @Test
    public void repliedCommentOpensFocusedInItsTopic() throws Exception {
        MainActivity activity = AppScreens.start();
        // the latest comment of "Bitcoin-Stammtisch" answers one in "Gold als Absicherung"
        openTopic(activity, "Bitcoin-Stammtisch");
        // The replied comment's preview shows inside the newest comment's row.
        awaitText(activity, DiscussionFragment.class, "Gewinne mitgenommen.");

        // Climbs from the text to the RepliedMessageView, whose clickable view opens the answered
        // comment.
        View replied = AppScreens.withText(find(activity, DiscussionFragment.class).getView(), "Gewinne mitgenommen.");
        while (!(replied instanceof de.jalnora.boersennews.discussion.message.RepliedMessageView)) {
            replied = (View) replied.getParent();
        }
        replied.findViewById(R.id.clickable).performClick();
        // The focused list shows both the answered comment's topic and the comment itself.
        awaitText(activity, FocusedMessageListFragment.class, "Gold als Absicherung");
        awaitText(activity, FocusedMessageListFragment.class, "Gewinne mitgenommen.");
    }

    @Test
    public void longPressOnACommentOffersEmojisAndActions() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        clickItem(awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.").getView(), "Heute ordentlich im Plus.");
        awaitText(activity, DiscussionFragment.class, "Heute ordentlich im Plus.");
        // Searches start at the window's decor view, since the emoji bar and the actions are not
        // inside the topic's fragment view.
        View screen = activity.getWindow().getDecorView();

        longPress(find(activity, DiscussionFragment.class).getView(), "Heute ordentlich im Plus.");
        assertTrue(idleUntil(() -> emojiBar(screen) != null));
        // the first emoji of the bar: thumbs up
        click(emojiBar(screen), new String(Character.toChars(128077)));
        // stored for the newest comment of the topic, the one the overview shows
        assertTrue(idleUntil(() -> smileys(1000) != null && smileys(1000).containsValue(128077)));

        // The second long press opens the actions again after the emoji was picked.
        longPress(find(activity, DiscussionFragment.class).getView(), "Heute ordentlich im Plus.");
        // The edit entry is taken as the sign that the actions are on screen before copy is
        // tapped.
        assertTrue(idleUntil(() -> texts(screen).contains(activity.getString(R.string.edit_comment_short))));
        click(screen, activity.getString(R.string.copy_comment_short));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the comment's text once copying has run.
        assertTrue(idleUntil(() -> clipboard.hasPrimaryClip()
                && "Heute ordentlich im Plus.".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText())));
    }

    /** Logged in as Anleger, opens the topic, long presses the comment and taps the action. */
    static void commentAction(MainActivity activity, String topic, String comment, int action) throws InterruptedException {
        // Logs in first, so the actions offered to the logged-in user show.
        AppScreens.login("Anleger");
        openTopic(activity, topic);
        awaitText(activity, DiscussionFragment.class, comment);
        View screen = activity.getWindow().getDecorView();
        longPress(find(activity, DiscussionFragment.class).getView(), comment);
        // Waits until the action's label is among the screen's texts, since the actions appear
        // some time after the long press.
        assertTrue(idleUntil(() -> texts(screen).contains(activity.getString(action))));
        click(screen, activity.getString(action));
    }

    /**
     * Only touchable views are looked at. The first TextView whose whole text matches gets the
     * long press.
     */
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
        // Returns the first visible MessageEmojiBar depth-first; only the bar's own visibility is
        // checked, not that of its parents.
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
        // read as the stand-in writes: under its lock, as a copy
        synchronized (StubServer.getData()) {
            for (Map<String, Object> message : StubServer.getData().messages) {
                if (((Number) message.get("id")).intValue() == messageId) {
                    return message.get("smileys") == null ? null : new java.util.HashMap<>((Map<String, Object>) message.get("smileys"));
                }
            }
        }
        return null;
    }
}
