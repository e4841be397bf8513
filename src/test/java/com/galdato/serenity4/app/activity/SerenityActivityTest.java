/*
 * Checks under Robolectric that back presses in a tab-based activity first pop the active tab's
 * own fragment stack, then return to the start tab, and only then finish. The nested classes build
 * a two-tab bar whose tabs are identified by generated view ids and by a position stored in
 * fragment arguments. The test selects tab 1, opens a fragment in it and presses back three times,
 * idling the main looper after each step so fragment transactions run before the checks.
 */
package com.galdato.serenity4.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.navigation.Navigator;
import com.galdato.serenity4.navigation.tabbar.TabBar;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SerenityActivityTest {

    public static class TabActivity extends SerenityActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate and setContentView so the views are inflated
            // with it.
            setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_tab_layout);
            // Only on a fresh start; after recreation the fragment manager restores the existing
            // tab bar, and adding one here would create a second.
            if (savedInstanceState == null) {
                setTabBar(new TwoTabBar());
            }
        }
    }

    public static class TwoTabBar extends TabBar {
        /**
         * Static, so both ids are generated once and every instance of the bar and its tabs uses
         * the same ids.
         */
        static final int[] VIEW_IDS = {View.generateViewId(), View.generateViewId()};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            for (int viewId : VIEW_IDS) {
                LinearLayout tab = new LinearLayout(inflater.getContext());
                tab.setId(viewId);
                layout.addView(tab);
            }
            return layout;
        }

        @Override
        protected int getLayout() {
            return 0;
        }

        @Override
        protected int getTabCount() {
            return VIEW_IDS.length;
        }

        @Override
        protected int getViewId(int position) {
            return VIEW_IDS[position];
        }

        @Override
        protected Fragment instantiateTab(int position) {
            Tab tab = new Tab();
            Bundle arguments = new Bundle();
            // The position goes in the arguments so it survives fragment recreation and
            // getTabPosition can read it back.
            arguments.putInt("position", position);
            tab.setArguments(arguments);
            return tab;
        }
    }

    public static class Tab extends TabContainer {
        @Override
        public int getTabPosition() {
            // requireArguments throws if the fragment was created without the bundle set in
            // instantiateTab.
            return requireArguments().getInt("position");
        }

        @Override
        public Fragment instantiateFragment() {
            return new SerenityFragment();
        }
    }

    static void idle() {
        // Advances the main looper by 100 ms so posted work and fragment transactions run before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void backGoesThroughTheTabStackThenTheTabHistoryThenFinishes() {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
        idle();
        TabActivity activity = controller.get();
        TabBar tabBar = activity.getTabBar();
        // The bar starts on tab 0, which becomes the tab that the tab history returns to.
        assertEquals(0, tabBar.getActivePosition());

        tabBar.selectTab(1);
        idle();
        // Opens a fragment in the tab's fragment manager, adding one back stack entry in tab 1.
        Navigator.get().replace(activity.getTabFragmentManager(), new SerenityFragment());
        idle();
        assertEquals(1, tabBar.getActivePosition());
        // One tab switch and one pushed fragment have been made, so three back presses are needed
        // to finish.
        assertEquals(1, activity.getTabFragmentManager().getBackStackEntryCount());

        // first back: the fragment opened in tab 1 closes, tab 1 stays
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(1, tabBar.getActivePosition());
        assertEquals(0, activity.getTabFragmentManager().getBackStackEntryCount());

        // second back: the tab history returns to the start tab
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(0, tabBar.getActivePosition());
        assertFalse(activity.isFinishing());

        // third back: nothing is left, the activity finishes
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }
}
