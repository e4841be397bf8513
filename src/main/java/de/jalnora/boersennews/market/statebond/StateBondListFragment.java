/*
 * Shows the state-bond market as one scrolling list of titled sections with an ad banner. In
 * onCreate it gets the view model, and in onViewCreated it wires the banner manager, observers,
 * toolbar and recycler in that order. Each overview delivered by the live data, and each change of
 * ad settings, makes updateView rebuild a flat list of section headers, spacers, banner and bonds
 * and submit it to the adapter.
 */
package de.jalnora.boersennews.market.statebond;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class StateBondListFragment extends SerenityFragment implements TrackableScreen {

    AdBannerManager adBannerManager;
    RecyclerView recyclerView;
    StateBondListViewModel viewModel;

    /**
     * Appends a header and then every bond of one section to the mixed, untyped list; an empty
     * section adds nothing at all, not even its header. Example: three bonds give four entries. It
     * also sets the best-sales flag on each bond object, so the same objects carry that flag
     * wherever else they are shown.
     */
    protected void addBondList(List list, List<StateBond> stateBonds, String title, boolean isBestsales) {

        if (stateBonds.isEmpty()) {
            return;
        }

        list.add(new SectionHeader(title));

        for (StateBond stateBond : stateBonds) {
            stateBond.setHasBestSales(isBestsales);
            list.add(stateBond);
        }
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Tracking configuration: market category, editorial creator, screen name
        // "Staatsanleihen".
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, "Staatsanleihen");
    }

    protected void initManagers() {
        //Ad banner manager
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {

        // updateView uses adBannerManager, so initManagers has to run before these observers are
        // registered.
        viewModel.getStateBondListLiveData().observe(getViewLifecycleOwner(), this::updateView);
        // Binds the loading, error and empty states to the same live data and shows no_data when
        // its isEmpty reports true.
        LoadHandling.forFragment(this, viewModel.getStateBondListLiveData())
                .setEmptyMessage(getString(R.string.no_data));

        // Rebuilds the list from the current value when the ad settings change. A null value
        // passes through as a no-op in updateView.
        AdSettingsObservable.observe(getViewLifecycleOwner(),
                () -> updateView(viewModel.getStateBondListLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The adapter is created here, and updateView reads it back through
        // recyclerView.getAdapter().
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        // Adds a standard space below the last row so the end of the list is not flush with the
        // screen edge.
        recyclerView.setPaddingBottom(space);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(R.string.state_bond_market);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the view model and its live data outlive a recreated view.
        viewModel = ViewModelProviders.of(this).get(StateBondListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Combines the toolbar shell with the recycler content and adds the library's handler
        // layouts, which LoadHandling presumably fills.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * A null overview leaves the list that is already shown unchanged. Otherwise the list is
     * rebuilt from scratch in a fixed order: two-year section, spacer, banner, spacer, five-year
     * section, ten-year section, best-sales section. An empty two-year section therefore puts the
     * banner block at the top of the list.
     */
    protected void updateView(StateBondOverview stateBondOverview) {

        if (stateBondOverview != null) {
            ArrayList list = new ArrayList();

            //2-Year State Bonds
            addBondList(list, stateBondOverview.getTwoYears(), getString(R.string.two_years_state_bonds), false);
            adBannerManager.insertSpace(list);
            adBannerManager.insertBanner(list, R.string.ad_banner_market, 1);
            adBannerManager.insertSpace(list);

            //5-Year State Bonds
            addBondList(list, stateBondOverview.getFiveYears(), getString(R.string.five_years_state_bonds), false);

            //10-Year State Bonds
            addBondList(list, stateBondOverview.getTenYears(), getString(R.string.ten_years_state_bonds), false);

            //Best-Sales
            addBondList(list, stateBondOverview.getBestSales(), getString(R.string.best_sales_bonds), true);

            // Hands over the freshly built list; the previous list is not modified.
            recyclerView.getAdapter().submitList(list);
        }
    }
}
