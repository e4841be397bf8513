package de.jalnora.boersennews.market.derivative.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.tracking.Tracker;
import de.jalnora.boersennews.view.description.Description;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * The fragment managing the content for the derivative list of an instrument.
 */
public class DerivativeListFragment extends SerenityFragment implements TrackableScreen {
    RecyclerView recyclerView;

    DerivativeListViewModel viewModel;
    @State
    DerivativeListSettings derivativeListSettings;


    /**
     * Creates a new instance of this fragment for a specific instrument.
     *
     * @param instrument  the instrument to load derivatives for
     * @param withToolbar if the fragment should show a toolbar
     * @return the new instance
     */
    public static DerivativeListFragment newInstance(Instrument instrument, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("instrument", Parcels.wrap(instrument));
        arguments.putBoolean("withToolbar", withToolbar);
        DerivativeListFragment derivativeListFragment = new DerivativeListFragment();
        derivativeListFragment.setArguments(arguments);
        return derivativeListFragment;
    }

    protected Instrument getInstrument() {
        return Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    protected Pageable getPageable() {
        // the view model live data object acts as the paging source
        return viewModel.getDerivativeListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String title = getString(R.string.tab_derivatives);
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, title);
    }

    public DerivativeListSettings getSettings() {
        // Created lazily from the instrument ISIN, unless Icepick has already restored it from
        // saved state.
        if (derivativeListSettings == null) {
            derivativeListSettings = DerivativeListSettings.createDefault(getInstrument().getIsin());
        }
        return derivativeListSettings;
    }

    /**
     * Checks if the fragment should show its own toolbar.
     *
     * @return <code>true</code> if there should be a toolbar
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initObservers() {
        // observe the live data for derivative list changes
        viewModel.getDerivativeListLiveData().getLoader().getState().observe(getViewLifecycleOwner(), (LoaderState loaderState) -> updateListLoadHandling());
        viewModel.getDerivativeListLiveData().observe(getViewLifecycleOwner(), derivativeItems -> updateList());
    }

    protected void initRecyclerList() {
        // initialize the recycler view with the derivative list adapter and infinite scroll
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The live data serves as the paging source for infinite scroll, so it must exist before
        // this runs; it is created in onCreate.
        recyclerView.with(new DerivativeListAdapter(this)).infinityScroll(getPageable()).autoScrollToTop();
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        if (hasToolbar()) {
            recyclerView.setPaddingTop(padding);
        }
        recyclerView.setPaddingBottom(padding);
    }

    protected void initToolbar() {
        // initialize the toolbar if there is any
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this)
                    .setTitle(getString(R.string.tab_derivatives));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize the view model to retrieve the data
        Bundle arguments = new Bundle();
        // getSettings() needs the arguments with "instrument" to be set already. After a restore,
        // the saved settings are used here as long as Icepick restored them before this point.
        arguments.putSerializable("derivativeListSettings", getSettings());
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(arguments))
                .get(DerivativeListViewModel.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // choose the correct layout for the fragment depending if it should have its own toolbar
        if (hasToolbar())
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .get();
        return Layout.forFragment(getContext())
                .resource(R.layout.recycler_list)
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize the fragment components
        initObservers();
        initToolbar();
        initRecyclerList();
        trackCertificateType();
    }

    public void trackCertificateType() {
        String certificateType;
        // Position 3 and any unknown position are both tracked as warrants.
        switch (getSettings().getTypePosition()) {
            case 1:
                certificateType = getString(R.string.knockouts_option);
                break;
            case 2:
                certificateType = getString(R.string.factor_option);
                break;
            case 3:
                certificateType = getString(R.string.warrants_option);
                break;
            default:
                certificateType = getString(R.string.warrants_option);
                break;
        }
        Tracker.with(getContext()).trackEvent("derivative_type", certificateType, "open");
    }

    protected void updateList() {
        List<Object> entries = new ArrayList<>();
        // The settings row always stays first, so the type and filter controls remain visible even
        // when the list is empty.
        entries.add(getSettings());
        // Raw cast; it assumes the live data holds DerivativeItem objects.
        List<DerivativeItem> items = (List) viewModel.getDerivativeListLiveData().getValue();
        if (items != null && items.size() > 0) {
            entries.addAll(items);
        } else {
            entries.add(new Description(getString(R.string.derivative_empty_message)));
        }
        recyclerView.getAdapter().submitList(entries);
    }

    protected void updateListLoadHandling() {
        // handle the loading of data
        if (!viewModel.getDerivativeListLiveData().isLoadingAdditively()) {
            List<Object> entries;
            Loader loader = viewModel.getDerivativeListLiveData().getLoader();
            // While loading, or after a failure, the rows are replaced by the settings row plus a
            // single loading or error item.
            if (loader.isLoading() || loader.hasFailed()) {
                entries = new ArrayList<>();
                entries.add(getSettings());
                if (loader.isLoading()) {
                    // create a dummy item to show the loading indicator
                    entries.add(new DerivativeLoadingItem());
                } else if (loader.hasFailed()) {
                    // create a dummy item to show an error view to the user explaining the connectivity status
                    ConnectivityInspector.Reason reason = ConnectivityInspector.get().getReason(getContext(), true);
                    entries.add(new Description(reason.getTitle() + ": " + reason.getMessage()));
                }
                recyclerView.getAdapter().submitList(entries);
            }
            // A canceled load restores the rows from the current value; otherwise the loading item
            // would stay on screen.
            if (loader.isCanceled()) {
                updateList();
            }
        }
    }

    public void updateSettings(DerivativeListSettings settings) {
        // Stored before it is passed on, so getSettings() returns the new value and Icepick saves
        // it.
        derivativeListSettings = settings;
        // update the view model with the new settings
        viewModel.getDerivativeListLiveData().updateSettings(getSettings());
    }
}
