/*
 * Shows a derivative's base data as a sectioned list. newInstance stores the instrument id and
 * turns off the toolbar, and onCreate gets the view model, which binds a cached live data for that
 * id. onViewCreated then observes that live data and sets up the toolbar and the list. Each new
 * value is flattened into header and fact rows and submitted to the adapter. Load handling on the
 * same live data shows a "no data" message when the data reports empty.
 */
package de.jalnora.boersennews.market.derivative.basedata;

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

public class DerivativeBaseDataFragment extends SerenityFragment implements TrackableScreen {

    DerivativeBaseDataViewModel viewModel;

    RecyclerView recyclerView;

    public static DerivativeBaseDataFragment newInstance(int instrumentId) {
        DerivativeBaseDataFragment fragment = new DerivativeBaseDataFragment();
        Bundle args = new Bundle();
        args.putInt("instrumentId", instrumentId);
        // Fragments created here never show a toolbar; hasToolbar is true only with no arguments
        // or an explicit true flag.
        args.putBoolean("withToolbar", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Reads an optional "name" argument; when it is absent the section is just "Derivat
        // Stammdaten".
        String derivativeName = getArguments().getString("name");
        String section = "Derivat" + " Stammdaten" + (derivativeName != null ? " " + derivativeName : "");
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, section);
    }

    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initObservers() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed
        // and adds it again when the view is recreated.
        viewModel.getDerivativeBaseData().observe(getViewLifecycleOwner(), this::onBaseDataChanged);

        (LoadHandling.forFragment(this, viewModel.getDerivativeBaseData()))
                .setEmptyMessage(getString(R.string.no_data));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this));
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(padding);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            // Needs the "name" argument when a toolbar is shown: a null name makes replace throw a
            // NullPointerException.
            toolbar.register(this).setTitle(getString(R.string.basedata_title_with_name).replace("%name%", getArguments().getString("name")));
        }
    }

    /**
     * A null value is ignored, so the list keeps its previous content.
     */
    protected void onBaseDataChanged(DerivativeBaseData derivativeBaseData) {
        if (derivativeBaseData != null) {
            List<Object> content = new ArrayList<>();
            // Sections come in the order name, description, base data, each only when present.
            // Example: data with no name or description and two key values gives one base-data
            // header followed by the facts built from those two entries.
            if (derivativeBaseData.hasName()) {
                content.add(new SectionHeader(getString(R.string.fact_official_name)));
                content.add(Fact.withText(derivativeBaseData.getName()));
            }
            if (derivativeBaseData.hasDescription()) {
                content.add(new SectionHeader(getString(R.string.fact_description)));
                content.add(Fact.withText(derivativeBaseData.getDescription()));
            }
            if (!derivativeBaseData.getKeyValueList().isEmpty()) {
                content.add(new SectionHeader(getString(R.string.fact_basedata)));
                content.addAll(Fact.fromKeyValueList(derivativeBaseData.getKeyValueList()));
            }
            (recyclerView.getAdapter()).submitList(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModelFactory factory = ViewModelFactory.withArguments(getArguments());
        // The factory hands the arguments to the view model, which reads the instrument id from
        // them.
        viewModel = ViewModelProviders.of(this, factory).get(DerivativeBaseDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar, the list layout is wrapped in the outer toolbar layout; otherwise the
        // list layout is used alone.
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
        } else {
            return Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list).handlerLayouts().get();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are registered before the list is set up. LiveData delivers values only once
        // the view lifecycle is started, which is after this method returns, so recyclerView is
        // already set when onBaseDataChanged first runs.
        initObservers();
        initToolbar();
        initRecyclerList();
    }
}
