/*
 * Market tab: turns the shared market teaser into one flat list of section headers, a chart,
 * instrument rows, "more" links and ad slots, shown through a plain BaseAdapter. onViewCreated
 * creates the ad helpers first, then the observers, then the recycler, because updateView uses the
 * helpers and the recycler. Sections appear in a fixed order. Germany comes first with the chart,
 * followed by a remote ad or a fallback banner. Europe through commodity follow, then a second
 * banner, then currency, fund, crypto and blockchain sections.
 */
package de.jalnora.boersennews.market.overview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class MarketOverviewFragment extends SerenityFragment implements TrackableScreen {
    MarketOverviewViewModel viewModel;

    RecyclerView recyclerView;
    AdBannerManager adBannerManager;
    RemoteAdInserter remoteAdInserter;


    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.MARKET,
                                   AgofConfig.Creator.EDITORIAL,
                                   "Börse Tab");
    }

    /**
     * Adds nothing at all, not even the chart, when the instrument list is empty. Otherwise it
     * adds a header, the chart if it has quotes, the rows, and a "more" link. For example, three
     * instruments with quotes give 6 items: header, chart, 3 rows, link.
     */
    protected void addChartAndInstrumentList(List<Object> items, ChartData chartData, List<Instrument> instrumentList, MarketCategory.Name category) {
        if(!instrumentList.isEmpty()) {
            String name = category.getTitle(getContext());
            items.add(new SectionHeader(name, view -> openMarketList(category)));
            if(!chartData.getQuoteList().isEmpty()) {
                // The chart is labelled with the first instrument of the section; this sets the
                // value on the teaser's own chart object.
                chartData.setInstrument(instrumentList.get(0));
                items.add(chartData);
            }
            if(!instrumentList.isEmpty()) {
                items.addAll(instrumentList);
            }
            items.add(new MoreLink(name, view -> openMarketList(category)));
        }
    }

    /**
     * Header and "more" link both open the full market list for the category. For example, five
     * instruments add 7 items, and an empty list adds none.
     */
    protected void addInstrumentList(List<Object> items, List<Instrument> instrumentList, MarketCategory.Name category) {
        if(!instrumentList.isEmpty()) {
            String name = category.getTitle(getContext());
            items.add(new SectionHeader(name, view -> openMarketList(category)));
            items.addAll(instrumentList);
            items.add(new MoreLink(name, view -> openMarketList(category)));
        }
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
        remoteAdInserter = new RemoteAdInserter(getContext());
    }

    protected void initObservers() {
        viewModel.getMarketOverviewLiveData().observe(getViewLifecycleOwner(),
                                                      this::updateView);
        LoadHandling.forFragment(this, viewModel.getMarketOverviewLiveData());
        // A change in ad settings rebuilds from the current teaser. Before any load that value is
        // null, and updateView ignores it.
        AdSettingsObservable.observe(getViewLifecycleOwner(),
                                     () -> updateView(viewModel.getMarketOverviewLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // BaseAdapter is created without a custom diff, leaving comparison of headers, charts and
        // instruments to its defaults.
        recyclerView.with(new BaseAdapter(this)).
                autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(space);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(MarketOverviewViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                     .resource(R.layout.recycler_list)
                     .handlerLayouts()
                     .get();
    }

    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initManagers();
        initObservers();
        initRecyclerList();
    }

    public void openMarketList(MarketCategory.Name name) {
        // The category's localized title is passed along as the title of the opened list.
        Navigator.get().openMarketList(getTabFragmentManager(), name, name.getTitle(getContext()));
    }

    protected void updateView(MarketTeaser marketTeaser) {
        // A null teaser leaves the current list on screen.
        if (marketTeaser != null) {
            List<Object> items = new ArrayList<>();
            addChartAndInstrumentList(items, marketTeaser.getDaxChart(), marketTeaser.getGermany(), MarketCategory.Name.GERMANY);
            // When insertAd reports that no remote ad was placed, a native banner framed by two
            // spacers takes the slot instead.
            if(!remoteAdInserter.insertAd(items, RemoteAd.Location.MARKET)) {
                adBannerManager.insertSpace(items);
                adBannerManager.insertBanner(items, R.string.ad_banner_market, 1);
                adBannerManager.insertSpace(items);
            }
            addInstrumentList(items, marketTeaser.getEurope(), MarketCategory.Name.EUROPE);
            addInstrumentList(items, marketTeaser.getWorld(), MarketCategory.Name.WORLD);
            addInstrumentList(items, marketTeaser.getBond(), MarketCategory.Name.BOND);
            addInstrumentList(items, marketTeaser.getCommodity(), MarketCategory.Name.COMMODITY);
            adBannerManager.insertSpace(items);
            adBannerManager.insertBanner(items, R.string.ad_banner_market, 2);
            adBannerManager.insertSpace(items);
            addInstrumentList(items, marketTeaser.getCurrency(), MarketCategory.Name.CURRENCY);
            addInstrumentList(items, marketTeaser.getFund(), MarketCategory.Name.FUND);
            addInstrumentList(items, marketTeaser.getCryptoCurrency(), MarketCategory.Name.CRYPTO_CURRENCY);
            addInstrumentList(items, marketTeaser.getBlockChainStock(), MarketCategory.Name.BLOCK_CHAIN_STOCK);
            // The whole list is rebuilt and submitted on every change, and the adapter's diff
            // decides which rows are redrawn.
            recyclerView.getAdapter().submitList(items);
        }
    }
}
