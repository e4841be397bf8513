/*
 * Shows a bottom sheet listing the collection's watchlists as switches, so one instrument can be
 * added to or removed from each of them. newInstance stores the instrument and market place id in
 * the arguments. The getters read them back, and onCreate also hands them to the view model
 * factory. Once the view exists, the live data observer and load handling are wired first, then
 * the recycler list, and each new collection value rebuilds the whole item list. Toggling a switch
 * goes to the shared WatchlistManager, and dismissal, including one forced by a fragment
 * transaction event, notifies the optional close listener.
 */
package de.jalnora.boersennews.market.watchlist.collection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityBottomSheetFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SwitchSetting;
import com.galdato.serenity4.view.space.Space;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.market.watchlist.settings.WatchlistNameDialog;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Bottom sheet for adding an instrument to or removing it from the watchlists of the collection.
 */
public class WatchlistCollectionSheet extends SerenityBottomSheetFragment {
    /**
     * Assigned in initRecyclerList; onWatchlistCollectionChanged submits each rebuilt item list
     * into its adapter.
     */
    RecyclerView recyclerView;
    /**
     * Created in onCreate, so it exists before onViewCreated reads its live data.
     */
    WatchlistCollectionViewModel viewModel;
    /**
     * Assigned in initObservers; the switch listeners call it, so it has to be set before any
     * switch can be toggled.
     */
    WatchlistManager watchlistManager;
    /**
     * Held for the sheet's life: callers hand in a method reference that nothing else holds.
     */
    OnCloseListener onCloseListener;

    /**
     * Creates a new instance as an initialized fragment with the specified arguments.
     */
    public static WatchlistCollectionSheet newInstance(Instrument instrument, int marketPlaceId) {
        // The keys written here are the ones getInstrument and getMarketPlaceId read back; the
        // same bundle later goes to the view model factory in onCreate.
        Bundle args = new Bundle();
        args.putParcelable("instrument", Parcels.wrap(instrument));
        args.putInt("marketPlaceId", marketPlaceId);

        WatchlistCollectionSheet fragment = new WatchlistCollectionSheet();
        fragment.setArguments(args);
        return fragment;
    }

    protected Instrument getInstrument() {
        // Returns null when the sheet has no arguments or no instrument, for example when built
        // with the plain constructor instead of newInstance.
        if (getArguments() == null || !getArguments().containsKey("instrument")) {
            return null;
        }

        return Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    protected int getMarketPlaceId() {
        // Falls back to 0 when no market place id was stored, and that 0 is then passed on to
        // addToWatchlist.
        if (getArguments() == null || !getArguments().containsKey("marketPlaceId")) {
            return 0;
        }

        return getArguments().getInt("marketPlaceId");
    }

    /**
     * Reacts to changes in the live data object.
     */
    protected void initObservers() {
        // The observer only gets values while the view lifecycle is at least started, so by then
        // initRecyclerList has run and recyclerView is set.
        viewModel.getWatchlistCollectionLiveData().observe(getViewLifecycleOwner(),
                this::onWatchlistCollectionChanged);
        LoadHandling.forFragment(this, viewModel.getWatchlistCollectionLiveData());

        // Show a loading dialog while the watchlist manager is working
        watchlistManager = WatchlistManager.get();
        LoadHandling.withDialog(this, watchlistManager.getLoader());
    }

    /**
     * Sets vertical padding for the recycler view and assigns an adapter.
     */
    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this));

        // The same space dimension pads top and bottom, giving equal gaps above the header and
        // below the final link.
        int verticalPaddingPx = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(verticalPaddingPx);
        recyclerView.setPaddingBottom(verticalPaddingPx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle from newInstance holds no "userId", so if it reaches createWithArguments,
        // getInt yields 0 and the shared collection entry is used.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()))
                .get(WatchlistCollectionViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.bottom_sheet_outer_layout, R.layout.recycler_list)
                .dialogHandlerLayouts()
                .get();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener may never have been set.
        if (onCloseListener != null) {
            onCloseListener.onWatchlistCollectionSheetClosed();
        }
    }

    /**
     * Any fragment transaction event received here closes the sheet; dismiss leads to onDismiss,
     * so the close listener runs in this case too.
     */
    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event) {
        // dismiss on fragment transactions
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers come first because initObservers also assigns watchlistManager, which the
        // switch listeners rely on.
        initObservers();
        initRecyclerList();
    }

    /**
     * Shows the watchlists of the collection as switches for the instrument.
     */
    protected void onWatchlistCollectionChanged(List<Watchlist> watchlistCollection) {
        // The list is rebuilt from scratch on every change. Two watchlists give header, switch,
        // space, switch, space, space, link, so seven items; a null or empty collection gives
        // header, description, space, link.
        List<Object> items = new ArrayList<>();
        items.add(new SectionHeader(getString(R.string.select_watchlists)));

        // Read once per rebuild and captured by every switch listener; a non-empty collection
        // needs it present because its id is read for each switch.
        Instrument instrument = getInstrument();
        if (watchlistCollection == null || watchlistCollection.isEmpty()) {
            items.add(new Description(getString(R.string.no_watchlists)));
            items.add(new Space());
            items.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_watchlist),
                    true, false, view -> onWatchlistCreateClick()));
        } else {
            for (Watchlist watchlist : watchlistCollection) {
                // The switch starts checked when the watchlist already holds the instrument's id.
                SwitchSetting setting = new SwitchSetting(null, watchlist.getName(),
                        watchlist.getDescription(getContext()),
                        watchlist.containsInstrument(instrument.getId()));
                // Each listener captures its own watchlist, so a toggle only touches that one.
                setting.setListener((buttonView, isChecked) -> onWatchlistSelectionChanged(watchlist,
                        instrument, isChecked));

                items.add(setting);
                items.add(new Space());
            }

            // An extra space separates the last switch from the create link.
            items.add(new Space());
            items.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_another_watchlist),
                    true, false, view -> onWatchlistCreateClick()));
        }

        recyclerView.getAdapter().submitList(items);
    }

    /**
     * Shows a dialog for entering the watchlist name.
     */
    protected void onWatchlistCreateClick() {
        // Its callback marks the collection live data for update, so a new watchlist can come back
        // through the observer as another switch.
        WatchlistNameDialog.show(getContext(), getSerenityActivity().getTabFragmentManager(),
                () -> {
                    // refresh collection data in live data object
                    viewModel.getWatchlistCollectionLiveData().needsUpdate(true);
                });
    }

    /**
     * Adds the instrument to or removes it from the changed watchlist.
     */
    protected void onWatchlistSelectionChanged(Watchlist watchlist, Instrument instrument, boolean isSelected) {
        if (isSelected) {
            // Adding also passes the market place id from the arguments, while removing goes by
            // watchlist id and instrument only.
            watchlistManager.addToWatchlist(getContext(), watchlist.getId(), instrument, getMarketPlaceId(), null);
        } else {
            watchlistManager.removeFromWatchlist(getContext(), watchlist.getId(), instrument, null);
        }
    }

    /**
     * Only one listener is kept; a second call replaces the first, and null clears it.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public interface OnCloseListener {
        void onWatchlistCollectionSheetClosed();
    }
}
