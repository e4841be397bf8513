/*
 * Shows a bond's base data as a scrolling list of section headers and label/value rows. onCreate
 * gets a BondBaseDataViewModel built from the fragment arguments. onViewCreated then sets up the
 * ad manager, the observers, the optional toolbar and the recycler list, in that order. Every
 * value the view model's LiveData emits, and every ad-settings change, goes through updateView,
 * which rebuilds the whole row list and submits it to the adapter. hasToolbar decides both the
 * layout chosen in onCreateView and whether a toolbar title is set.
 */
package de.jalnora.boersennews.market.bond.basedata;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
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

public class BondBaseDataFragment extends SerenityFragment implements TrackableScreen {

    AdBannerManager adBannerManager;

    RecyclerView recyclerView;
    BondBaseDataViewModel viewModel;

    /**
     * Instances made here always carry withToolbar=false, so they render without their own
     * toolbar. No name argument is set, so the tracked screen name has no suffix.
     */
    public static BondBaseDataFragment newInstance(int instrumentId) {
        BondBaseDataFragment fragment = new BondBaseDataFragment();
        Bundle args = new Bundle();
        args.putInt("instrumentId", instrumentId);
        args.putBoolean("withToolbar", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String name = getArguments().getString("name");
        // For the name "Example" this gives "Anleihe Stammdaten Example"; with no name argument it
        // gives just "Anleihe Stammdaten".
        String screenName = "Anleihe" + " Stammdaten" + (name != null ? " " + name : "");
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, screenName);
    }

    public boolean hasToolbar() {
        // With no arguments bundle at all the toolbar is shown; otherwise the withToolbar flag
        // decides, and a missing flag reads as false.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        // LiveData delivers only while the view lifecycle is at least started. So registering
        // here, before initRecyclerList assigns recyclerView, does not reach updateView too early.
        viewModel.getBondBaseDataLiveData().observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getBondBaseDataLiveData());
        // On an ad-settings change the list is rebuilt from the last loaded value; before any load
        // that value is null and updateView ignores it.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getBondBaseDataLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(paddingBottom);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            ((Toolbar) getView().findViewById(R.id.toolbar)).register(this)
                    .setTitle(getString(R.string.basedata_title_with_name).replace("%name%", getArguments().getString("name")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle goes to the view model factory so the view model can read
        // instrumentId; the view model is scoped to this fragment and survives configuration
        // changes.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(BondBaseDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar, the recycler list layout is combined with the outer toolbar layout;
        // otherwise the recycler list layout is used alone.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateView(BondBaseData bondBaseData) {
        // A null value means nothing has loaded yet, and the list currently shown is left as it
        // is.
        if (bondBaseData != null) {
            List items = new ArrayList<>();

            TimeConverter c = TimeConverter.get();
            TimeParser p = TimeParser.get();

            items.add(new SectionHeader(getString(R.string.fact_basedata)));
            items.add(Fact.withValue(getString(R.string.fact_wkn),
                    bondBaseData.getWkn()));
            items.add(Fact.withValue(getString(R.string.fact_isin),
                    bondBaseData.getIsin()));
            items.add(Fact.withValue(getString(R.string.fact_bond_type),
                    bondBaseData.getType()));
            items.add(Fact.withValue(getString(R.string.fact_issuer),
                    bondBaseData.getIssuer()));
            items.add(Fact.withValue(getString(R.string.fact_issuer_type),
                    bondBaseData.getIssuerType()));
            items.add(Fact.withValue(getString(R.string.fact_nominal),
                    bondBaseData.getNominalValue(), 0));
            // The raw date string is parsed with TimeParser and then formatted as a date by
            // TimeConverter before display; the emission date below goes the same way.
            items.add(Fact.withValue(getString(R.string.fact_maturity_date),
                    c.date(p.dateTime(bondBaseData.getMaturityDate()))));

            items.add(new SectionHeader(getString(R.string.fact_emission_data)));
            // The emission price is passed with "%" as its unit instead of a currency.
            items.add(Fact.withCurrency(getString(R.string.fact_emission_quote),
                    bondBaseData.getEmissionQuote(), "%"));
            items.add(Fact.withValue(getString(R.string.fact_emission_date),
                    c.date(p.dateTime(bondBaseData.getEmissionDate()))));
            items.add(Fact.withShortValue(getContext(), getString(R.string.fact_emission_volume),
                    getString(R.string.fact_with_pieces),
                    bondBaseData.getEmissionVolume(), 2));

            // Each call replaces the previous list with the full new one, so rows never pile up
            // across updates.
            recyclerView.getAdapter().submitList(items);
        }
    }

}
