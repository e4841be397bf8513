/*
 * Shows the paged list of investors in one instrument, sorted by a user-chosen option. onCreate
 * builds the view model from the fragment arguments, which must carry the instrumentId set by
 * newInstance. onViewCreated then sets a default sort, attaches observers and wires the recycler
 * view to the same live data. Every data change and every ad settings change rebuilds the adapter
 * list as sort header, spacer and then the investors, and choosing a sort stores it on the live
 * data, which asks for a fresh first page.
 */
package de.jalnora.boersennews.market.investor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.list.MarketListOptionsBuilder;
import de.jalnora.boersennews.market.list.Sortable;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketInvestorListFragment extends SerenityFragment implements Sortable, TrackableScreen {

    protected RecyclerView recyclerView;
    MarketInvestorListViewModel viewModel;

    /**
     * Use this factory rather than the constructor: the view model reads instrumentId from these
     * arguments, and a missing key would yield 0 from Bundle.getInt.
     */
    public static MarketInvestorListFragment newInstance(int instrumentId) {
        Bundle arguments = new Bundle();
        arguments.putInt("instrumentId", instrumentId);

        MarketInvestorListFragment fragment = new MarketInvestorListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    protected Pageable getPageable() {
        return viewModel.getMarketInvestorListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.MARKET,
                AgofConfig.Creator.USER,
                "Investorenliste"
        );
    }

    protected void initObservers() {
        viewModel.getMarketInvestorListLiveData().observe(getViewLifecycleOwner(), this::onListChanged);

        // Lets the shared load handling show the group icon and the no-investors text when a
        // loaded list is empty.
        LoadHandling.forFragment(this, viewModel.getMarketInvestorListLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_investors));

        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> {
            // Skips the rebuild before the first load, because updateView adds the list with
            // addAll and would fail on a null value.
            if (viewModel.getMarketInvestorListLiveData().getValue() != null) {
                updateView(viewModel.getMarketInvestorListLiveData().getValue());
            }
        });
    }

    protected void initSortOption() {
        // Sets the default only when no sort exists, so a sort kept in the view model across
        // recreation survives; update and loadPage both read sortOption.getKey(), so a sort must
        // be set before any load.
        if (viewModel.getMarketInvestorListLiveData().getSortOption() == null) {
            viewModel.getMarketInvestorListLiveData().setSortOption(
                    MarketListOptionsBuilder.with(getContext()).buildOption("investedSinceDesc"));
        }
    }

    protected void initViews() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The same live data serves as the Pageable source for endless scrolling, so pages loaded
        // by scrolling land in the list the observers watch.
        recyclerView.with(new BaseAdapter(this))
                .infinityScroll(getPageable())
                .autoScrollToTop();
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(space);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()))
                .get(MarketInvestorListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    protected void onListChanged(List<MarketInvestor> list) {
        updateView(list);
    }

    @Override
    public void onSortOptionSelected(SortOption sortOption) {
        viewModel.getMarketInvestorListLiveData().setSortOption(sortOption);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the sort is set before observing the live data can make it active and
        // start loading, and initViews needs the view that getView returns once onCreateView has
        // run.
        initSortOption();
        initObservers();
        initViews();
    }

    protected void updateView(List<MarketInvestor> investors) {
        List<Object> items = new ArrayList<>();
        // The header is rebuilt from the current sort option on each update, so it reflects the
        // latest choice; with three investors the adapter gets five items, header and spacer
        // first.
        items.add(MarketListOptionsBuilder.with(getContext()).build(viewModel.getMarketInvestorListLiveData().getSortOption()));
        items.add(new Space());
        items.addAll(investors);
        recyclerView.getAdapter().submitList(items);
    }
}
