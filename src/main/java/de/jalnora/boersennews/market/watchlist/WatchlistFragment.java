/*
 * Shows one watchlist as a recycler list that updateViews rebuilds whenever the watchlist live
 * data, the ad settings or the notification banner change. The list is the user's own unless the
 * arguments hold a userId key, and only own lists get add, settings and save-sort controls. Sort
 * mode pauses live-data updates so that rows dragged in both the live data and the adapter are not
 * overwritten; leaving it either saves the order or resumes updates. An open popup pauses updates
 * the same way. onCreate builds the view model before the init methods in onViewCreated use it,
 * and onResume adds any instrument picked in market search.
 */
package de.jalnora.boersennews.market.watchlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.ItemSortCallback;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.popup.Popup;
import com.galdato.serenity4.view.popup.PopupListener;
import com.galdato.serenity4.view.popup.PopupMenu;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.sort.SortView;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.watchlist.options.WatchlistOptionsBuilder;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.permission.NotificationPermissionManager;
import de.jalnora.boersennews.notification.permission.banner.NotificationPermissionBanner;
import de.jalnora.boersennews.notification.permission.banner.NotificationPermissionBannerViewHolder;
import de.jalnora.boersennews.search.market.MarketSearchResultSelection;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.widget.Widget;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class WatchlistFragment extends SerenityFragment implements TrackableScreen, ItemSortCallback.Listener,
        SortView.Listener, PopupListener, OnWatchlistItemLongClickListener {

    /**
     * These positions index the instrument list only. insertRemoteAd works on that list before it
     * is appended after the header, options and message rows, so 3 counts instruments, not screen
     * rows.
     */
    public static final int AD_BANNER_POSITION = 3;
    public static final int OLD_IR_AD_POSITION = 3;
    public static final int NEW_IR_AD_POSITION = 6;

    /**
     * Omitting userId makes isOwnWatchlist true, because that check looks only at whether the key
     * is present.
     */
    public static WatchlistFragment newInstance(int watchlistId, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putInt("watchlistId", watchlistId);
        arguments.putBoolean("withToolbar", withToolbar);

        WatchlistFragment fragment = new WatchlistFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Storing userId, even with the value 0, marks the list as another user's. userName is then
     * required by initToolbar for the title.
     */
    public static WatchlistFragment newInstance(int userId, String userName, int watchlistId, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putInt("userId", userId);
        arguments.putString("userName", userName);
        arguments.putInt("watchlistId", watchlistId);
        arguments.putBoolean("withToolbar", withToolbar);

        WatchlistFragment fragment = new WatchlistFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    RecyclerView recyclerView;

    Toolbar toolbar;

    Popup popup;

    /**
     * Created in onCreate. Every live-data accessor below goes through it, so none of them may run
     * before onCreate.
     */
    WatchlistViewModel viewModel;

    AdBannerManager adBannerManager;
    WatchlistManager watchlistManager;
    Vibrator vibrator;

    /**
     * Restored by the Icepick state class, so a rotation during sorting rebuilds the adapter as
     * sortable again in initRecyclerList.
     */
    @State
    boolean isInSortMode;
    /**
     * Guards trackLabeledAdView so the labeled ad view is reported at most once for as long as
     * this saved state lives.
     */
    @State
    boolean irAdTracked;

    /**
     * Called only from updateViews after its null check, so the watchlist is non-null here. It
     * adds nothing when instruments exist. An empty own list yields Description, Space, Space, the
     * add Link and Space; an empty foreign list yields only Description and Space.
     */
    protected void addEmptyMessage(List<Object> items) {
        Watchlist watchlist = getWatchlistLiveData().getValue();

        List<WatchlistItem> instruments = watchlist.getInstrumentList();
        if (instruments.isEmpty()) {
            items.add(new Description(getString(R.string.no_watchlist)));
            items.add(new Space());

            if (isOwnWatchlist()) {
                items.add(new Space());
                items.add(
                        new Link(R.drawable.plus_circle_black, getString(R.string.action_watchlist_add), true, false,
                                view -> Navigator.get().openMarketSearch(getTabFragmentManager())));
                items.add(new Space());
            }
        }
    }

    /**
     * Runs on every rebuild, so the banner reappears as long as shouldShowBanner stays true.
     * Closing it posts a CloseEvent, which triggers updateViews and asks again.
     */
    protected void addNotificationPermissionBanner(List<Object> items) {
        Context context = getContext();
        NotificationPermissionManager notificationPermissionManager = NotificationPermissionManager.get();
        if (notificationPermissionManager.shouldShowBanner(context)) {
            items.add(new NotificationPermissionBanner());
        }
    }

    /**
     * Own lists get a link to all watchlists above the header, plus settings and add icons on the
     * header. Foreign lists get only the name header.
     */
    protected void addWatchlistHeader(List<Object> items) {
        if (isOwnWatchlist()) {
            items.add(new Link(R.drawable.numbered_list_black, getString(R.string.show_all_watchlists), true, false,
                    view -> Navigator.get().openOwnWatchlistCollection(getTabFragmentManager())));
        }
        Watchlist watchlist = getWatchlistLiveData().getValue();

        SectionHeader header = new SectionHeader(watchlist.getName());

        if (isOwnWatchlist()) {
            header.setPrimaryIcon(R.drawable.settings_black, view -> onSettingsIconClick());
            header.setSecondaryIcon(R.drawable.plus_circle_black,
                    view -> Navigator.get().openMarketSearch(getTabFragmentManager()));
        }
        items.add(header);
    }

    protected void addWatchlistOptions(List<Object> items) {
        WatchlistLiveData watchlistLiveData = getWatchlistLiveData();
        boolean isOwnWatchlist = isOwnWatchlist();
        boolean showSortOptions = watchlistLiveData.getSize() > 1;
        // The save-sort button appears only outside sort mode and only on an own list.
        boolean showSaveSortButton = !isInSortMode && isOwnWatchlist;

        // Do not show options bar at all if watchlist contains just one item.
        if (showSortOptions) {
            // Inside this branch showSortOptions is always true, so the builder always receives
            // true for it. For example, a list of 2 items gets the bar and a list of 1 does not.
            items.add(WatchlistOptionsBuilder.with(getContext())
                    .build(watchlistLiveData.getSortOption(getContext()), watchlistLiveData.isTemporarySort(),
                            showSortOptions, isOwnWatchlist, showSaveSortButton));
        }
    }

    /**
     * With a save, updates stay paused and onSortSaved re-enables them and refreshes once saving
     * succeeds. saveSort sends nothing for a null or empty list, and then onSortSaved never runs.
     * Without a save, updates resume, the data is flagged for an update and the adapter is rebuilt
     * without drag support.
     */
    public void disableSortMode(boolean withSave) {
        isInSortMode = false;
        if (withSave) {
            saveSort(this::onSortSaved);
        } else {
            getWatchlistLiveData().setUpdatesEnabled(true);
            getWatchlistLiveData().needsUpdate(true);
            refreshList();
        }
    }

    /**
     * Updates are paused before the flag is set, so incoming data cannot reorder rows during a
     * drag. refreshList then installs a sortable adapter.
     */
    public void enableSortMode() {
        getWatchlistLiveData().setUpdatesEnabled(false);
        isInSortMode = true;
        refreshList();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, "Watchlist");
    }

    /**
     * Returns 0 when there are no arguments or no userId. Ownership is decided by isOwnWatchlist
     * from key presence, not from this value.
     */
    public int getUserId() {
        return getArguments() != null ? getArguments().getInt("userId") : 0;
    }

    public String getUserName() {
        return getArguments() != null ? getArguments().getString("userName") : null;
    }

    public Watchlist getWatchlist() {
        return getWatchlistLiveData().getValue();
    }

    /**
     * Returns 0 when the key is absent. That 0 is passed as is to the manager calls for add,
     * remove and order.
     */
    protected int getWatchlistId() {
        if (getArguments() != null && getArguments().containsKey("watchlistId")) {
            return getArguments().getInt("watchlistId");
        }
        return 0;
    }

    public WatchlistLiveData getWatchlistLiveData() {
        return viewModel.getWatchlistLiveData();
    }

    /**
     * Missing arguments count as having a toolbar. A missing withToolbar key reads as false.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * Must run before the list is built: insertRemoteAd needs adBannerManager, onItemMove needs
     * vibrator, and the add, remove and order calls need watchlistManager, whose loader is tied to
     * a loading dialog here.
     */
    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());

        watchlistManager = new WatchlistManager();
        LoadHandling.withDialog(this, watchlistManager.getLoader());

        vibrator = Vibrator.with(getContext());
    }

    /**
     * LiveData delivers only to started observers, so these callbacks fire after onViewCreated has
     * finished and recyclerView is set by initRecyclerList.
     */
    protected void initObservers() {
        viewModel.getWatchlistLiveData().observe(getViewLifecycleOwner(), watchlist -> updateViews());
        LoadHandling.forFragment(this, getWatchlistLiveData())
                .setEmptyMessage(getString(R.string.no_watchlist));

        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateViews);

        // The user is checked once, at setup. If no user is present at that moment, no observer is
        // attached and a later logout does not close the screen.
        if (isOwnWatchlist() && viewModel.getUserLiveData().getValue() != null) {
            // Observe current user for global changes (a device's own watchlist, before any
            // login, has no user to lose).
            viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
        }
    }

    /**
     * The adapter's sortable flag mirrors isInSortMode, so a restored sort mode shows draggable
     * rows again. Top padding is added only when this fragment inflates its own toolbar.
     */
    protected void initRecyclerList() {

        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)
                .setSortable(isInSortMode)
                .setIsOwnWatchlist(isOwnWatchlist()))
                .sortable(this)
                .autoScrollToTop();

        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        if (hasToolbar()) {
            recyclerView.setPaddingTop(padding);
        }
        recyclerView.setPaddingBottom(padding);
    }

    /**
     * Without its own toolbar the fragment sets no title here; setToolbarTitle then looks in the
     * parent's view instead.
     */
    protected void initToolbar() {
        if (hasToolbar()) {
            toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this);

            if (isOwnWatchlist()) {
                toolbar.setTitle(R.string.watchlist);
            } else {
                // userName must be non-null for foreign lists, since String.replace throws on a
                // null replacement.
                String watchlistTitle = getString(R.string.watchlist_with_name).replace("%name%", getUserName());
                toolbar.setTitle(watchlistTitle);
            }
        }
    }

    protected void initViews() {
        popup = Popup.with(this).setListener(this);
    }

    /**
     * Receives the instrument copy from updateViews. No ads are inserted in sort mode, so drag
     * positions map directly onto instruments.
     */
    protected void insertRemoteAd(List<Object> items) {
        if (isInSortMode) {
            return;
        }
        RemoteAdInserter remoteAdInserter = new RemoteAdInserter(getContext());
        // Show the watchlist ad or, if none was inserted, the banner.
        if (!remoteAdInserter.insertAd(items, RemoteAd.Location.WATCHLIST, Math.min(OLD_IR_AD_POSITION, items.size()))) {
            adBannerManager.insertBanner(items, R.string.ad_banner_watchlist, 1, AD_BANNER_POSITION);
        }
        // Track the labeled watchlist ad once it was inserted.
        if (remoteAdInserter.insertAd(items, RemoteAd.Location.LABELED_WATCHLIST, NEW_IR_AD_POSITION)) {
            trackLabeledAdView();
        }
    }

    public boolean isInSortMode() {
        return isInSortMode;
    }

    protected boolean isOwnWatchlist() {
        return getArguments() == null || !getArguments().containsKey("userId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory receives the fragment arguments, so the view model is built from the same
        // watchlistId and userId keys that this class reads.
        ViewModelFactory factory = ViewModelFactory.withArguments(getArguments());
        viewModel = new ViewModelProvider(this, factory).get(WatchlistViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a toolbar the list is nested in an outer layout that holds R.id.toolbar, which
        // initToolbar looks up.
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        } else {
            return Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
    }

    @Override
    public void onDestroy() {
        // Leaving during sort mode discards the unsaved order and re-enables updates. Any
        // exception from that cleanup is swallowed so that super.onDestroy still runs.
        try {
            if (isInSortMode) {
                disableSortMode(false);
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public void onDragRequested(RecyclerView.ViewHolder viewHolder) {
        recyclerView.getItemTouchHelper().startDrag(viewHolder);
    }

    protected void onInstrumentAdded() {
        Toast.success(getContext(), R.string.action_watchlist_add_success);
    }

    /**
     * Returns false for headers, ads and banners, so only instrument rows can trade places.
     */
    @Override
    public boolean onItemMove(Object item1, Object item2, int fromPosition, int toPosition) {
        // We should only move two instrument items
        if ((item1 instanceof Instrument) && (item2 instanceof Instrument)) {
            // The live data receives the relative offset: dragging from position 5 to 3 passes 3 -
            // 5 = -2. The adapter is moved too, so both stay in step while updates are paused.
            getWatchlistLiveData().moveItem((WatchlistItem) item1, toPosition - fromPosition);
            recyclerView.getAdapter().moveItem(fromPosition, toPosition);
            vibrator.tick();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onNotificationPermissionBannerCloseEvent(
            NotificationPermissionBannerViewHolder.CloseEvent closeEvent) {
        updateViews();
    }

    @Override
    public void onPause() {
        // Bus registration is paired with onResume, so CloseEvents reach this fragment only while
        // it is resumed.
        super.onPause();

        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onPopupClosed() {
        // Resumes the updates that onPopupOpened paused, so the list is not rebuilt underneath an
        // open item menu.
        viewModel.getWatchlistLiveData().setUpdatesEnabled(true);
    }

    @Override
    public void onPopupDismiss() {

    }

    @Override
    public void onPopupOpened() {
        viewModel.getWatchlistLiveData().setUpdatesEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventSystem.getMainBus().register(this);

        // Runs on each resume. pullInstrument returns null when nothing was picked, and then
        // nothing is added.
        pullInstrumentFromSearch();
    }

    protected void onSettingsIconClick() {
        Watchlist watchlist = getWatchlistLiveData().getValue();
        Navigator.get().openWatchlistSettingsSheet(getTabFragmentManager(), watchlist, true);
    }

    /**
     * Choosing the default option stores null instead, so the default never counts as a temporary
     * sort in addWatchlistOptions.
     */
    @Override
    public void onSortOptionSelected(SortOption option) {
        WatchlistLiveData watchlistLiveData = getWatchlistLiveData();
        Choice defaultOption = watchlistLiveData.getDefaultSortOption(getContext());
        // Keys are compared, not objects, because the default is a separate Choice instance.
        if (!option.getKey().equals(defaultOption.getKey())) {
            watchlistLiveData.setSortOption(option);
        } else {
            watchlistLiveData.setSortOption(null);
        }
    }

    /**
     * Shared success callback for the manual and the option-based save. It clears the temporary
     * option, resumes updates and rebuilds the adapter, which also ends sort mode's drag handles
     * because isInSortMode is already false.
     */
    protected void onSortSaved() {
        Widget.update(getContext());
        getWatchlistLiveData().setSortOption(null);
        getWatchlistLiveData().setUpdatesEnabled(true);
        refreshList();
        Toast.success(getContext(), R.string.save_sort_success);
    }

    protected void onUserChanged(User user) {
        if (user == null) {
            // Close this watchlist since we got logged out.
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initObservers();
        initToolbar();
        initViews();
        initRecyclerList();
    }

    @Override
    public void onWatchlistItemLongClick(View view, WatchlistItem item) {
        PopupMenu menu = new WatchlistItemMenuHandler(this).createPopupMenu(item);
        popup.openPopup(view, menu, true);
    }

    /**
     * The instrument is added on the market place of its current quote.
     */
    protected void pullInstrumentFromSearch() {
        Instrument instrument = MarketSearchResultSelection.get().pullInstrument();
        if (instrument != null) {
            int watchlistId = getWatchlistId();
            int marketPlaceId = instrument.getQuote().getMarketPlace().getId();
            watchlistManager.addToWatchlist(getContext(), watchlistId, instrument, marketPlaceId, this::onInstrumentAdded);
        }
    }

    /**
     * A fresh adapter is needed for a changed sortable flag to take effect. It is skipped once the
     * fragment is detached, which also covers the call from onDestroy.
     */
    protected void refreshList() {
        if (getContext() != null) {
            recyclerView.setAdapter(new BaseAdapter(this)
                    .setSortable(isInSortMode)
                    .setIsOwnWatchlist(isOwnWatchlist()));
            updateViews();
        }
    }

    public void removeFromWatchlist(WatchlistItem item) {
        watchlistManager.removeFromWatchlist(getContext(), getWatchlistId(), item, null);
    }

    /**
     * Sends the list's current order, including local drags. For a null or empty list no request
     * is made and onSuccess is not called.
     */
    protected void saveSort(Success onSuccess) {
        Watchlist watchlist = getWatchlistLiveData().getValue();

        if (watchlist != null && !watchlist.getInstrumentList().isEmpty()) {
            watchlistManager.setManualWatchlistOrder(getContext(), getWatchlistId(), watchlist.getInstrumentList(), onSuccess);
        }
    }

    public void saveSortOption(SortOption option) {
        watchlistManager.setWatchlistOrder(getContext(), getWatchlistId(), option.getKey(), this::onSortSaved);
    }

    /**
     * Without its own toolbar, the parent fragment's view must exist; a missing toolbar there is
     * ignored.
     */
    protected void setToolbarTitle(String title) {
        if (hasToolbar()) {
            toolbar.setTitle(title);
        } else {
            Toolbar toolbar = getParentFragment().getView().findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
    }

    /**
     * The reported id comes from the ad settings, not from the inserted item, and irAdTracked is
     * set right after the call is issued.
     */
    protected void trackLabeledAdView() {
        if (!irAdTracked) {
            final Context context = getContext();
            AdSettingsManager settingsManager = AdSettingsManager.with(context);
            int adId = settingsManager.getAdSettings().getLabeledWatchlistAd().getId();
            SimpleNetworkClient.get().call(Api.boersennews.trackLabeledWatchlistAdView(adId));
            irAdTracked = true;
        }
    }

    /**
     * Rows appear in this order: header, options bar, empty message, permission banner, then
     * instruments with ads mixed in. A null watchlist submits an empty list.
     */
    protected void updateViews() {
        List<Object> items = new ArrayList<>();
        Watchlist watchlist = getWatchlistLiveData().getValue();
        if (watchlist != null) {
            // A copy, so inserting ads never modifies the watchlist's own instrument list.
            List<Object> instruments = new ArrayList<>(watchlist.getInstrumentList());

            addWatchlistHeader(items);
            addWatchlistOptions(items);
            addEmptyMessage(items);
            insertRemoteAd(instruments);
            addNotificationPermissionBanner(items);
            items.addAll(instruments);
        }
        recyclerView.getAdapter().submitList(items);
    }
}
