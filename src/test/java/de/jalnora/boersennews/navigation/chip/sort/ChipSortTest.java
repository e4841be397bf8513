/*
 * Runs a whole user session: log in, open the chip sort screen from a long press, switch
 * Watchlists off, drag Depot above Timeline, go back, log out, wipe local settings, then log in
 * again on a new activity and check that Depot comes before Timeline. The helpers read the live
 * views and adapter: chips gives the chip bar's texts, position gives adapter indices of chips and
 * the separator, and dragOver feeds a real touch sequence to the sort list. The second login can
 * only restore the order from the server's tabSettings, because the "user" preferences are cleared
 * in between.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdato.serenity4.navigation.chip.ChipItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.home.HomeContainerFragment;
import de.jalnora.boersennews.news.NewsTabTest;
import de.jalnora.boersennews.stubserver.StubServer;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Start tab's chip order as the user sorts it, kept through the server after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ChipSortTest {

    @Test
    public void chipOrderIsKeptAfterARestart() throws Exception {
        // A controller is kept, not just the activity, so the first activity can be paused,
        // stopped and destroyed before the restart.
        ActivityController<MainActivity> first = AppScreens.launch();
        AppScreens.login("Anleger");
        // the login loads the server's order (none yet), which the app tells
        AppScreens.dialogButton("Reihenfolge geladen", DialogInterface.BUTTON_POSITIVE);
        // The home view is taken only once the chip bar shows Depot, so the chips it contains are
        // fully built.
        View home = NewsTabTest.waitFor(() -> chips(first.get()).contains("Depot") ? AppScreens.find(first.get(), HomeContainerFragment.class).getView() : null);

        // a long press on a chip opens the chip menu, its pencil the order screen
        View hit = AppScreens.withText(home.findViewById(R.id.chip_navigation), "Timeline");
        // Climbs to the first clickable ancestor, which is where the long-press listener sits.
        while (!hit.isClickable()) {
            hit = (View) hit.getParent();
        }
        hit.performLongClick();
        ViewGroup menu = home.findViewById(R.id.chip_navigation_overlay).findViewById(R.id.chip_group);
        // The menu's last chip is the pencil. It is tapped only once the overlay is shown, has
        // height and its click area listens.
        AppScreens.tap(NewsTabTest.waitFor(() -> menu.isShown() && menu.getHeight() > 0
                ? AppScreens.listening(menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.click_area)) : null));
        RecyclerView order = NewsTabTest.waitFor(() -> AppScreens.find(first.get(), ChipSortFragment.class) == null ? null
                : (RecyclerView) AppScreens.find(first.get(), ChipSortFragment.class).getView().findViewById(R.id.recycler_list));

        // Watchlists switched off: its row goes below the separator, Depot right under Timeline
        AppScreens.tap(NewsTabTest.rowOf(NewsTabTest.waitFor(() -> AppScreens.withText(order, "Watchlists"))).findViewById(R.id.checkbox));
        // Dragging waits until Watchlists sits below the separator, the separator is not at the
        // top and the list has stopped laying out and animating. Otherwise the rows used below
        // could still be moving.
        NewsTabTest.waitFor(() -> position(order, "Watchlists") > position(order, null) && position(order, null) > 0
                && !order.isLayoutRequested() && !order.isAnimating() ? true : null);
        View depot = NewsTabTest.waitFor(() -> AppScreens.withText(order, "Depot"));
        dragOver(order, NewsTabTest.rowOf(depot), NewsTabTest.rowOf(AppScreens.withText(order, "Timeline")));
        // The drop is done once the adapter has Depot at a lower index than Timeline.
        NewsTabTest.waitFor(() -> position(order, "Depot") < position(order, "Timeline") ? true : null);

        // Going back makes the app send the order. The server's tabSettings then mention HOME.
        AppScreens.tap(AppScreens.find(first.get(), ChipSortFragment.class).getView().findViewById(R.id.back));
        assertTrue("the server holds no order of the Start tab's chips",
                AppScreens.idleUntil(() -> String.valueOf(StubServer.getData().config.get("tabSettings")).contains("HOME")));

        // logged out, and the app installed anew: its own settings are gone, the order comes from
        // the server with the next login
        AppScreens.tap(AppScreens.ownProfile(first.get()).getView().findViewById(R.id.more));
        AppScreens.tapMenuItem("Abmelden");
        AppScreens.dialogButton(first.get().getString(R.string.confirm_logout), DialogInterface.BUTTON_POSITIVE);
        NewsTabTest.waitFor(() -> UserLiveData.getInstance().isLoggedIn() ? null : true);
        // The first activity is torn down before its preferences are cleared, so it cannot write
        // them again.
        first.pause().stop().destroy();
        // Clearing the "user" preferences stands for a new install, so after this the order can
        // only come from the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");

        // indexOf gives -1 for a missing chip, so Depot is first required to be present. A missing
        // Timeline would also fail the comparison.
        AppScreens.idleUntil(() -> chips(activity).indexOf("Depot") >= 0 && chips(activity).indexOf("Depot") < chips(activity).indexOf("Timeline"));
        List<String> chips = chips(activity);
        assertTrue(chips.toString(), chips.indexOf("Depot") >= 0 && chips.indexOf("Depot") < chips.indexOf("Timeline"));
    }

    /**
     * A finger on the row's drag handle, moved up until the row lies a little above the top of the
     * row over it, then lifted.
     */
    static void dragOver(RecyclerView list, View row, View above) throws InterruptedException {
        // The touch point is the handle's centre in the list's coordinates: the handle's window
        // position minus the list's, plus half its size.
        View handle = row.findViewById(R.id.drag_indicator);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        // The target lifts the finger by the distance between the two rows' tops plus 5 px. For
        // example, with y 330, row top 300 and above top 200, to is 330 - 100 - 5 = 225.
        float to = y - (row.getTop() - above.getTop()) - 5;
        // All events share the down time, so the list sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // the first move hands the touch to the list's drag, the next ones move the row once laid out
        for (float step : new float[] {(y + to) / 2, to, to}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, step, 0));
            // Each move waits for layout, so the next move meets the row where the drag placed it.
            AppScreens.idleUntil(() -> !list.isLayoutRequested());
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The words of the Start tab's chip bar, in their order. */
    static List<String> chips(MainActivity activity) {
        List<String> words = new ArrayList<>();
        HomeContainerFragment home = AppScreens.find(activity, HomeContainerFragment.class);
        // Before the home fragment has a view the list is empty, so callers polling with it just
        // keep waiting.
        if (home != null && home.getView() != null) {
            ViewGroup group = home.getView().findViewById(R.id.chip_navigation).findViewById(R.id.chip_group);
            for (int i = 0; i < group.getChildCount(); i++) {
                words.add(((TextView) group.getChildAt(i).findViewById(R.id.text)).getText().toString());
            }
        }
        return words;
    }

    /** The sort list's position of the chip with the text, or of the separator for null; -1 if none. */
    static int position(RecyclerView list, String text) {
        // The adapter is cast to the serenity4 adapter type because only that one gives getItem by
        // index.
        com.galdato.serenity4.view.list.RecyclerView.Adapter<?> adapter = (com.galdato.serenity4.view.list.RecyclerView.Adapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // A null text looks for the separator. Otherwise the item must be a ChipItem with
            // exactly that text.
            if (text == null ? item instanceof ChipSortSeparator : item instanceof ChipItem && text.equals(((ChipItem) item).getText())) {
                return i;
            }
        }
        return -1;
    }
}
