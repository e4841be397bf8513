/*
 * A fragment that hosts a subclass-defined number of tab fragments in a non-swipeable ViewPager
 * and switches tabs when a tab view is clicked. onViewCreated runs setup in a fixed order:
 * register with the activity back stack, build the adapter from instantiateTab, attach it to the
 * pager, wire the click listeners, then show the start or restored tab. showTab is the only method
 * that moves the pager, and it also recolors the old and new tab views, stores activePosition and
 * posts change events. Callbacks passed to whenTabReady run at once or wait until the matching
 * TabContainer reports ready.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.ReorderToFrontBackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyListener;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyWrapper;
import com.galdato.serenity4.view.pager.FragmentStatePagerAdapter;
import com.galdato.serenity4.view.pager.ViewPager;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public abstract class TabBar extends SerenityFragment implements BackStack.Item, ResettableLayout, TabContainer.TabContainerReadyListener {

    /**
     * Marks that no position has been stored yet; showInitialTab treats any negative value as this
     * and falls back to getStartPosition.
     */
    static final int INITIAL_POSITION = -1;
    FragmentStatePagerAdapter adapter;

    @State
    int activePosition = INITIAL_POSITION;

    /**
     * History of selected tab positions, created in onCreate only when there is no saved state.
     */
    @State
    TabBarBackStack backStack;

    ViewPager pager;

    /**
     * Pending whenTabReady callbacks; nulled in onDestroyView and recreated in onViewCreated.
     */
    ArrayList<ReadyWrapper> readyListenerList = new ArrayList<>();

    protected void colorizeTab(int viewId, int iconColor, int labelColor) {
        // The view with this id must exist in getView(), otherwise the tag lookups below throw; a
        // missing icon or label child is simply skipped.
        ViewGroup view = (ViewGroup) getView().findViewById(viewId);

        // apply icon color
        ImageView iconView = (ImageView) view.findViewWithTag("icon");
        if (iconView != null) {
            iconView.setColorFilter(iconColor);
        }

        // apply label color
        TextView labelView = (TextView) view.findViewWithTag("label");
        if (labelView != null) {
            labelView.setTextColor(labelColor);
        }
    }

    protected TabBarBackStack createBackStack() {
        return new ReorderToFrontBackStack();
    }

    /**
     * Returns the first fragment in the active tab's child manager, or null when that tab is not
     * added yet or holds no fragments.
     */
    public Fragment getActiveFragment() {
        TabContainer tabContainer = getActiveTab();

        if (tabContainer.isAdded()) {
            List<Fragment> fragments = tabContainer.getChildFragmentManager().getFragments();

            if (fragments.size() > 0) {
                return fragments.get(0);
            }
        }

        return null;
    }

    /**
     * Reads the pager, not the activePosition field, so it needs the pager to exist and reports
     * the page actually shown.
     */
    public int getActivePosition() {
        return pager.getCurrentItem();
    }

    public TabContainer getActiveTab() {
        return (TabContainer) adapter.getItem(getActivePosition());
    }

    /**
     * Used as the pager's offscreen page limit; it defaults to getTabCount().
     */
    protected int getCachedTabCount() {
        return getTabCount();
    }

    protected abstract int getLayout();

    protected int getStartPosition() {
        return 0;
    }

    protected abstract int getTabCount();

    protected abstract int getViewId(int position);

    protected abstract Fragment instantiateTab(int position);

    protected void initAdapter() {
        // The adapter gets the parent fragment manager, not this fragment's child manager.
        adapter = new FragmentStatePagerAdapter(getParentFragmentManager());

        int tabCount = getTabCount();

        // Each position from 0 to tabCount-1 gets one fragment from instantiateTab; getActiveTab
        // and whenTabReady cast adapter items to TabContainer.
        for (int i = 0; i < tabCount; i++) {
            Fragment fragment = instantiateTab(i);

            adapter.addFragment(i, fragment);
        }
    }

    protected void initBackStack() {
        // Adds this TabBar to the activity back stack, which onDestroyView undoes, then tells the
        // tab history which position is the start.
        getSerenityActivity().getBackStack().add(TabBar.this);

        backStack.setStartPosition(getStartPosition());
    }

    protected void initOnClickListeners() {
        for (int i = 0, a = getTabCount(); i < a; i++) {
            final int position = i;

            // Clicking the tab already shown resets its content instead of reselecting it; any
            // other tab goes through selectTab so it is recorded in the history.
            getView().findViewById(getViewId(i)).setOnClickListener(v -> {
                if (getActivePosition() == position) { // active tab clicked
                    resetLayout();
                } else { // other tab clicked
                    selectTab(position);
                }
            });
        }
    }

    protected void initPager() {
        // The pager is looked up in the activity's views, not in this fragment's view, so the
        // activity layout must contain tab_bar_pager.
        pager = getActivity().findViewById(R.id.tab_bar_pager);

        // With swiping off, tab changes happen only through showTab.
        pager.setIsPagingEnabled(false);

        pager.setAdapter(adapter);

        // A failure while setting the offscreen limit is ignored and setup continues.
        try {
            pager.setOffscreenPageLimit(getCachedTabCount());
        } catch (Exception e) {
        }
    }

    protected void markTab(int position) {
        colorizeTab(getViewId(position), ContextCompat.getColor(getContext(), R.color.tab_bar_active_icon), ContextCompat.getColor(getContext(), R.color.tab_bar_active_label));
    }

    @Override
    public boolean onBackPressed() {
        // keep this TabBar on top of the Serenity BackStack
        getSerenityActivity().getBackStack().add(TabBar.this);

        TabContainer tabContainer = getActiveTab();

        if (tabContainer != null) {
            // The active tab's own history is tried first; only when it has nothing to pop does
            // the TabBar switch to the tab popped from its tab history.
            return tabContainer.onBackPressed() || popBackStack();
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start creates the history; with saved state the field keeps whatever state
        // restore put there.
        if (savedInstanceState == null) {
            backStack = createBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // BackStack item
        getSerenityActivity().getBackStack().remove(TabBar.this);

        // ViewPager
        try {
            // The adapter is detached and the pager, adapter and listener list are dropped,
            // because onViewCreated rebuilds them for the next view; a failure to detach is
            // ignored.
            pager.setAdapter(null);
        } catch (Exception e) {
        }
        pager = null;

        // FragmentStatePagerAdapter
        adapter = null;

        readyListenerList = null;
    }

    @Override
    public void onTabContainerReady(int tabPosition) {
        // Matches are collected and removed after the loop, since removing inside the for-each
        // would throw ConcurrentModificationException. A wrapper whose onTabReady returns true is
        // removed; false keeps it waiting for a later ready call.
        ArrayList<ReadyWrapper> itemsToBeRemoved = new ArrayList<>();

        for (ReadyWrapper readyWrapper : readyListenerList) {
            boolean promiseKept = readyWrapper.onTabReady(TabBar.this, tabPosition);

            if (promiseKept) {
                itemsToBeRemoved.add(readyWrapper);
            }
        }

        readyListenerList.removeAll(itemsToBeRemoved);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After a previous onDestroyView the list is null, so it is recreated before the setup
        // steps run.
        if (readyListenerList == null) {
            readyListenerList = new ArrayList<>();
        }

        // The order matters: the adapter must exist before initPager attaches it, and the pager
        // must exist before the click handlers and showInitialTab call getActivePosition.
        initBackStack();
        initAdapter();
        initPager();
        initOnClickListeners();
        showInitialTab();
    }

    @Override
    public boolean popBackStack() {
        // Returns false when the tab history cannot pop, so the back press is left unhandled here.
        if (backStack.canPop()) {
            showTab(backStack.pop());

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean resetLayout() {
        try {
            TabContainer activeTab = getActiveTab();

            FragmentManager fragmentManager = activeTab.getChildFragmentManager();

            // If the active tab's child back stack has entries, all of them are popped at once
            // (null name with POP_BACK_STACK_INCLUSIVE), returning to its root screen. Only when
            // the stack is empty is the tab's own resetLayout used.
            if (fragmentManager.getBackStackEntryCount() > 0) { // internal backstack
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                // reset layout resetter impl
                activeTab.resetLayout();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    public void selectTab(int position) {
        // Only selectTab writes to the history; popBackStack calls showTab directly, so going back
        // does not record the position again.
        backStack.add(position);

        showTab(position);
    }

    protected void showInitialTab() {
        // use startPosition for first tab, else use active position from serialized bundle
        showTab(activePosition < 0 ? getStartPosition() : activePosition);
    }

    protected void showTab(int position) {
        // getActivePosition still reads the old page here, so the previous tab is uncolored before
        // the pager moves. Example: going from tab 0 to tab 2 unmarks 0, moves the pager to 2
        // without animation, then marks 2.
        unmarkTab(getActivePosition());

        pager.setCurrentItem(position, false);
        adapter.notifyDataSetChanged();

        activePosition = position; // store active position

        markTab(position);

        // inform others that a tab has been selected
        EventSystem.getMainBus().post(TabChangeEvent.withPosition(position));
        EventSystem.getMainBus().post(new FragmentTransactionEvent());
    }

    protected void unmarkTab(int position) {
        colorizeTab(getViewId(position), ContextCompat.getColor(getContext(), R.color.tab_bar_icon), ContextCompat.getColor(getContext(), R.color.tab_bar_label));
    }

    public void whenTabReady(ReadyListener readyListener) {
        whenTabReady(ReadyWrapper.ACTIVE_TAB, readyListener);
    }

    public void whenTabReady(int tabPosition, ReadyListener readyListener) {
        // ACTIVE_TAB is resolved to the stored activePosition for the readiness check, but the
        // wrapper keeps the original tabPosition.
        int position = tabPosition;

        if (tabPosition == ReadyWrapper.ACTIVE_TAB) {
            position = activePosition;
        }

        boolean isTabReady = false;

        // Before the adapter exists, or while activePosition is still -1, the tab counts as not
        // ready and the listener is queued.
        if (adapter != null && position >= 0) {
            TabContainer tabContainer = (TabContainer) adapter.getItem(position);

            isTabReady = tabContainer != null && tabContainer.isReady();
        }

        if (isTabReady) {
            // A ready tab runs the listener at once, and the listener is not stored.
            readyListener.onTabReady();
        } else {
            readyListenerList.add(new ReadyWrapper(tabPosition, readyListener));
        }
    }
}
