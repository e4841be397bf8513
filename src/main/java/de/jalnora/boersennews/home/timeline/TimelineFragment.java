/*
 * Shows the home timeline as a paged list. onCreate gets the view model. onViewCreated creates the
 * managers, observes the shared TimelineLiveData and the ad settings, sets up the recycler view
 * with infinite scrolling and attaches the scroll-up button. Any change of timeline data or ad
 * settings calls updateTimeline. That method rebuilds the whole list and submits it to the
 * adapter: a settings link, a space, the timeline items and then the ads.
 */
package de.jalnora.boersennews.home.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.ScrollUpButton;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.home.notice.HomeNoticeManager;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.market.calendar.detail.OnMarketCalendarDetailClickListener;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimelineFragment extends SerenityFragment
        implements HasActionManager, OnMarketCalendarDetailClickListener {

    /**
     * Fallback slots for the five timeline ads; addAd inserts each one at the slot plus one.
     */
    public static final int AD_POSITION_1 =  5;
    public static final int AD_POSITION_2 = 10;
    public static final int AD_POSITION_3 = 15;
    public static final int AD_POSITION_4 = 20;
    public static final int AD_POSITION_5 = 25;

    CommentActionManager actionManager;
    AdBannerManager      adBannerManager;
    HomeNoticeManager    homeNoticeManager;
    RecyclerView         recyclerView;
    RemoteAdInserter     remoteAdInserter;
    ScrollUpButton       scrollUpButton;
    TimelineViewModel    viewModel;

    /**
     * The remote ad for the location is tried first, and a banner is inserted only when insertAd
     * returns false. Both use fallbackPosition + 1, so AD_POSITION_1 = 5 inserts at 6.
     */
    protected void addAd(List list, RemoteAd.Location location, int fallbackPosition) {
        if (!remoteAdInserter.insertAd(list, location, fallbackPosition + 1)) {
            adBannerManager.insertBanner(list, R.string.ad_banner_timeline, 1, fallbackPosition + 1);
        }
    }

    /**
     * Ads are added in ascending slot order, from TIMELINE1 at 5 to TIMELINE5 at 25.
     */
    protected void addAds(List list, Timeline timeline) {
        addAd(list, RemoteAd.Location.TIMELINE1, AD_POSITION_1);
        addAd(list, RemoteAd.Location.TIMELINE2, AD_POSITION_2);
        addAd(list, RemoteAd.Location.TIMELINE3, AD_POSITION_3);
        addAd(list, RemoteAd.Location.TIMELINE4, AD_POSITION_4);
        addAd(list, RemoteAd.Location.TIMELINE5, AD_POSITION_5);
    }

    protected void addTimelineItems(List list, Timeline timeline) {
        TimelineListBuilder.get().addItems(list, timeline);
    }

    @Override
    public ActionManager getActionManager() {
        return actionManager;
    }

    /**
     * The shared TimelineLiveData is also the pager that infinityScroll is given.
     */
    protected Pageable getPageable() {
        return viewModel.getTimelineLiveData();
    }

    /**
     * New managers are made each time the view is created, using the current context.
     */
    protected void initManagers() {
        homeNoticeManager = new HomeNoticeManager();
        remoteAdInserter  = new RemoteAdInserter(getContext());
        adBannerManager   = new AdBannerManager(getContext());
        actionManager     = new CommentActionManager();
        LoadHandling.withDialog(this, actionManager.getLoader());
    }

    protected void initObservers() {
        TimelineLiveData timelineLiveData = viewModel.getTimelineLiveData();
        // The observer can be added before the recycler view exists, because LiveData calls it
        // only once the view lifecycle is started, after onViewCreated has returned.
        timelineLiveData.observe(getViewLifecycleOwner(), e -> updateTimeline());
        LoadHandling.forFragment(this, timelineLiveData);
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateTimeline);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(new BaseAdapter(this))
                .infinityScroll(getPageable())
                .autoScrollToTop();
        // One space dimension is applied as padding at the bottom of the list.
        int topPadding = getResources()
                .getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(topPadding);
    }

    protected void initScrollButtons() {
        scrollUpButton = getView().findViewById(R.id.scroll_up_button);
        scrollUpButton.register(recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model belongs to this fragment, but it only returns the shared TimelineLiveData
        // singleton, so the timeline data outlives the fragment.
        viewModel = new ViewModelProvider(this).get(TimelineViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.timeline_fragment)
                .loadLayout()
                .refreshable()
                .get();
    }

    @Override
    public void onMarketCalendarDetailClick(MarketCalendarItem item) {
        // The keyboard is hidden before the detail opens in this tab's fragment manager.
        Keyboard.hide(this);
        Navigator.get().openMarketCalendarDetail(getTabFragmentManager(), item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initManagers();
        initObservers();
        initRecyclerList();
        initScrollButtons();
    }

    /**
     * The list is rebuilt from scratch on every call. Without a timeline it holds just the
     * settings link and the space.
     */
    protected void updateTimeline() {
        Timeline timeline = viewModel.getTimelineLiveData().getValue();
        List list = new ArrayList();
        list.add(new Link(
                R.drawable.settings_black,
                getString(R.string.timeline_settings),
                true,
                false,
                view -> {
                    // Settings open in this tab's own fragment manager.
                    Navigator.get().openTimelineSettings(getTabFragmentManager());
                }
        ));
        list.add(new Space());
        if (timeline != null) {
            addTimelineItems(list, timeline);
            // Ads are inserted after all items, so their positions count the link and space rows
            // too.
            addAds(list, timeline);
        }
        recyclerView.getAdapter().submitList(list);
    }

}
