/*
 * Shows the top and flop instruments of one instrument as a sectioned list, with an optional
 * toolbar titled with its name. Arguments from newInstance reach the view model in onCreate, and
 * onViewCreated then sets up observers, toolbar and list. Each TopFlop value, and each ad-settings
 * change, goes through updateView. updateView flattens the value into one list, with a header
 * followed by instruments for each non-empty side.
 */
package de.jalnora.boersennews.market.index.topflop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class TopFlopFragment extends SerenityFragment {

    RecyclerView recyclerView;
    Toolbar toolbar;

    AdBannerManager adBannerManager;
    TopFlopViewModel viewModel;

    /**
     * The id is what the view model reads for its cache key, while the wrapped instrument is
     * unwrapped only for the toolbar title.
     */
    @NonNull
    public static TopFlopFragment newInstance(Instrument instrument, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("instrument", Parcels.wrap(instrument));
        arguments.putInt("instrumentId", instrument.getId());
        arguments.putBoolean("withToolbar", withToolbar);

        TopFlopFragment fragment = new TopFlopFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    protected Instrument getInstrument() {
        return (Instrument) Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    /**
     * Without arguments the toolbar is shown; otherwise the stored flag decides, and a missing key
     * reads as false.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        // Every new TopFlop value rebuilds the list while the view lifecycle lasts.
        viewModel.getTopFlopLiveData()
                .observe(getViewLifecycleOwner(),
                        topFlop -> updateView(topFlop));
        // Load handling observes the same live data, and the no-data string is its empty message.
        LoadHandling.forFragment(this, viewModel.getTopFlopLiveData())
                .setEmptyMessage(getString(R.string.no_data));

        // An ad-settings change resubmits the last value; a null value before the first load is
        // ignored by updateView.
        AdSettingsObservable.observe(getViewLifecycleOwner(),
                () -> updateView(viewModel.getTopFlopLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);
        // Unlike the constituent list, this one does not call autoScrollToTop.
        recyclerView.with(new BaseAdapter(this));
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        // Top padding is added only under a toolbar, while the bottom always gets the same
        // spacing.
        if (hasToolbar()) {
            recyclerView.setPaddingTop(padding);
        }
        recyclerView.setPaddingBottom(padding);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            // The %name% token in the title string is replaced by the instrument's shortest name.
            toolbar.register(this)
                    .setTitle(getString(R.string.top_flop_title_with_name).replace("%name%", getInstrument().getShortestName()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory passes the arguments on so that createWithArguments can read instrumentId.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments()))
                .get(TopFlopViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a toolbar, the list layout sits inside the outer toolbar layout; either layout must
        // provide R.id.recycler_list.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // updateView, which the observers call, needs recyclerView from initRecyclerList, and
        // initObservers needs viewModel from onCreate.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    @SuppressWarnings("unchecked")
    protected void updateView(final TopFlop topFlop) {
        // A null value, as before the first load, leaves the list as it is.
        if (topFlop == null) {
            return;
        }
        // Both getters return non-null lists, so the emptiness checks below cannot fail on null.
        final List<Instrument> top = topFlop.getTopList();
        final List<Instrument> flop = topFlop.getFlopList();
        // holds section headers and instruments
        final List items = new ArrayList<>();

        // A side with no instruments gets no header. For example, three top and zero flop
        // instruments give four items: one header and three instruments.
        if (!top.isEmpty()) {
            items.add(new SectionHeader(getString(R.string.top_title)));
            items.addAll(top);
        }
        // The flop header comes after all top instruments.
        if (!flop.isEmpty()) {
            final SectionHeader sectionHeader = new SectionHeader(getString(R.string.flop_title));
            sectionHeader.setHasNegativeColor(true);   // mark the flop section with the negative color
            items.add(sectionHeader);
            items.addAll(flop);
        }
        // The raw list mixes headers and instruments, so the adapter has to accept both item
        // types.
        recyclerView.getAdapter().submitList(items);
    }
}
