/*
 * Shows a stock's key figures as a scrolling list of sections. newInstance packs the instrument id
 * and name into the arguments, onCreate obtains a StockKeyDataViewModel from them, and
 * onViewCreated sets up the ad banner manager, observers, toolbar and list. Each new StockKeyData
 * value from the view model's LiveData, and each ad-settings change, runs updateView, which
 * rebuilds the whole item list and submits it to the adapter.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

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

public class StockKeyDataFragment extends SerenityFragment implements TrackableScreen {

    AdBannerManager adBannerManager;

    RecyclerView recyclerView;

    StockKeyDataViewModel viewModel;

    /**
     * The keys instrumentId and name must match those read by StockKeyDataViewModel and by this
     * class; name may be null.
     */
    public static StockKeyDataFragment newInstance(int instrumentId, String name) {
        StockKeyDataFragment fragment = new StockKeyDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("instrumentId", instrumentId);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the tracking title from the name argument, e.g. "Aktie Kennzahlen Foo" for the name
     * Foo, and "Aktie Kennzahlen" with no trailing space when name is null.
     */
    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String name = getArguments().getString("name");
        String title = "Aktie"
            + " Kennzahlen"
            + (name != null ? " " + name : "");
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, title);
    }

    protected void initManagers() {
        adBannerManager = new AdBannerManager(getContext(), R.string.ad_banner_market_stock);
    }

    /**
     * Observers are tied to the view lifecycle, so they are dropped when the view is destroyed and
     * registered again on each onViewCreated.
     */
    protected void initObservers() {
        viewModel.getStockKeyDataLiveData().observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getStockKeyDataLiveData());
        // Re-renders the last loaded value when ad settings change; that value may still be null,
        // which updateView ignores.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getStockKeyDataLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.list);
        recyclerView
            .with(new BaseAdapter(this))
            .autoScrollToTop();
        recyclerView.setPaddingBottom(getResources().getDimensionPixelSize(R.dimen.space));
    }

    /**
     * The name falls back to an empty string because String.replace throws on a null replacement.
     */
    protected void initToolbar() {
        ((Toolbar) getView().findViewById(R.id.toolbar))
            .register(this)
            .setTitle(getString(R.string.keydata_title_with_name).replace("%name%", getArguments().getString("name") != null ? getArguments().getString("name") : ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is given the fragment arguments so the view model can read the instrument
        // id. ViewModelProviders scopes the view model to this fragment, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(StockKeyDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout, R.layout.recycler_list)
            .handlerLayouts()
            .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Managers come before observers because updateView uses adBannerManager and recyclerView.
        // LiveData delivers values only once the view lifecycle is started, which happens after
        // this method has set up the list.
        super.onViewCreated(view, savedInstanceState);
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * A null value leaves the current list untouched. Sections appear in the order rating
     * indicators, dividends, earnings, balance, each only when its object is non-null, and each
     * starts with a SectionHeader whose %year% is replaced by that section's year.
     */
    protected void updateView(StockKeyData stockKeyData) {
        if (stockKeyData != null) {
            List itemList = new ArrayList<>();
            if (stockKeyData.getRatingIndicator() != null) {
                itemList.add(new SectionHeader(getString(R.string.fact_rating_indicators_year).replace("%year%", stockKeyData.getRatingIndicator().getYear())));
                itemList.add(Fact.withCurrency(getString(R.string.fact_earnings_per_share), stockKeyData.getRatingIndicator().getEarningsPerShare(), stockKeyData.getCurrency()));
                itemList.add(Fact.withValue(getString(R.string.fact_kgv), stockKeyData.getRatingIndicator().getKgv(), 2));
                itemList.add(Fact.withValue(getString(R.string.fact_kuv), stockKeyData.getRatingIndicator().getKuv(), 2));
            }
            if (stockKeyData.getDividend() != null) {
                itemList.add(new SectionHeader(getString(R.string.fact_dividends_year).replace("%year%", stockKeyData.getDividend().getYear())));
                itemList.add(Fact.withCurrency(getString(R.string.fact_dividend_per_share), stockKeyData.getDividend().getDividendPerShare(), stockKeyData.getCurrency()));
                itemList.add(Fact.withPercentage(getString(R.string.fact_dividend_yield), stockKeyData.getDividend().getDividendYield(), 1));
            }
            // The banner request comes after the dividend section, so adBannerManager sees only
            // the items added so far.
            adBannerManager.insertBanner(itemList, 101);
            if (stockKeyData.getEarning() != null) {
                itemList.add(new SectionHeader(getString(R.string.fact_guv_year).replace("%year%", stockKeyData.getEarning().getYear())));
                // Every earnings row uses the fact_with_currency label with %currency% replaced by
                // getCurrency(), which is never null because StockKeyData falls back to EUR.
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_turnover), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getTurnover(), 2));
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_earnings_before_tax), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getEarningsBeforeTax(), 2));
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_taxes), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getTax(), 2));
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_ebit), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getEbit(), 2));
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_ebitda), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getEbitDa(), 2));
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_cashflow), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getCashFlow(), 2));
                itemList.add(Fact.withShortValue(getContext(), getString(R.string.fact_payout), getString(R.string.fact_with_currency).replace("%currency%", stockKeyData.getCurrency()), stockKeyData.getEarning().getPayout(), 2));
            }
            if (stockKeyData.getBalance() != null) {
                // Balance.getYear can return null, so the empty-string fallback is applied here
                // before String.replace.
                String balanceYear = stockKeyData.getBalance().getYear();
                itemList.add(new SectionHeader(getString(R.string.fact_balance_figures_year).replace("%year%", balanceYear != null ? balanceYear : "")));
                // These getters already divide by 100, so a stored 45.0 arrives here as 0.45.
                itemList.add(Fact.withPercentage(getString(R.string.fact_equity_ratio), stockKeyData.getBalance().getRelativeEquityRatio(), 1));
                itemList.add(Fact.withPercentage(getString(R.string.fact_debt_to_equity_ratio), stockKeyData.getBalance().getDebtToEquityRatio(), 1));
                itemList.add(Fact.withPercentage(getString(R.string.fact_return_on_capital), stockKeyData.getBalance().getReturnOnCapital(), 1));
                itemList.add(Fact.withPercentage(getString(R.string.fact_return_on_total_capital), stockKeyData.getBalance().getReturnOnTotalCapital(), 1));
            }
            // The list is replaced whole on each update, even when no section was present.
            recyclerView.getAdapter().submitList(itemList);
        }
    }

}
