/*
 * Shows the news items from its arguments as swipeable detail pages in a ViewPager2, with an
 * optional chip ad slipped in as the second page. The arguments reach a NewsPagerViewModel in
 * onCreate. onViewCreated then sets up the toolbar, builds itemList, attaches the adapter and
 * callback, jumps to the requested news and maybe plays the swipe hint, in that order, because the
 * callback uses the toolbar and both the adapter and findPosition read itemList. The page change
 * callback keeps position current and switches the share icon, and onDestroyView detaches both the
 * callback and the adapter.
 */
package de.jalnora.boersennews.news.detail.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.app.fragment.EmptyFragment;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.Shareable;
import com.galdato.serenity4.model.ViewModelFactory;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAd;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.detail.NewsDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class NewsPagerContainerFragment extends SerenityFragment {

    /**
     * One-based slot for the chip ad: it is inserted at index 1, so it becomes the second page.
     */
    public static final int CHIP_AD_POSITION = 2;

    NewsPagerViewModel viewModel;

    ViewPager2 viewPager2;
    Toolbar toolbar;
    /**
     * Mixes News and ChipAd entries; it is built once per view in initItemList and read by the
     * adapter, the callback and findPosition.
     */
    List<Object> itemList;
    /**
     * Index of the selected page, written by OnPageChangeCallback and read by isAtLastPosition.
     */
    int position;
    OnPageChangeCallback pageChangeCallback;

    public static NewsPagerContainerFragment newInstance(List<News> newsList, int newsId) {
        Bundle args = new Bundle();
        args.putParcelable("newsList", Parcels.wrap(newsList));
        args.putInt("newsId", newsId);

        NewsPagerContainerFragment fragment = new NewsPagerContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void animatePager() {
        NewsPagerAnimator animator = NewsPagerAnimator.with(getContext());
        if (animator.shouldAnimate()) {
            boolean rtl = isAtLastPosition();
            animator.animate(viewPager2, rtl);
        }
    }

    /**
     * Scans itemList itself, so the shift caused by the ad is handled: with 5 news and the ad at
     * index 1, the news first at index 3 is found at 4. Returns 0, the first page, when no News
     * has that id.
     */
    protected int findPosition(int newsId) {
        for (int i = 0; i < itemList.size(); i++) {
            Object item = getItem(i);
            if (item instanceof News && ((News) item).getId() == newsId) return i;
        }
        return 0;
    }

    public ChipAd getChipAd() {
        AdSettingsManager adSettingsManager = AdSettingsManager.with(getContext());
        ChipAd chipAd = adSettingsManager.getAdSettings().getNewsPagerChipAd();
        // Returns the ad only when the user is not ad free and the configured ad exists, is valid
        // and is enabled; otherwise it returns null and no ad page is added.
        if (!adSettingsManager.isIRAdFree() && chipAd != null && chipAd.isValid() && chipAd.isEnabled()) {
            return chipAd;
        }
        return null;
    }

    protected Object getItem(int position) {
        return itemList.get(position);
    }

    protected OnPageChangeCallback getPageChangeCallback() {
        // Created once and reused so that onDestroyView unregisters the same instance that
        // initNavigation registered.
        if (pageChangeCallback == null) {
            pageChangeCallback = new OnPageChangeCallback();
        }
        return pageChangeCallback;
    }

    protected void initItemList() {
        itemList = new ArrayList<>();
        itemList.addAll(viewModel.getNewsList());
        ChipAd chipAd = getChipAd();
        if (chipAd != null) {
            int adPosition = CHIP_AD_POSITION - 1;
            // The ad goes in only if there are at least two news: with 5 news it lands at index 1
            // and the list grows to 6, while a single news gets no ad.
            if (itemList.size() > adPosition) {
                itemList.add(adPosition, chipAd);
            }
        }
    }

    protected void initNavigation() {
        viewPager2 = getView().findViewById(R.id.view_pager);
        viewPager2.setAdapter(new Adapter(getChildFragmentManager(), getLifecycle()));
        viewPager2.registerOnPageChangeCallback(getPageChangeCallback());

        int newsId = viewModel.getNewsId();
        // 0 is the view model's value for a missing id, so in that case the pager stays on page 0;
        // passing false jumps there without a smooth scroll.
        if (newsId > 0) {
            viewPager2.setCurrentItem(findPosition(newsId), false);
        }
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setTitle(R.string.news_title);
    }

    protected boolean isAtLastPosition() {
        return position == itemList.size() - 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(NewsPagerViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.view_pager2)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the cached callback instance so the unregister matches the earlier registration;
        // the adapter is then cleared along with the view.
        viewPager2.unregisterOnPageChangeCallback(getPageChangeCallback());
        viewPager2.setAdapter(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initItemList();
        initNavigation();
        animatePager();
    }

    class Adapter extends FragmentStateAdapter {

        public Adapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {

            // The item type decides the page: a News gives a detail page built from its id and
            // headline, a ChipAd gives its ad page, and anything else gives a blank fragment.
            Object item = getItem(position);

            if (item instanceof News) {
                News news = (News) item;
                return NewsDetailFragment.newInstance(news.getId(), news.getHeadline(), false);

            } else if (item instanceof ChipAd) {
                return ChipAdFragment.newInstance((ChipAd) item, true);

            } else {
                return new EmptyFragment();
            }

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

    }

    class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            // Stored on the outer fragment so that isAtLastPosition and animatePager see the
            // current page.
            NewsPagerContainerFragment.this.position = position;
            Object item = getItem(position);
            // Items that implement Shareable get the share icon; every other item hides it.
            if (item instanceof Shareable) {
                toolbar.showShareIcon((Shareable) item);
            } else {
                toolbar.hideShareIcon();
            }
        }
    }

}
