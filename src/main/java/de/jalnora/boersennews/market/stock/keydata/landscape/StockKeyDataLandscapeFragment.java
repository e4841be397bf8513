/*
 * Shows a stock's key figures as a table over several years, in landscape. It uses the
 * StockKeyData passed in its arguments and loads nothing from the network. updateView creates a
 * header for each section and a FactSeries for each figure. One loop over the year list then adds
 * a year to each header and a fact for that year to each series. The rows are finally listed in
 * section order, followed by a legend text, and submitted to the list.
 */
package de.jalnora.boersennews.market.stock.keydata.landscape;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.market.fact.series.FactSeries;
import de.jalnora.boersennews.market.fact.series.FactSeriesHeader;
import de.jalnora.boersennews.market.stock.keydata.StockKeyData;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class StockKeyDataLandscapeFragment extends SerenityFragment implements TrackableScreen {
    RecyclerView recyclerView;

    /**
     * The year count passed to getYearList when building the table columns.
     */
    public final static int NUMBER_OF_YEARS = 6;

    public static StockKeyDataLandscapeFragment newInstance(int instrumentId, String instrumentName, StockKeyData stockKeyData) {
        StockKeyDataLandscapeFragment fragment = new StockKeyDataLandscapeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("instrumentId", instrumentId);
        bundle.putString("name", instrumentName);
        // StockKeyData is wrapped with Parceler so it can be stored in a Bundle; getStockKeyData
        // unwraps it.
        bundle.putParcelable("stockKeyData", Parcels.wrap(stockKeyData));
        fragment.setArguments(bundle);

        return fragment;
    }

    protected int getInstrumentId() {
        return getArguments().getInt("instrumentId");
    }

    protected String getInstrumentName() {
        return getArguments().getString("name");
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String instrumentName = getInstrumentName();
        // A name N gives "Aktie Kennzahlen Landscape N"; a null name drops the suffix.
        String screenName = "Aktie" + " Kennzahlen Landscape" + (instrumentName != null? " " + instrumentName : "");

        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, screenName);
    }

    protected StockKeyData getStockKeyData() {
        // Unwraps the stored data on every call; updateView returns early if the result is null.
        return (StockKeyData) Parcels.unwrap(getArguments().getParcelable("stockKeyData"));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
        recyclerView.setPaddingBottom(getResources().getDimensionPixelSize(R.dimen.space));
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        // A back icon is shown and search is hidden on this screen.
        toolbar.register(this).showBackIcon().hideSearchIcon();

        // Without a name, the generic key-data tab title is used instead of the %name% template.
        if (getInstrumentName() != null) {
            toolbar.setTitle(getString(R.string.keydata_title_with_name).replace("%name%", getInstrumentName()));
        } else {
            toolbar.setTitle(getString(R.string.tab_keydata));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar must be part of this layout, because initToolbar looks up R.id.toolbar
        // without a check.
        return Layout.forFragment(getContext())
            .resources(R.layout.full_outer_layout, R.layout.recycler_list)
            .handlerLayouts().get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updateView runs last because it writes into recyclerView. The data is already in the
        // arguments, so the table is drawn right away without waiting for an observer.
        initToolbar();
        initRecyclerList();
        updateView();
    }

    protected void updateView() {
        StockKeyData stockKeyData = getStockKeyData();
        if (stockKeyData == null) { return; }

        String currencySymbol = CurrencyConverter.get().getSymbol(stockKeyData.getCurrency());

        // Only these years are shown; every header and series below gets one entry for each.
        ArrayList<Integer> yearList = stockKeyData.getYearList(NUMBER_OF_YEARS);

        // Four section headers, and one series per figure, grouped by the section they follow in
        // factList.
        FactSeriesHeader ratingIndicators;
        FactSeries earningsPerShare, kgv, kuv;
        FactSeriesHeader dividends;
        FactSeries dividendPerShare, dividendYield;
        FactSeriesHeader guv;
        FactSeries turnover, earningsBeforeTax, taxes, ebit, ebitda, cashflow, payout;
        FactSeriesHeader balanceFigures;
        FactSeries equityRatio, debtToEquityRatio, returnOnCapital, returnOnTotalCapital;

        ratingIndicators = new FactSeriesHeader(getString(R.string.fact_rating_indicators));
        earningsPerShare = new FactSeries(getString(R.string.fact_earnings_per_share));
        kgv = new FactSeries(getString(R.string.fact_kgv));
        kuv = new FactSeries(getString(R.string.fact_kuv));

        dividends = new FactSeriesHeader(getString(R.string.fact_dividends));
        dividendPerShare = new FactSeries(getString(R.string.fact_dividend_per_share));
        dividendYield = new FactSeries(getString(R.string.fact_dividend_yield));

        guv = new FactSeriesHeader(getString(R.string.fact_guv));
        turnover = new FactSeries(getString(R.string.fact_turnover));
        earningsBeforeTax = new FactSeries(getString(R.string.fact_earnings_before_tax));
        taxes = new FactSeries(getString(R.string.fact_taxes));
        ebit = new FactSeries(getString(R.string.fact_ebit));
        ebitda = new FactSeries(getString(R.string.fact_ebitda));
        cashflow = new FactSeries(getString(R.string.fact_cashflow));
        payout = new FactSeries(getString(R.string.fact_payout));

        balanceFigures = new FactSeriesHeader(getString(R.string.fact_balance_figures));
        equityRatio = new FactSeries(getString(R.string.fact_equity_ratio));
        debtToEquityRatio = new FactSeries(getString(R.string.fact_debt_to_equity_ratio));
        returnOnCapital = new FactSeries(getString(R.string.fact_return_on_capital));
        returnOnTotalCapital = new FactSeries(getString(R.string.fact_return_on_total_capital));

        // Each pass adds the year to all four headers and one fact to every series, so columns
        // stay aligned. With 3 years, each header holds 3 years and each series 3 facts, in
        // yearList order.
        for (int year : yearList) {
            ratingIndicators.addYear(year);
            earningsPerShare.addFact(Fact.withCurrency(getString(R.string.fact_earnings_per_share), stockKeyData.getEarningsPerShare(year), currencySymbol));
            kgv.addFact(Fact.withValue(getString(R.string.fact_kgv), stockKeyData.getKgv(year), 2));
            kuv.addFact(Fact.withValue(getString(R.string.fact_kuv), stockKeyData.getKuv(year), 2));

            dividends.addYear(year);
            dividendPerShare.addFact(Fact.withCurrency(getString(R.string.fact_dividend_per_share), stockKeyData.getDividendPerShare(year), currencySymbol));
            dividendYield.addFact(Fact.withPercentage(getString(R.string.fact_dividend_yield), stockKeyData.getDividendYield(year), 1));

            guv.addYear(year);
            // The unit label is fact_with_currency with %currency% replaced by the currency
            // symbol, the same as in the portrait list.
            turnover.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_turnover), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getTurnover(year), 2));
            earningsBeforeTax.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_earnings_before_tax), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getEarningsBeforeTax(year), 2));
            taxes.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_taxes), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getTaxes(year), 2));
            ebit.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_ebit), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getEbit(year), 2));
            ebitda.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_ebitda), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getEbitDa(year), 2));
            cashflow.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_cashflow), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getCashFlow(year), 2));
            payout.addFact(Fact.withShortValue(getContext(), getString(R.string.fact_payout), getString(R.string.fact_with_currency).replace("%currency%", currencySymbol), stockKeyData.getPayout(year), 2));

            balanceFigures.addYear(year);
            equityRatio.addFact(Fact.withPercentage(getString(R.string.fact_equity_ratio), stockKeyData.getEquityRatio(year), 1));
            debtToEquityRatio.addFact(Fact.withPercentage(getString(R.string.fact_debt_to_equity_ratio), stockKeyData.getDebtToEquityRatio(year), 1));
            returnOnCapital.addFact(Fact.withPercentage(getString(R.string.fact_return_on_capital), stockKeyData.getReturnOnCapital(year), 1));
            returnOnTotalCapital.addFact(Fact.withPercentage(getString(R.string.fact_return_on_total_capital), stockKeyData.getReturnOnTotalCapital(year), 1));
        }

        // Row order here decides the table: each header is followed by the series of its section.
        List factList = new ArrayList<>();
        factList.add(ratingIndicators);
        factList.add(earningsPerShare);
        factList.add(kgv);
        factList.add(kuv);

        factList.add(dividends);
        factList.add(dividendPerShare);
        factList.add(dividendYield);

        factList.add(guv);
        factList.add(turnover);
        factList.add(earningsBeforeTax);
        factList.add(taxes);
        factList.add(ebit);
        factList.add(ebitda);
        factList.add(cashflow);
        factList.add(payout);

        factList.add(balanceFigures);
        factList.add(equityRatio);
        factList.add(debtToEquityRatio);
        factList.add(returnOnCapital);
        factList.add(returnOnTotalCapital);

        // The prognosis legend always comes last, below the balance figures.
        factList.add(new Description(getString(R.string.keydata_prognosis_legend)));
        recyclerView.getAdapter().submitList(factList);
    }
}
