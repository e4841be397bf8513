/*
 * Robolectric tests for the chat screens. One part covers sending in a chat opened from the Chats
 * tab and the closing of that chat on logout. Others cover the support chat from the settings and
 * a chat started from another user's profile, which a link opens. A last part covers the chat list
 * keeping its second page through a long-press menu and a timed refresh. openAnlegersChat holds
 * the steps of the first two tests. The paging test adds rows to StubServer's data under the lock
 * of that data object before the list loads.
 */
package de.jalnora.boersennews.chat;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.clickItem;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.chat.meta.ChatMetaList;
import de.jalnora.boersennews.chat.meta.ChatMetaListFragment;
import de.jalnora.boersennews.chat.meta.ChatMetaListLiveData;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.navigation.TabBar;
import de.jalnora.boersennews.settings.SettingsFragment;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    @Test
    public void chatsTabListsChatsOpensOneAndSends() throws Exception {
        // Anleger's chat with Dividendenjäger is open when the helper returns.
        MainActivity activity = openAnlegersChat();

        View view = find(activity, ChatFragment.class).getView();
        ((TextView) view.findViewById(R.id.new_message)).setText("Dann bis morgen.");
        // The click goes to the send button directly.
        view.findViewById(R.id.send_button).performClick();
        // the field empties once the server took the message
        assertTrue(idleUntil(() -> ((TextView) view.findViewById(R.id.new_message)).getText().length() == 0));
        // The sent text then shows in the chat.
        awaitText(activity, ChatFragment.class, "Dann bis morgen.");
    }

    @Test
    public void logoutClosesTheOpenChat() throws Exception {
        MainActivity activity = openAnlegersChat();

        // Logout runs with an empty callback, so the test waits on its effects rather than on the
        // callback.
        new UserActionManager().logout(() -> { });
        // Both conditions must hold at once: the user is logged out and no ChatFragment is left.
        assertTrue(idleUntil(() -> !UserLiveData.getInstance().isLoggedIn() && find(activity, ChatFragment.class) == null));
    }

    @Test
    public void supportChatFromTheSettingsTakesAMessage() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        // the own profile's settings icon
        AppScreens.tap(AppScreens.ownProfile(activity).getView().findViewById(R.id.settings));
        String support = activity.getString(R.string.contact_support);
        // The settings screen is waited for together with its support row, since the row's button
        // is reached through that row's parent.
        assertTrue(idleUntil(() -> find(activity, SettingsFragment.class) != null
                && AppScreens.withText(find(activity, SettingsFragment.class).getView(), support) != null));
        ((View) AppScreens.withText(find(activity, SettingsFragment.class).getView(), support).getParent())
                .findViewById(R.id.button).performClick();

        // the chat has loaded (titled with the support's name): a message goes to it
        View view = awaitText(activity, ChatFragment.class, "Support").getView();
        ((TextView) view.findViewById(R.id.new_message)).setText("Wie lege ich eine zweite Watchlist an?");
        // The message is sent from the support chat as in an ordinary chat.
        view.findViewById(R.id.send_button).performClick();
        assertTrue(idleUntil(() -> ((TextView) view.findViewById(R.id.new_message)).getText().length() == 0));
        awaitText(activity, ChatFragment.class, "Wie lege ich eine zweite Watchlist an?");
    }

    @Test
    public void chatStartsFromAnotherUsersProfile() throws Exception {
        // The first activity is needed only so that the login can happen.
        AppScreens.start();
        AppScreens.login("Anleger");
        // a link to the profile of Dividendenjäger opens the app
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example/community/user/2"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through its lifecycle up to resumed, with the link intent as
        // its start intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        awaitText(activity, UserProfileContainerFragment.class, "Dividendenjäger");
        // the button below the profile's head
        View chat = find(activity, UserProfileContainerFragment.class).getView().findViewById(R.id.chat_button);
        // isShown is true only once the button and all its parents are visible.
        assertTrue(idleUntil(chat::isShown));
        chat.performClick();
        // the chat with that user, titled with the name
        awaitText(activity, ChatFragment.class, "Dividendenjäger");
    }

    @Test
    public void chatListKeepsItsSecondPageAfterTheLongPressMenuCloses() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        // Anleger has 27 chats, more than a page (20) holds
        synchronized (StubServer.getData()) {
            // Ids 100 to 124 add 25 chats. The other member cycles through the user ids 2 to 5 by
            // id % 4, so id 101 goes with user 3.
            for (long id = 100; id < 125; id++) {
                // The maps are copied into HashMaps, because maps from Map.of reject any change.
                StubServer.getData().conversations.add(new HashMap<>(Map.of("id", id, "userIds", new ArrayList<>(List.of(1L, 2 + id % 4)),
                        "createTime", "2025-01-01 10:00:00", "readBy", new ArrayList<>(List.of(1L)))));
                StubServer.getData().chatMessages.add(new HashMap<>(Map.of("id", id, "conversationId", id, "userId", 1L,
                        "text", "Hallo", "time", "2025-01-01 10:00:00")));
            }
        }
        activity.getTabBar().selectTab(TabBar.CHATS);
        awaitText(activity, ChatMetaListFragment.class, "Dividendenjäger");
        // The chat list's RecyclerView, scrolled below to reach the second page.
        androidx.recyclerview.widget.RecyclerView list = find(activity, ChatMetaListFragment.class).getView().findViewById(R.id.recycler_list);
        ChatMetaListLiveData chats = ChatMetaListLiveData.getInstance();
        // scrolled down to its end, the list loads its second page
        assertTrue(idleUntil(() -> {
            // Each poll scrolls to the current last row, which can trigger the loading of the next
            // page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The live data must hold all 27 chats, and the row at index 26, the last one, must be
            // laid out.
            return chats.getItemCount() == 27 && list.getLayoutManager().findViewByPosition(26) != null;
        }));

        // a long press opens the menu of the last chat, a tap beside the menu closes it
        View row = list.getLayoutManager().findViewByPosition(26);
        // The row is kept so that its visibility can be checked once the menu has closed.
        row.performLongClick();
        View screen = activity.getWindow().getDecorView();
        String delete = activity.getString(R.string.delete_chat);
        // The menu's delete entry is searched for across the whole window.
        assertTrue(idleUntil(() -> texts(screen).contains(delete)));
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The view added last to the content frame lies on top of the others, and a click on it
        // stands for the tap beside the menu.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The row must be visible again and the delete entry gone before the refresh is checked.
        assertTrue(idleUntil(() -> row.getVisibility() == View.VISIBLE && !texts(screen).contains(delete)));

        // the periodic refresh (every 20 s) never puts the first page alone in place of both
        List<Integer> sizes = new ArrayList<>();
        // Each list the live data emits adds its size to sizes.
        androidx.lifecycle.Observer<ChatMetaList> observer = value -> sizes.add(value.getList().size());
        // observeForever ignores lifecycles, so the observer is removed again after the check.
        chats.observeForever(observer);
        // Thirty seconds of looper time cover at least one twenty-second refresh.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The loader is awaited so that a refresh still running cannot emit after the observer is
        // removed.
        assertTrue(idleUntil(() -> !chats.getLoader().isLoading()));
        chats.removeObserver(observer);
        // A size of 20 would mean a single first page replaced the list. The recorded sizes are
        // the failure message.
        assertFalse(sizes.toString(), sizes.contains(20));
    }

    /** Anleger logs in and opens his chat with Dividendenjäger from the Chats tab. */
    static MainActivity openAnlegersChat() throws InterruptedException {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        activity.getTabBar().selectTab(TabBar.CHATS);
        // The chat list is loaded once the other user's name shows in it.
        awaitText(activity, ChatMetaListFragment.class, "Dividendenjäger");
        clickItem(find(activity, ChatMetaListFragment.class).getView(), "Dividendenjäger");
        // A known message from the stored chat shows that the conversation has loaded.
        awaitText(activity, ChatFragment.class, "Solide, ich halte weiter.");
        return activity;
    }
}
