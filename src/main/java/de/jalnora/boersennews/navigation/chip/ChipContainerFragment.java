/*
 * Base fragment for a chip-based tab pager: subclasses supply the chip list and the toolbar, and
 * onViewCreated runs initToolbar, then initNavigation, then initObservers. initNavigation creates
 * the ChipPagerController that nearly every other method uses, so those methods depend on the view
 * having been created first. The chip list is applied again whenever ad settings change while the
 * view exists, or when a tab-settings event arrives on the main bus while the fragment is resumed.
 * Each time, it passes through the optional sort step. Selecting the ad page sends a tracking call
 * through a single, lazily created page callback.
 */
package de.jalnora.boersennews.navigation.chip;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.chip.ChipList;
import com.galdato.serenity4.navigation.chip.ChipPagerController;
import com.galdato.serenity4.navigation.chip.FragmentFactory;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortManager;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortRemoteStorage;
import de.jalnora.boersennews.network.Api;

/**
 * This is a base class for all Fragments which have a ChipPagerController.
 */
public abstract class ChipContainerFragment extends SerenityFragment implements FragmentFactory, ResettableLayout {

    /**
     * Assigned in initNavigation and null until onViewCreated has run, so callers of the public
     * setters must wait for the view.
     */
    ChipPagerController chipPagerController;
    ViewPager2.OnPageChangeCallback pageChangeCallback;

    protected void addPageChangeCallback() {
        chipPagerController.getViewPager().registerOnPageChangeCallback(getPageChangeCallback());
    }

    public abstract ChipList getChipList();

    public ChipPagerController getChipPagerController() {
        return chipPagerController;
    }

    /**
     * The callback is created once and cached, so initNavigation registers the same instance that
     * onDestroyView later unregisters; building a new one per call would leave the registered
     * callback attached.
     */
    protected ViewPager2.OnPageChangeCallback getPageChangeCallback() {
        if (pageChangeCallback == null) {
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Compares the selected page's item with the AD_TAG constant by reference. A
                    // match, such as the ad chip that ChipListBuilder puts at index 1, sends the
                    // ad-view tracking call each time that page becomes selected.
                    if (chipPagerController.getItem(position) == ChipListBuilder.AD_TAG) {
                        trackChipAdView();
                    }
                }
            };
        }
        return pageChangeCallback;
    }

    protected ChipList getSortedChipList() {
        // Sorting applies only when the feature flag is on and the subclass implements
        // SortableChips. Without a context, for example when the fragment is detached, the
        // unsorted list is returned instead.
        if (getContext() != null && FeatureManager.isSortableChipsAvailable && this instanceof SortableChips) {
            return ChipSortManager.with(getContext())
                    .getSortedChipList(getChipList());
        } else {
            return getChipList();
        }
    }

    /**
     * Initializes the tabs in this fragment.
     */
    protected void initNavigation() {
        chipPagerController = new ChipPagerController(this);
        chipPagerController.enableOverlay();
        chipPagerController.enableOverlayBackPress();
        // getFont needs an attached context, which holds here because initNavigation runs from
        // onViewCreated.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.bn_medium);
        chipPagerController.setTypeFace(typeface);

        if (FeatureManager.isSortableChipsAvailable && this instanceof SortableChips) {
            // Same condition as in getSortedChipList, but without the context check; the sort
            // button opens the sort screen through onSortClicked.
            chipPagerController.setSortable(true, v -> onSortClicked());
        }

        // setting the adapter on the ViewPager
        chipPagerController.setChipList(getSortedChipList(), this);
        chipPagerController.setMenuIconEnabled(true);

        // The hint area lives inside the controller's navigation view, so it can only be updated
        // after the controller exists.
        updateHintArea();

        addPageChangeCallback();
    }

    protected void initObservers() {
        // The observer is bound to the view lifecycle, so ad-settings changes rebuild the chips
        // only while the view exists.
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::notifyChipListChanged);
    }

    /**
     * Notify the tabs about chip list changes - for example, if the ad settings change.
     */
    public void notifyChipListChanged() {
        // setting the adapter on the ViewPager
        chipPagerController.setChipList(getSortedChipList(), this);
    }

    /**
     * Initializes the toolbar in this fragment, if it has one.
     */
    protected abstract void initToolbar();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.chip_paging_group)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Passing the cached callback removes exactly the instance registered in initNavigation.
        chipPagerController.getViewPager()
                .unregisterOnPageChangeCallback(getPageChangeCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so onTabSettingsLoaded is only delivered
        // while the fragment is resumed.
        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventSystem.getMainBus().register(this);
    }

    protected void onSortClicked() {
        // Hands the sort screen the list from getChipList, not the already sorted one.
        Navigator.get().openChipSort(getTabFragmentManager(), getChipList());
    }

    @Subscribe
    public void onTabSettingsLoaded(ChipSortRemoteStorage.OnTabSettingsLoadedEvent event) {
        // Re-applies the list so the loaded sort settings take effect through getSortedChipList.
        notifyChipListChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initNavigation();
        initObservers();
    }

    @Override
    public boolean resetLayout() {
        return chipPagerController.resetLayout();
    }

    /**
     * Sets the currently visible tab by its tag.
     *
     * @param tag the tag of the tab
     */
    public void setCurrentItem(Object tag) {
        chipPagerController.setCurrentItem(tag);
    }

    /**
     * If true, will keep the currently selected tab.
     */
    public void setKeepPosition(boolean keepPosition) {
        chipPagerController.setKeepPosition(keepPosition);
    }

    /**
     * @param showSingleTab true, if the tab navigation should be shown even if there is only one tab
     */
    public void setShowSingleTab(boolean showSingleTab) {
        chipPagerController.setShowSingleTab(showSingleTab);
    }

    protected void trackChipAdView() {
        SimpleNetworkClient.get().call(Api.boersennews.trackChipAdView());
    }

    protected void updateHintArea() {
        // VISIBLE when ChipSortManager reports that the sort hint is due; otherwise GONE, which
        // also frees the hint's space in the layout.
        chipPagerController.getChipNavigationView().findViewById(R.id.hint_area)
                .setVisibility(ChipSortManager.with(getContext()).shouldShowChipSortHint()
                        ? View.VISIBLE
                        : View.GONE);
    }
}
