/*
 * Displays the fund market as a scrolling list. FundListViewModel supplies a FundListLiveData, and
 * each FundOverview it emits is rebuilt into headed instrument sections with an ad block after the
 * stock funds, then submitted to the recycler adapter. The same rebuild runs when ad settings
 * change. A flag in the fragment arguments decides whether a toolbar and its outer layout are
 * used.
 */
package de.jalnora.boersennews.market.fund;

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
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class FundListFragment extends SerenityFragment implements TrackableScreen
{
    FundListViewModel viewModel;
    RecyclerView recyclerView;
    AdBannerManager adBannerManager;

    /**
     * Use this factory so the withToolbar flag is stored in the arguments, which are kept when the
     * fragment is recreated and are read by hasToolbar.
     */
    public static FundListFragment newInstance(boolean withToolbar)
    {
        Bundle args = new Bundle();
        args.putBoolean("withToolbar", withToolbar);

        FundListFragment fragment = new FundListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header and the funds are added only when there are funds, so an empty category leaves no
     * lone heading.
     */
    protected void addFundList(List list, List<Instrument> fundList, String header)
    {
        if (!fundList.isEmpty())
        {
            list.add(new SectionHeader(header));
            list.addAll(fundList);
        }
    }

    @Override
    public ScreenConfig getScreenConfig(Context context)
    {
        return ScreenConfig.create(
                AgofConfig.Category.MARKET,
                AgofConfig.Creator.EDITORIAL,
                "Fonds");
    }

    public boolean hasToolbar()
    {
        // A fragment without arguments defaults to showing the toolbar.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers()
    {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers()
    {
        viewModel.getFundListLiveData().observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getFundListLiveData())
                .setEmptyMessage(getString(R.string.no_data));
        // A change in ad settings rebuilds the list from the last loaded overview without a new
        // request; before the first load the value is null and updateView does nothing.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () ->
                updateView(viewModel.getFundListLiveData().getValue()));
    }

    protected void initRecyclerList()
    {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(new BaseAdapter(this))
                .autoScrollToTop();

        int spaceInset = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(spaceInset);
    }

    protected void initToolbar()
    {
        if (hasToolbar())
        {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar
                    .register(this)
                    .setTitle(R.string.fund_market);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the fragment, so it and its LiveData survive recreation of
        // the view.
        viewModel = ViewModelProviders.of(this).get(FundListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initToolbar repeats this check, so the toolbar is looked up only when the layout with a
        // toolbar was inflated.
        if (hasToolbar())
        {
            return Layout
                    .forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts().get();
        }

        return Layout
                .forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts().get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The ad manager is created before the observers because updateView uses it. The observers
        // are tied to the view lifecycle, so values arrive only once that lifecycle has started,
        // after initRecyclerList has run.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateView(FundOverview fundOverview)
    {
        if (fundOverview != null)
        {
            // Stock funds come first, then the ad block between two spacers, then the money
            // market, mixed, pension and ETF sections; empty categories drop out, so with no stock
            // funds the ad block comes ahead of every section.
            ArrayList list = new ArrayList();

            addFundList(list, fundOverview.getStockFunds(), getString(R.string.stock_funds));
            adBannerManager.insertSpace(list);
            adBannerManager.insertBanner(list, R.string.ad_banner_market, 1);
            adBannerManager.insertSpace(list);
            addFundList(list, fundOverview.getMoneyMarketFunds(), getString(R.string.money_market_funds));
            addFundList(list, fundOverview.getMixedFunds(), getString(R.string.mixed_funds));
            addFundList(list, fundOverview.getPensionFunds(), getString(R.string.pension_funds));
            addFundList(list, fundOverview.getEtf(), getString(R.string.top_etf));

            recyclerView.getAdapter().submitList(list);
        }
    }
}
