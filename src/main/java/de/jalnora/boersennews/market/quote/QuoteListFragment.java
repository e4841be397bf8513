/*
 * Shows one instrument's quotes across market places as a scrolling list, with a market volume
 * section first when volumes can be derived from the quotes. The fragment gets its
 * QuoteListViewModel in onCreate from the arguments bundle and inflates a layout with or without a
 * toolbar. In onViewCreated it wires up the LiveData, load handling, ad settings and the recycler
 * list. Each list emission and each ad settings change goes through updateView, which rebuilds the
 * whole item list and submits it to the adapter.
 */
package de.jalnora.boersennews.market.quote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class QuoteListFragment extends SerenityFragment implements TrackableScreen {

    RecyclerView recyclerView;
    AdBannerManager adBannerManager;
    QuoteListViewModel viewModel;
    Toolbar toolbar;

    /**
     * Fragments built here always have withToolbar set to false and carry no "name" argument, so
     * hasToolbar is false and the screen name gets no suffix.
     */
    public static QuoteListFragment newInstance(int instrumentId, Instrument.Type instrumentType) {
        Bundle arguments = new Bundle();
        arguments.putInt("instrumentId", instrumentId);
        arguments.putSerializable("instrumentType", instrumentType);
        arguments.putBoolean("withToolbar", false);

        QuoteListFragment fragment = new QuoteListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String instrumentTypeName =
                Instrument.getTypeName(getContext(), (Instrument.Type) getArguments().getSerializable("instrumentType"));

        // A missing "name" leaves the suffix empty; with name N the screen name reads "<type name>
        // Marktplätze N".
        String environment = getArguments().getString("name");
        environment = (environment != null ? " " + environment : "");
        String screenName = instrumentTypeName + " Marktpl\u00e4tze" + environment;


        return ScreenConfig
                .create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, screenName);
    }

    /**
     * With no arguments bundle at all the toolbar is shown; otherwise the withToolbar flag
     * decides, and Bundle.getBoolean yields false when the key is absent.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");

    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        viewModel.getQuoteListLiveData()
                .observe(getViewLifecycleOwner(), this::updateView);

        LoadHandling.forFragment(this, viewModel.getQuoteListLiveData());

        // Re-renders the latest quote list when ad settings change, because no new quote emission
        // arrives in that case.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> {
            updateView(viewModel.getQuoteListLiveData()
                               .getValue());
        });
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new QuoteListAdapter(this))
                .autoScrollToTop();
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this)
                    .setTitle(getString(R.string.market_place_title_with_name).replace("%name%", getArguments().getString("name")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory hands the fragment arguments to the view model, which reads instrumentId
        // from them to pick its LiveData.
        viewModel = ViewModelProviders
                .of(this, ViewModelFactory.withArguments(getArguments()))
                .get(QuoteListViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
        else {
            return Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // updateView needs the recycler view, and LiveData delivers to the observers only once the
        // view lifecycle is started, which happens after this method returns.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * A null list, or a recycler view without an adapter, leaves the shown items unchanged.
     */
    protected void updateView(List<Quote> quotes) {
        if (quotes != null) {
            QuoteListAdapter adapter = (QuoteListAdapter) recyclerView.getAdapter();

            if (adapter != null) {
                // Example: two volumes and three quotes give a header, the two volumes, a space,
                // the three quotes and a trailing space, eight items in all; with no volumes only
                // the quotes and one space are submitted.
                List<Object> items = new ArrayList<>();
                List<MarketVolume> volumes = MarketVolumeCalculator.get()
                        .getList(quotes);
                if (!volumes.isEmpty()) {
                    items.add(new SectionHeader(getString(R.string.market_volumes_title)));
                    items.addAll(volumes);
                    items.add(new Space());
                }
                items.addAll(quotes);
                items.add(new Space());

                adapter.submitList(items);
            }
        }
    }

}
