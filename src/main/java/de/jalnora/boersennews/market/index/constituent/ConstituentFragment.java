/*
 * Shows the constituents of one instrument as a scrolling list, with an optional toolbar titled
 * with that instrument's name. newInstance stores the instrument, its id and the toolbar choice as
 * arguments. onCreate passes those arguments to the view model, which picks the live data by id.
 * onViewCreated then sets up observers, toolbar and list. Each value from the live data, and each
 * ad-settings change, goes through updateView into the list adapter.
 */
package de.jalnora.boersennews.market.index.constituent;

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

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ConstituentFragment extends SerenityFragment {

    RecyclerView recyclerView;
    Toolbar toolbar;

    AdBannerManager adBannerManager;
    ConstituentViewModel viewModel;


    /**
     * Both the wrapped instrument and its id are stored. The id is what the view model reads for
     * its cache key, while the instrument is unwrapped here only for the toolbar title.
     */
    @NonNull
    public static ConstituentFragment newInstance(Instrument instrument, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("instrument", Parcels.wrap(instrument));
        arguments.putInt("instrumentId", instrument.getId());
        arguments.putBoolean("withToolbar", withToolbar);

        ConstituentFragment fragment = new ConstituentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Unwraps the Parceler wrapper that newInstance put into the arguments, so it needs the
     * arguments that newInstance sets.
     */
    @NonNull
    protected Instrument getInstrument() {
        return (Instrument) Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    /**
     * A fragment without arguments shows the toolbar by default; otherwise the stored flag
     * decides, and a missing key reads as false.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    @SuppressWarnings("unchecked")
    protected void initObservers() {
        // Every new list value is pushed to the adapter for as long as the view lifecycle lasts.
        viewModel.getConstituentLiveData()
                .observe(getViewLifecycleOwner(),
                        instruments -> updateView(instruments));
        // Load handling observes the same live data, and the no-data string is set as its empty
        // message.
        LoadHandling.forFragment(this, viewModel.getConstituentLiveData())
                .setEmptyMessage(getString(R.string.no_data));

        // On an ad-settings change the last value is resubmitted so the list is rebuilt; before
        // the first load that value is null, which updateView ignores.
        AdSettingsObservable.observe(getViewLifecycleOwner(),
                () -> updateView(viewModel.getConstituentLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);
        // Unlike the top/flop list, this list also calls autoScrollToTop on its adapter setup.
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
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
            // The title string contains a %name% token, which is replaced by the instrument's
            // shortest name.
            toolbar.register(this)
                    .setTitle(getString(R.string.constituent_title_with_name).replace("%name%", getInstrument().getShortestName()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory gets the fragment's arguments so that the view model's createWithArguments
        // can read instrumentId from them.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments()))
                .get(ConstituentViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a toolbar, the list layout is placed inside the outer toolbar layout; without one,
        // only the list layout is used. Both must contain R.id.recycler_list.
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
        // initObservers relies on viewModel from onCreate, and updateView, which the observers
        // call, relies on recyclerView from initRecyclerList.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    // null is allowed
    protected void updateView(final List<Instrument> instruments) {
        // A null value, as before the first load, leaves the current list as it is.
        if (instruments == null) {
            return;
        }
        // A fresh list is built on each call, so the adapter never holds the live data's own list
        // instance.
        final List<Instrument> items = new ArrayList<>();
        items.addAll(instruments);
        recyclerView.getAdapter().submitList(items);
    }
}
