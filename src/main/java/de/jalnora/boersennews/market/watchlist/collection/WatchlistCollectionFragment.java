/*
 * Shows a list of watchlists, either the current user's or another user's, in a RecyclerView fed
 * from WatchlistCollectionViewModel. Arguments set by the newInstance factories decide the owner
 * (userId 0 or absent means own), the toolbar title and whether a toolbar layout is inflated at
 * all. onCreate obtains the view model; onViewCreated then wires the observer, toolbar and list,
 * and each change of the collection rebuilds the whole item list in updateList. For the own
 * collection, a link that opens the name dialog for a new watchlist heads the list.
 */
package de.jalnora.boersennews.market.watchlist.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.settings.WatchlistNameDialog;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;

import java.util.ArrayList;
import java.util.List;

public class WatchlistCollectionFragment extends SerenityFragment implements TrackableScreen {

    /**
     * Stores no userId, so getUserId reads 0 and the screen shows the own collection.
     */
    public static WatchlistCollectionFragment newInstance(boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("withToolbar", withToolbar);

        WatchlistCollectionFragment fragment = new WatchlistCollectionFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, getString(R.string.watchlists));
    }

    /**
     * Only this factory sets userName, and that key's presence is what selects the named toolbar
     * title.
     */
    public static WatchlistCollectionFragment newInstance(int userId, String userName, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putInt("userId", userId);
        arguments.putString("userName", userName);
        arguments.putBoolean("withToolbar", withToolbar);

        WatchlistCollectionFragment fragment = new WatchlistCollectionFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    RecyclerView recyclerView;

    WatchlistCollectionViewModel viewModel;

    public int getUserId() {
        // A missing key reads as 0, which marks the own collection.
        return (getArguments() != null) ? getArguments().getInt("userId") : 0;
    }

    public String getUserName() {
        return (getArguments() != null) ? getArguments().getString("userName") : null;
    }

    public boolean hasToolbar() {
        // Null arguments mean a toolbar is shown, but non-null arguments without the key read
        // false and hide it.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * The observed value is ignored; updateList reads the current value itself.
     */
    protected void initObservers() {
        viewModel.getWatchlistCollectionLiveData().observe(getViewLifecycleOwner(), watchlists -> {
            updateList();
        });
        LoadHandling.forFragment(this, viewModel.getWatchlistCollectionLiveData());
    }

    /**
     * updateList dereferences recyclerView, which is only set here; the observer registered
     * earlier in onViewCreated fires only once the view lifecycle is started, after this has run.
     */
    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        int spaceSize = getResources().getDimensionPixelSize(R.dimen.space);
        int largeSpaceSize = getResources().getDimensionPixelSize(R.dimen.large_space);
        // Only the toolbar layout gets the larger top padding; the bottom padding is applied in
        // both cases.
        if (hasToolbar()) {
            recyclerView.setPaddingTop(largeSpaceSize);
        }
        recyclerView.setPaddingBottom(spaceSize);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            // With a userName argument, the %name% placeholder in the resource string is replaced
            // by that name; otherwise the plain watchlists title is used.
            String title = getArguments().containsKey("userName") ? getString(R.string.watchlist_with_name).replace("%name%", getUserName()) : getString(R.string.watchlists);
            getView().<Toolbar>findViewById(R.id.toolbar).register(this).setTitle(title).hideSearchIcon();
        }
    }

    /**
     * Null arguments count as another user's collection here, although hasToolbar treats them as
     * showing a toolbar.
     */
    public boolean isOwnCollection() {
        return getArguments() != null && getArguments().getInt("userId") == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's arguments are handed to the factory that builds the view model, and the
        // provider keeps that instance for this fragment across view recreation.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(WatchlistCollectionViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar, the recycler layout is nested inside the outer toolbar layout; without
        // one, it stands alone.
        if (hasToolbar()) {
            return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
        }
        return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * Empty hook passed as the name dialog's callback; subclasses can override it to react to a
     * created watchlist.
     */
    protected void onCreated() {
    }

    protected void onWatchlistCreateClick() {
        WatchlistNameDialog.show(getContext(), getTabFragmentManager(), this::onCreated);
    }

    /**
     * Rebuilds the full list on each change: an empty own collection gives a create link, a space
     * and the no-watchlists text; an own collection with two watchlists gives a create-another
     * link, a space and both watchlists; an empty collection of another user gives only its
     * description.
     */
    protected void updateList() {
        List<Watchlist> watchlists = viewModel.getWatchlistCollectionLiveData().getValue();
        // Left as a raw List because links, spaces, descriptions and watchlists are mixed in one
        // adapter list.
        List items = new ArrayList<>();

        if (watchlists == null || watchlists.isEmpty()) {
            if (isOwnCollection()) {
                items.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_watchlist), true, false, v -> onWatchlistCreateClick()));
                items.add(new Space());
            }
            items.add(new Description(getString(isOwnCollection() ? R.string.no_watchlists : R.string.no_watchlists_other_user)));
        } else {
            if (isOwnCollection()) {
                items.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_another_watchlist), true, false, v -> onWatchlistCreateClick()));
                items.add(new Space());
            }
            items.addAll(watchlists);
        }
        recyclerView.getAdapter().submitList(items);
    }
}
