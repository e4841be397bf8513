/*
 * Hosts a ViewPager of pages from createPageList with a sliding tab strip, opening the tab whose
 * position the activity intent carries. onViewCreated builds the adapter, the pager and the tab
 * strip in that order, because each step reads the field set by the one before. It then scrolls to
 * the requested tab. A refresh request goes to the host first and then to the fragment of the page
 * currently shown.
 */
package serenity.layout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import serenity.R;
import serenity.layout.view.tab.SlidingTabLayout;
import serenity.navigation.pager.PageList;
import serenity.navigation.pager.PagerAdapter;

/*
 * Tab Host Fragment
 * 
 * Simple tab host
 * 
 * Extend it from your own class and override some callbacks. Return tabs using createPageList method. That is all.
 */
public abstract class TabHostFragment extends Fragment {

    public static final int FIRST_TAB = 0;
    /**
     * Sentinel value; whatever the number of tabs, it is mapped to the last one.
     */
    public static final int LAST_TAB = 999; // opens the last tab automatically

    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    SlidingTabLayout slidingTabLayout;

    int tabPosition; // position of the tab to open, taken from the activity intent

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getTabLayout(), container, false);
    }

    protected int getTabLayout() {
        return R.layout.sliding_tab;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // Needs an attached activity; without the extra the value is FIRST_TAB and the host stays
        // on the first tab.
        tabPosition = getActivity().getIntent().getIntExtra("tabPosition", FIRST_TAB);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        createTabs();
        scrollToTab();
    }

    protected void createTabs() {
        PageList pages = createPageList();
        pagerAdapter = createPagerAdapter(pages);
        // Reads the pagerAdapter field set just before; the pages argument is used only for the
        // page limit.
        viewPager = createViewPager(pages);
        slidingTabLayout = createTabLayout();
    }

    protected abstract PageList createPageList();

    protected PagerAdapter createPagerAdapter(PageList pages) {
        PagerAdapter pagerAdapter = new PagerAdapter(getFragmentManager());
        pagerAdapter.setPageList(pages);
        return pagerAdapter;
    }

    protected ViewPager createViewPager(PageList pages) {
        ViewPager viewPager = (ViewPager) getView().findViewById(getViewPagerId());
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every page alive off screen; for example, 4
        // pages give a limit of 4.
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit(pages));
        return viewPager;
    }

    protected int getViewPagerId() {
        return R.id.pager;
    }

    protected int getOffscreenPageLimit(PageList pages) {
        return pages.size();
    }

    protected SlidingTabLayout createTabLayout() {
        SlidingTabLayout tabLayout = (SlidingTabLayout) getView().findViewById(getTabLayoutId());
        tabLayout.setViewPager(viewPager);
        return tabLayout;
    }

    protected int getTabLayoutId() {
        return R.id.sliding_tab;
    }

    protected void init() {
    }

    @Override
    public void refresh(boolean force) {
        super.refresh(force);
        refreshCurrentTab(force);
    }

    public void refreshCurrentTab(boolean force) {
        refreshTab(getCurrentTab(), force);
    }

    public void refreshTab(int position, boolean force) {
        // Each page must be a serenity Fragment, or this cast throws ClassCastException.
        Fragment fragment = (Fragment) pagerAdapter.getItem(position);
        fragment.refresh(force);
    }

    public void refreshAllTabs(boolean force) {
        // Visits positions 0 through getCount minus 1 in order.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            refreshTab(i, force);
        }
    }

    @Override
    public boolean isTrackable() {
        return false;
    }

    protected void scrollToTab() {
        // Example: with 4 pages, LAST_TAB moves to position 3 and 2 moves to position 2; 0 or a
        // negative value leaves the pager where it is.
        if (tabPosition == LAST_TAB) gotoLastTab();
        else if (tabPosition > FIRST_TAB) gotoTab(tabPosition);
    }

    public void gotoTab(int position) {
        viewPager.setCurrentItem(position, true);
    }

    public void gotoLastTab() {
        gotoTab(pagerAdapter.getCount() - 1);
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public SlidingTabLayout getSlidingTabLayout() {
        return slidingTabLayout;
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }
}
