/*
 * Ties a ChipNavigationView to a ViewPager2 inside a host fragment's view, so selecting a page
 * selects the matching chip, and a new chip list rebuilds both. setChipList filters the list to
 * visible, enabled items and gives that copy to the chip view and to a ChipPagerAdapter created on
 * first use. On later calls, it keeps the pager on the chip view's selection. A page-change
 * callback registered in the constructor selects chips, optionally stores the page in Cache, and
 * posts a ChipNavigationEvent once a page settles. The host's view must exist when the controller
 * is built.
 */
package com.galdato.serenity4.navigation.chip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;

import icepick.State;

import java.lang.ref.WeakReference;

public class ChipPagerController implements ResettableLayout {

    public static final int OFFSCREEN_PAGE_LIMIT = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT;

    /**
     * Held weakly so the controller does not keep the host alive; get() may return null once the
     * host is collected.
     */
    WeakReference<Fragment> fragment;

    ChipPagerAdapter pagerAdapter;
    ViewPager2 viewPager;
    ChipNavigationView chipNavigationView;
    ViewPager2.OnPageChangeCallback pageChangeCallback;

    ChipList chipList;

    @State
    boolean showSingleTab;

    @State
    boolean keepPosition;

    @State
    boolean isScrollingEnabled = true;

    public ChipPagerController(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);

        // The host's view must contain both the chip navigation and the view pager ids.
        ViewGroup rootView = (ViewGroup) fragment.getView();
        chipNavigationView = rootView.findViewById(R.id.chip_navigation);
        viewPager = rootView.findViewById(R.id.view_pager);

        registerPageChangeCallback();
    }

    public void enableOverlay() {
        ChipNavigationOverlay overlay = fragment.get().getView().findViewById(R.id.chip_navigation_overlay);
        enableOverlay(overlay);
    }

    /**
     * Lets back close a visible overlay before the host handles back itself.
     */
    public void enableOverlayBackPress() {
        BackPressObserver.with(fragment.get(), this::onBackPressed);
    }

    /**
     * Returns the first visible child of the host's child fragment manager, which is where the
     * adapter places pages, or null.
     */
    public Fragment getActiveFragment() {
        Fragment parent = fragment.get();
        if (parent != null) {
            for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public ChipList getChipList() {
        return chipList;
    }

    public ChipNavigationOverlay getChipNavigationOverlay() {
        return chipNavigationView.getChipNavigationOverlay();
    }

    public ChipNavigationView getChipNavigationView() {
        return chipNavigationView;
    }

    public Context getContext() {
        return fragment.get().getContext();
    }

    /**
     * Requires chipList to be set and the current page to be within it.
     */
    public Object getCurrentItem() {
        return chipList.get(viewPager.getCurrentItem()).getTag();
    }

    public Object getItem(int page) {
        return chipList.get(page).getTag();
    }

    public FragmentStateAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public boolean isScrollingEnabled() {
        return isScrollingEnabled;
    }

    public boolean isSortable() {
        return chipNavigationView.isSortable();
    }

    /**
     * With no overlay enabled there is nothing to close, so this returns false.
     */
    protected boolean onBackPressed() {
        final ChipNavigationOverlay overlay = getChipNavigationOverlay();
        if (overlay != null && overlay.isVisible()) {
            overlay.hide();
            return true;
        }
        return false;
    }

    protected void registerPageChangeCallback() {
        // Created only once, so unregisterPageChangeCallback removes the same instance that was
        // registered.
        if (pageChangeCallback == null)
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                // position is the last selected page and lastEventPosition the page last
                // announced; -1 lets the first page count.
                int position = -1;
                int lastEventPosition = -1;

                @Override
                public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                    // Announces a page once, when scrolling settles on the selected page. Example:
                    // selecting page 2 sets position 2; frames with an offset above 0 are ignored;
                    // the first frame on page 2 with offset 0 posts and records 2, and later
                    // frames are skipped.
                    if (lastEventPosition != position && page == position) {
                        if (positionOffset == 0.0f) {
                            lastEventPosition = page;
                            // The event carries the host's hashCode, or 0 once the host is gone,
                            // identifying which host it came from.
                            EventSystem.getMainBus().post(new ChipNavigationEvent(fragment.get() != null ? fragment.get().hashCode() : 0));
                        }
                    }
                }

                @Override
                public void onPageSelected(int page) {
                    if (position != page) {
                        position = page;
                        chipNavigationView.selectChip(page);
                        if (keepPosition)
                            savePosition(page);
                    }
                }
            };

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Undoes one level per call: it closes the overlay, else returns to the first page, else
     * scrolls the chip row to the start and asks the first page's fragment to reset.
     */
    @Override
    public boolean resetLayout() {
        if (onBackPressed())
            return true;
        else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return true;
        } else {
            chipNavigationView.scrollToChip(0);
            // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, here the
            // first tag's hash code.
            final Fragment fragment = this.fragment.get().getChildFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(0));
            return LayoutResetter.with(fragment).tryBest();
        }
    }

    protected void restorePosition() {
        // The key includes the list tag, so each list remembers its own page. A stored 0 or an
        // out-of-range page is ignored; chipList must already be set.
        final int page = Cache.get("ChipPagerController:" + chipList.getTag() + ":position", 0);
        if (page > 0 && chipList.size() > page) {
            viewPager.setCurrentItem(page, false);
        }
    }

    protected void savePosition(int page) {
        Cache.put("ChipPagerController:" + chipList.getTag() + ":position", page);
    }

    /**
     * Hiding the chip row also disables swiping; showing it restores swiping only if
     * isScrollingEnabled.
     */
    public void setChipGroupVisibility(boolean visible) {
        if (visible) {
            chipNavigationView.setVisibility(View.VISIBLE);
            viewPager.setUserInputEnabled(isScrollingEnabled);
        } else {
            chipNavigationView.setVisibility(View.GONE);
            viewPager.setUserInputEnabled(false);
        }
    }

    @SuppressLint("WrongConstant")
    public void setChipList(ChipList newList, FragmentFactory factory) {
        // The new list keeps the source tag, so Cache keys and the adapter use this filtered copy,
        // not the caller's list. Example: four items with one hidden give three chips and pages.
        chipList = new ChipList(newList.getTag());

        for (ChipItem chipItem : newList) {
            if (chipItem.isVisible() && chipItem.isEnabled())
                chipList.add(chipItem);
        }

        chipNavigationView.setChipList(chipList);
        // The first call creates the adapter. Later calls swap its list and move the pager to the
        // selection that addChips already re-resolved by tag.
        if (pagerAdapter == null) {
            pagerAdapter = new ChipPagerAdapter(fragment.get(), factory, chipList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        } else {
            pagerAdapter.updateChipList(chipList);
            synchronizePosition();
        }

        updateGroupVisibility();
    }

    /**
     * Tags are compared by toString, so tags of different types with equal text match. Every match
     * moves the pager and the last one wins; with no match, nothing changes.
     */
    public void setCurrentItem(Object tag) {
        for (int i = 0; i < chipList.size(); i++) {
            ChipItem chipItem = chipList.get(i);
            if (chipItem.getTag().toString().equals(tag.toString())) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Takes effect only on the next setChipGroupVisibility call.
     */
    public void setIsScrollingEnabled(boolean isScrollingEnabled) {
        this.isScrollingEnabled = isScrollingEnabled;
    }

    public void setKeepPosition(boolean keepPosition) {
        this.keepPosition = keepPosition;
        // Enabling restores the stored page immediately.
        if (keepPosition)
            restorePosition();
    }

    public void setMenuIconEnabled(boolean difSize) {
        // forceMenuIcon is passed as true, so the icon shows whatever the argument is.
        chipNavigationView.setMenuIconEnabled(difSize, true);
    }

    public void setShowSingleTab(boolean showSingleTab) {
        this.showSingleTab = showSingleTab;
        updateGroupVisibility();
    }

    public void setSortable(boolean isSortable, View.OnClickListener onClickListener) {
        chipNavigationView.setSortable(isSortable, onClickListener);
    }

    public void setTypeFace(Typeface typeface) {
        chipNavigationView.setTypeface(typeface);
    }

    public void synchronizePosition() {
        final int position = chipNavigationView.getSelectedPosition();
        // Animates only when moving to page 0; any other page is jumped to directly. Example:
        // selection 3 jumps without animation.
        viewPager.setCurrentItem(position, position == 0);
    }

    protected void unregisterPageChangeCallback() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    protected void updateGroupVisibility() {
        // The row shows when there is more than one chip, or always when showSingleTab is set.
        setChipGroupVisibility(showSingleTab || chipList.size() > 1);
    }

    public void enableOverlay(ChipNavigationOverlay overlay) {
        chipNavigationView.enableOverlay(overlay);
    }
}
