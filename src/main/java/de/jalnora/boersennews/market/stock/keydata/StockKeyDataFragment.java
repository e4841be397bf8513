/*
 * Shows the yearly key figures of one stock for a single chosen year, as a vertical list of facts.
 * newInstance stores the instrument id, name and a withToolbar flag in the arguments. onCreate
 * reads those arguments to build the view model. onViewCreated then sets up the ad manager, the
 * observers, the toolbar and the list. A new LiveData value, a change in ad settings or a year
 * picked in the YearSelect row all end in updateView, which rebuilds the whole list for
 * selectedYear. The landscape button hands the current data to a separate landscape screen.
 */
package de.jalnora.boersennews.market.stock.keydata;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.market.fact.yearselect.YearSelect;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class StockKeyDataFragment extends SerenityFragment implements TrackableScreen, YearSelect.Listener {
    /**
     * Set in onCreate, which runs before onViewCreated. The observers and getStockKeyData both
     * read it.
     */
    StockKeyDataViewModel viewModel;

    /**
     * The value 0 means no year has been chosen yet; updateView replaces it with the data's
     * default year. The Icepick companion class saves and restores it, so the choice survives
     * recreation.
     */
    @State
    int selectedYear;

    AdBannerManager adBannerManager;

    /**
     * Assigned in initRecyclerList; updateView writes into its adapter.
     */
    RecyclerView recyclerView;

    /**
     * withToolbar is stored as false, so hasToolbar returns false for every fragment built here.
     */
    public static StockKeyDataFragment newInstance(int instrumentId, String instrumentName) {
        StockKeyDataFragment fragment = new StockKeyDataFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("instrumentId", instrumentId);
        bundle.putString("name", instrumentName);
        bundle.putBoolean("withToolbar", false);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Reads the value newInstance wrote; Bundle.getInt returns 0 when the key is absent.
     */
    protected int getInstrumentId() {
        return getArguments().getInt("instrumentId");
    }

    protected String getInstrumentName() {
        return getArguments().getString("name");
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String instrumentName = getInstrumentName();
        // A name N gives "Aktie Kennzahlen N"; a null name gives just "Aktie Kennzahlen".
        String screenName = "Aktie" + " Kennzahlen" + (instrumentName != null? " " + instrumentName : "");

        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, screenName);
    }

    /**
     * Returns whatever the LiveData holds right now, which is null until a first value arrives.
     */
    protected StockKeyData getStockKeyData() {
        return viewModel.getStockKeyDataLiveData().getValue();
    }

    /**
     * True when the fragment has no arguments at all. Otherwise it depends on the withToolbar
     * flag, and Bundle.getBoolean yields false when that key is missing.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    /**
     * All three registrations are bound to the view lifecycle, so they end when the view is
     * destroyed. An ad-settings change re-renders the current value without loading new data.
     */
    protected void initObservers() {
        viewModel.getStockKeyDataLiveData().observe(getViewLifecycleOwner(), this::updateView);

        LoadHandling.forFragment(this, viewModel.getStockKeyDataLiveData());

        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> {
            updateView(viewModel.getStockKeyDataLiveData().getValue());
        });
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        // Bottom padding comes from the shared space dimension, so the last row is not flush with
        // the edge.
        int spaceInPx = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(spaceInPx);
    }

    protected void initToolbar() {
        // The title text replaces the %name% placeholder with the instrument name.
        if (hasToolbar()) {
            ((Toolbar) getView().findViewById(R.id.toolbar)).register(this)
                .setTitle(getString(R.string.keydata_title_with_name).replace("%name%", getInstrumentName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory passes the fragment arguments to StockKeyDataViewModel.createWithArguments,
        // which reads instrumentId from them.
        ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
        // Scoping the view model to this fragment keeps it across configuration changes instead of
        // building a new LiveData each time.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(StockKeyDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int innerLayout = R.layout.recycler_list;
        // With a toolbar, the list layout is nested inside the toolbar layout; without one, the
        // list layout stands alone.
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, innerLayout)
                .handlerLayouts().get();
        } else {
            return Layout.forFragment(getContext())
                .resource(innerLayout)
                .handlerLayouts().get();
        }
    }

    @Override
    public void onLandscapeButtonClick() {
        // Passes the current value, which may still be null if nothing has loaded yet.
        Navigator.get().openStockKeyDataLandscape(getContext(), getInstrumentId(), getInstrumentName(), getStockKeyData());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observers are registered before recyclerView is assigned. LiveData only delivers to
        // observers whose owner is at least started, which happens after this method returns, so
        // updateView finds the list ready.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    @Override
    public void onYearSelect(int year) {
        // The year is stored first because updateView reads selectedYear when it builds every row.
        selectedYear = year;
        updateView(getStockKeyData());
    }

    protected void updateView(StockKeyData stockKeyData) {
        // A null value, as before the first load, leaves the list as it is.
        if (stockKeyData == null) { return; }

        // This fills the year only once. With selectedYear 0 and a default year Y it becomes Y;
        // later reloads keep Y or the user's choice.
        selectedYear = selectedYear == 0? stockKeyData.getDefaultYear() : selectedYear;
        String currencySymbol = CurrencyConverter.get().getSymbol(stockKeyData.getCurrency());
        // A raw list mixing YearSelect, SectionHeader and Fact items, shown in insertion order.
        List factList = new ArrayList<>();

        // This fragment is the listener, so a year picked in the row calls onYearSelect and
        // re-renders.
        YearSelect yearSelect = new YearSelect(stockKeyData.getYearList(), selectedYear, this);
        factList.add(yearSelect);

        factList.add(new SectionHeader(getString(R.string.fact_rating_indicators)));
        // The trailing number argument is 2 for plain and short values and 1 for percentages, as
        // passed here and in the landscape view.
        factList.add(Fact.withCurrency(getString(R.string.fact_earnings_per_share), stockKeyData.getEarningsPerShare(selectedYear), currencySymbol));
        factList.add(Fact.withValue(getString(R.string.fact_kgv), stockKeyData.getKgv(selectedYear), 2));
        factList.add(Fact.withValue(getString(R.string.fact_kuv), stockKeyData.getKuv(selectedYear), 2));

        factList.add(new SectionHeader(getString(R.string.fact_dividends)));
        factList.add(Fact.withCurrency(getString(R.string.fact_dividend_per_share), stockKeyData.getDividendPerShare(selectedYear), currencySymbol));
        factList.add(Fact.withPercentage(getString(R.string.fact_dividend_yield), stockKeyData.getDividendYield(selectedYear), 1));

        factList.add(new SectionHeader(getString(R.string.fact_guv)));
        // The unit label is the fact_with_currency text with %currency% replaced by the currency
        // symbol.
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_turnover), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getTurnover(selectedYear), 2));
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_earnings_before_tax), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getEarningsBeforeTax(selectedYear), 2));
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_taxes), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getTaxes(selectedYear), 2));
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_ebit), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getEbit(selectedYear), 2));
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_ebitda), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getEbitDa(selectedYear), 2));
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_cashflow), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getCashFlow(selectedYear), 2));
        factList.add(Fact.withShortValue(getContext(), getString(R.string.fact_payout), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getPayout(selectedYear), 2));

        factList.add(new SectionHeader(getString(R.string.fact_balance_figures)));
        factList.add(Fact.withPercentage(getString(R.string.fact_equity_ratio), stockKeyData.getEquityRatio(selectedYear), 1));
        factList.add(Fact.withPercentage(getString(R.string.fact_debt_to_equity_ratio), stockKeyData.getDebtToEquityRatio(selectedYear), 1));
        factList.add(Fact.withPercentage(getString(R.string.fact_return_on_capital), stockKeyData.getReturnOnCapital(selectedYear), 1));
        factList.add(Fact.withPercentage(getString(R.string.fact_return_on_total_capital), stockKeyData.getReturnOnTotalCapital(selectedYear), 1));

        // A new list is submitted on every call, replacing the whole content of the adapter.
        recyclerView.getAdapter().submitList(factList);
    }
}
