package de.jalnora.boersennews.market.derivative.keydata;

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

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment managing the content for the derivative key data.
 */
public class DerivativeKeyDataFragment extends SerenityFragment implements TrackableScreen {
    RecyclerView recyclerView;
    DerivativeKeyDataViewModel viewModel;

    /**
     * Creates a new instance of this fragment for a specific derivative.
     *
     * @param instrumentId the instrumentId of the derivative to load data for
     * @return the new instance
     */
    public static DerivativeKeyDataFragment newInstance(int instrumentId) {
        DerivativeKeyDataFragment derivativeKeyDataFragment = new DerivativeKeyDataFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("instrumentId", instrumentId);
        arguments.putBoolean("withToolbar", false);
        derivativeKeyDataFragment.setArguments(arguments);
        return derivativeKeyDataFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // "name" is never put into the arguments by newInstance, so the title only carries a name
        // when another caller adds it.
        String derivativeName = getArguments().getString("name");
        String title = "Derivat" + " Kennzahlen" +
                (derivativeName != null ? " " + derivativeName : "");
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, title);
    }

    /**
     * Checks if the fragment should show its own toolbar.
     *
     * @return <code>true</code> if there should be a toolbar
     */
    public boolean hasToolbar() {
        // Without arguments the fragment shows its own toolbar; newInstance always sets
        // withToolbar to false.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * Must run after the view exists, since it observes with the view lifecycle owner.
     */
    protected void initObservers() {
        // observe the live data for derivative key data changes
        viewModel.getDerivativeKeyDataLiveData().observe(getViewLifecycleOwner(), this::onKeyDataChanged);
        // observe the live data for derivative loading handling feedback messages
        LoadHandling.forFragment(this, viewModel.getDerivativeKeyDataLiveData())
                .setEmptyMessage(getString(R.string.no_data));
    }

    protected void initRecyclerList() {
        // initialize the recycler view with the base adapter
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this));
        recyclerView.setPaddingBottom(getResources().getDimensionPixelSize(R.dimen.space));
    }

    protected void initToolbar() {
        // initialize the toolbar if there is any
        if(hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            // Requires a non-null "name" argument whenever the toolbar is shown, because replace()
            // throws on a null replacement.
            toolbar.register(this)
                    .setTitle(getString(R.string.keydata_title_with_name).replace("%name%", getArguments().getString("name")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize the view model to retrieve the data
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments()))
                .get(DerivativeKeyDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // choose the correct layout for the fragment depending if it should have its own toolbar
        if(hasToolbar())
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        return Layout.forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    /**
     * Builds the displayed rows: a section header and its facts for key data, then the same for
     * performance data; a section whose list is empty is left out entirely.
     */
    protected void onKeyDataChanged(DerivativeKeyData data) {
        // ignore updates without data
        if(data != null) {
            // populate the view model live data values to be shown by the recycler view
            List<Object> entries = new ArrayList<>();
            if (!data.getKeyDataList().isEmpty()) {
                entries.add(new SectionHeader(getString(R.string.fact_keydata)));
                entries.addAll(Fact.fromKeyValueList(data.getKeyDataList()));
            }
            if (!data.getPerformanceDataList().isEmpty()) {
                entries.add(new SectionHeader(getString(R.string.fact_performance_data)));
                entries.addAll(Fact.fromKeyValueList(data.getPerformanceDataList()));
            }
            // When both lists are empty an empty list is submitted, which leaves the empty message
            // from LoadHandling visible.
            recyclerView.getAdapter().submitList(entries);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initialize the fragment components
        initObservers();
        // The observers are registered before the recycler view is set up; this only works if no
        // value is delivered before initRecyclerList runs, because onKeyDataChanged needs
        // recyclerView.
        initToolbar();
        initRecyclerList();
    }
}
