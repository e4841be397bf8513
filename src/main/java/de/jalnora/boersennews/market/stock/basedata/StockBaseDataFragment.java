/*
 * Shows a stock's base data (company profile, sector and branch, market capitalization and share
 * count, shareholders, events, splits) as one scrolling list of section headers and facts.
 * onCreate obtains a StockBaseDataViewModel built from the fragment arguments. onViewCreated then
 * registers observers on its live data, sets up the optional toolbar and the recycler list. Each
 * delivered StockBaseData, and each ad-settings change, runs updateView, which rebuilds the whole
 * item list and submits it to the recycler adapter. Whether a toolbar is shown is decided once,
 * from the "withToolbar" argument, and drives both layout inflation and padding.
 */
package de.jalnora.boersennews.market.stock.basedata;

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
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class StockBaseDataFragment extends SerenityFragment implements TrackableScreen {

    AdBannerManager adBannerManager;

    RecyclerView recyclerView;

    StockBaseDataViewModel viewModel;

    public static StockBaseDataFragment newInstance(Instrument instrument, boolean withToolbar) {
        StockBaseDataFragment stockBaseDataFragment = new StockBaseDataFragment();

        Bundle args = new Bundle();
        args.putParcelable("instrument", Parcels.wrap(instrument));
        // The id is stored as a plain int because StockBaseDataViewModel.createWithArguments reads
        // "instrumentId" directly from the same bundle to pick its live data.
        args.putInt("instrumentId", instrument.getId());
        args.putBoolean("withToolbar", withToolbar);

        stockBaseDataFragment.setArguments(args);

        return stockBaseDataFragment;
    }

    /**
     * Unwraps the instrument stored by newInstance; it needs the "instrument" argument set.
     */
    protected Instrument getInstrument() {
        return Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // newInstance never puts a "name" key, so for fragments created there this is null and
        // pageID is "Aktie Stammdaten"; with a name "Foo" it would be "Aktie Stammdaten Foo".
        String name = getArguments().getString("name");

        String pageID = "Aktie" + " Stammdaten" + (name != null ? " " + name : "");

        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, pageID);
    }

    public boolean hasToolbar() {
        // With no arguments at all the fragment defaults to showing a toolbar.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        // Observing with the view lifecycle owner ties the subscription to the current view, so a
        // rebuilt view does not keep old observers; LiveData delivers values only once that
        // lifecycle is started, which is after onViewCreated has set up recyclerView.
        viewModel.getStockBaseDataLiveData().observe(getViewLifecycleOwner(), this::updateView);

        LoadHandling.forFragment(this, viewModel.getStockBaseDataLiveData());

        // When ad settings change, the list is rebuilt from the last value already held by the
        // live data, without a new network load; updateView ignores it if that value is still
        // null.
        AdSettingsObservable.observe(getViewLifecycleOwner(),
                () -> updateView(viewModel.getStockBaseDataLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        // The top padding is added only under a toolbar; the bottom padding always applies.
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        if (hasToolbar()) {
            recyclerView.setPaddingTop(padding);
        }
        recyclerView.setPaddingBottom(padding);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            // The "%name%" placeholder in the title string is replaced with the instrument's
            // shortest name.
            toolbar.register(this).setTitle(
                    getString(R.string.basedata_title_with_name).replace("%name%", getInstrument().getShortestName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory receives the fragment arguments so the view model can find the instrument
        // id; keying by this fragment keeps the same view model across configuration changes.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments()))
                .get(StockBaseDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar variant inflates the outer toolbar layout around the recycler list;
        // otherwise only the list layout is used, and initToolbar then looks for no toolbar.
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
        return Layout.forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initManagers runs first so the ad banner manager exists before any observer callback;
        // initRecyclerList must have run before data arrives, because updateView submits to
        // recyclerView's adapter.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * A null value (nothing loaded yet) leaves the current list as it is. Otherwise every section
     * is added only when its data exists, so an instrument with only shareholders shows just that
     * header and its rows.
     */
    protected void updateView(StockBaseData stockBaseData) {
        if (stockBaseData != null) {
            TimeParser timeParser = TimeParser.get();
            List items = new ArrayList();

            if (stockBaseData.hasShortDescription()) {
                items.add(new SectionHeader(getString(R.string.fact_company_profile)));
                items.add(Fact.withText(stockBaseData.getShortDescription()));

                // The full description opens on a separate screen; its title uses the name-bearing
                // string when a shortest name exists and the plain profile title otherwise, while
                // the link text itself stays the plain profile title.
                if (stockBaseData.hasFullDescription()) {
                    String title = getInstrument().getShortestName() != null ? getString(
                            R.string.fact_company_profile_with_name).replace("%name%", getInstrument().getShortestName())
                            : getString(R.string.fact_company_profile);

                    // The click handler captures this stockBaseData and title, so it opens the
                    // description from the data that built the list.
                    items.add(new MoreLink(getString(R.string.fact_company_profile),
                            v -> Navigator.get().openFullDescription(getTabFragmentManager(),
                                    stockBaseData.getFullDescription(), title)));
                }
            }

            if (stockBaseData.hasBranch()) {
                items.add(new SectionHeader(getString(R.string.fact_business)));
                items.add(Fact.withValue(getString(R.string.fact_sector), stockBaseData.getSector()));
                items.add(Fact.withValue(getString(R.string.fact_branch), stockBaseData.getBranch()));
            }

            if (stockBaseData.hasMarketCapitalization()) {
                items.add(new SectionHeader(getString(R.string.fact_quotation)));

                // Market capitalization is listed only when it carries a currency, because the
                // unit label is made by filling "%currency%"; the share count below is listed
                // regardless, under the same section header.
                if (stockBaseData.getMarketCapitalization().getCurrency() != null) {
                    items.add(Fact.withShortValue(getContext(), getString(R.string.fact_market_capitalization),
                            getString(R.string.fact_with_currency)
                                    .replace("%currency%", stockBaseData.getMarketCapitalization().getCurrency()),
                            stockBaseData.getMarketCapitalization().getValue(), 2));
                }

                items.add(Fact.withShortValue(getContext(), getString(R.string.fact_number_of_shares),
                        getString(R.string.fact_with_pieces), stockBaseData.getNumberOfShares(), 2));
            }

            if (!stockBaseData.getShareHolderList().isEmpty()) {
                items.add(new SectionHeader(getString(R.string.fact_shareholders)));

                for (ShareHolder shareHolder : stockBaseData.getShareHolderList()) {
                    items.add(Fact.withPercentage(shareHolder.getName(), shareHolder.getPercentage(), 1));
                }
            }

            if (!stockBaseData.getEventList().isEmpty()) {
                items.add(new SectionHeader(getString(R.string.fact_events)));
                TimeConverter timeConverter = TimeConverter.get();

                for (Event event : stockBaseData.getEventList()) {
                    // Event dates arrive as strings; TimeParser turns each into a date-time and
                    // TimeConverter formats it as a date for the fact label.
                    items.add(Fact.withValue(timeConverter.date(timeParser.dateTime(event.getDate())), event.getName()));
                }
            }

            if (!stockBaseData.getSplitList().isEmpty()) {
                items.add(new SectionHeader(getString(R.string.fact_splits)));
                TimeConverter timeConverter = TimeConverter.get();

                // Each split row uses its formatted date as the label, the split type inserted
                // into the "%type%" string and the split factor.
                for (Split split : stockBaseData.getSplitList()) {
                    items.add(Fact.withValue(timeConverter.date(timeParser.dateTime(split.getDate())),
                            getString(R.string.fact_splits_value).replace("%type%", split.getType()), split.getFactor()));
                }
            }

            // The freshly built list replaces the adapter's previous items in full.
            recyclerView.getAdapter().submitList(items);
        }
    }
}
