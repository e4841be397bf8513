/*
 * Hosts the detail screen of one market instrument as a pager of chips, with each chip tag mapped
 * to a child fragment. onCreate builds a MarketDetailViewModel from the fragment arguments, whose
 * keys the newInstance factories set, and initObservers then watches the view model's market
 * detail LiveData. When the first non-null MarketDetail arrives, the observer detaches, fills the
 * toolbar and, after a short delay, asks the container to rebuild its chip list. getChipList and
 * createFragment both read the loaded MarketDetail, so they depend on a value being present by the
 * time chips are built.
 */
package de.jalnora.boersennews.market.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.blog.list.BlogListFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;
import de.jalnora.boersennews.intelligence.MarketIntelligenceFragment;
import de.jalnora.boersennews.market.bond.basedata.BondBaseDataFragment;
import de.jalnora.boersennews.market.bond.keydata.BondKeyDataFragment;
import de.jalnora.boersennews.market.derivative.basedata.DerivativeBaseDataFragment;
import de.jalnora.boersennews.market.derivative.keydata.DerivativeKeyDataFragment;
import de.jalnora.boersennews.market.derivative.list.DerivativeListFragment;
import de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolioFragment;
import de.jalnora.boersennews.market.index.constituent.ConstituentFragment;
import de.jalnora.boersennews.market.index.topflop.TopFlopFragment;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.investor.MarketInvestorListFragment;
import de.jalnora.boersennews.market.notes.InstrumentNotesFragment;
import de.jalnora.boersennews.market.quote.QuoteListFragment;
import de.jalnora.boersennews.market.stock.basedata.StockBaseDataFragment;
import de.jalnora.boersennews.market.stock.keydata.StockKeyDataFragment;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.SortableChips;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.list.NewsListFragment;

public class MarketDetailContainerFragment extends ChipContainerFragment implements SortableChips {

    Toolbar toolbar;
    MarketDetailViewModel viewModel;

    /**
     * Stores only the ISIN. No "marketPlaceId" is stored, so getMarketPlaceId returns 0 for such
     * an instance and the view model takes its ISIN path.
     */
    public static MarketDetailContainerFragment newInstance(String isin) {
        Bundle bundle = new Bundle();
        bundle.putString("isin", isin);

        MarketDetailContainerFragment fragment = new MarketDetailContainerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Delegates with market place 0. The view model then builds uncached LiveData, and the PROFILE
     * chip is created with its boolean flag set to true.
     */
    public static MarketDetailContainerFragment newInstance(int instrumentId) {
        return newInstance(instrumentId, 0);
    }

    public static MarketDetailContainerFragment newInstance(int instrumentId, int marketPlaceId) {
        Bundle bundle = new Bundle();
        bundle.putInt("instrumentId", instrumentId);
        bundle.putInt("marketPlaceId", marketPlaceId);

        MarketDetailContainerFragment fragment = new MarketDetailContainerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Fragment createFragment(Object tag) {
        // Reads the current value without a null check, so this must run only after the
        // MarketDetail has loaded. onMarketDetailChanged triggers the chip refresh only once a
        // non-null value exists.
        Instrument instrument = viewModel.getMarketDetailLiveData().getValue().getInstrument();

        Fragment fragment = null;

        // Each tag yields one child fragment, and a tag that matches no branch returns null.
        // PROFILE gets the whole MarketDetail plus whether the fragment was opened with market
        // place id 0.
        if (tag.equals("PROFILE")) {
            fragment = MarketDetailFragment.newInstance(viewModel.getMarketDetailLiveData().getValue(), getMarketPlaceId() == 0)
            ;
        }
        else if (tag.equals("MARKET_INTELLIGENCE"))
            fragment = MarketIntelligenceFragment.newInstance(instrument);

        else if (tag.equals("MARKET_PORTFOLIO"))
            fragment = MarketDetailPortfolioFragment.newInstance(instrument);

        else if (tag.equals("NEWS"))
            fragment = NewsListFragment.newInstance(instrument, false);

        else if (tag.equals("STOCK_DERIVATIVES"))
            fragment = DerivativeListFragment.newInstance(instrument, false);

        else if (tag.equals("DISCUSSION")) {
            // Picks the topic list title. With a name, "%name%" in the template is replaced by it;
            // with a null name the generic instrument_topics string is used instead.
            String instrumentName = instrument.getShortestName();
            fragment = TopicListFragment.newInstrumentInstance(
                instrument,
                instrumentName != null ?
                getString(R.string.instrument_topics_with_name).replace("%name%", instrumentName) :
                getString(R.string.instrument_topics),
                false
            );
        }
        else if (tag.equals("INVESTOR_LIST"))
            fragment = MarketInvestorListFragment.newInstance(instrument.getId());

        else if (tag.equals("NOTES"))
            fragment = InstrumentNotesFragment.newInstance(instrument, false);

        else if (tag.equals("QUOTES"))
            fragment = QuoteListFragment.newInstance(instrument.getId(), instrument.getType());

        else if (tag.equals("STOCK_KEY_DATA"))
            fragment = StockKeyDataFragment.newInstance(instrument.getId(), instrument.getShortestName());

        else if (tag.equals("STOCK_BASE_DATA"))
            fragment = StockBaseDataFragment.newInstance(instrument, false);

        else if (tag.equals("BOND_KEY_DATA"))
            fragment = BondKeyDataFragment.newInstance(instrument.getId());

        else if (tag.equals("BOND_BASE_DATA"))
            fragment = BondBaseDataFragment.newInstance(instrument.getId());

        else if (tag.equals("DERIVATIVE_KEY_DATA"))
            fragment = DerivativeKeyDataFragment.newInstance(instrument.getId());

        else if (tag.equals("DERIVATIVE_BASE_DATA"))
            fragment = DerivativeBaseDataFragment.newInstance(instrument.getId());

        else if (tag.equals("TOP_FLOP"))
            fragment = TopFlopFragment.newInstance(instrument, false);

        else if (tag.equals("CONSTITUENT"))
            fragment = ConstituentFragment.newInstance(instrument, false);

        else if (tag.equals("BLOGS"))
            fragment = BlogListFragment.newInstance(instrument, false);

        else if (tag == "CHIP_AD")
            fragment = new ChipAdFragment();

        return fragment;
    }

    @Override
    public ChipList getChipList() {
        MarketDetail marketDetail = viewModel.getMarketDetailLiveData().getValue();
        // Derives the chip set from the loaded MarketDetail through the shared builder, with this
        // fragment passed along.
        return MarketDetailChipListBuilder.get().buildMarketDetail(this, marketDetail);
    }

    /**
     * Returns 0 when there are no arguments or the key is absent, as with the ISIN factory.
     */
    protected int getMarketPlaceId() {
        return getArguments() != null ?
            getArguments().getInt("marketPlaceId", 0) :
            0;
    }

    @Override
    protected void initObservers() {
        // The observer drives the one-time toolbar and chip setup. LoadHandling is attached to the
        // same LiveData for this fragment.
        viewModel.getMarketDetailLiveData().observe(getViewLifecycleOwner(), this::onMarketDetailChanged);
        LoadHandling.forFragment(this, viewModel.getMarketDetailLiveData());
    }

    @Override
    protected void initToolbar() {
        // The toolbar comes from the fragment's inflated view, so getView must be non-null here.
        // onMarketDetailChanged later writes the title through this field.
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelFactory.withArguments hands the argument bundle to MarketDetailViewModel, a
        // BundledArguments that chooses its data source from those keys. The model is scoped to
        // this fragment via ViewModelProvider.
        viewModel = new ViewModelProvider(
            this,
            ViewModelFactory.withArguments(getArguments())
        ).get(MarketDetailViewModel.class)
        ;
    }

    protected void onMarketDetailChanged(@Nullable MarketDetail marketDetail) {
        if (marketDetail != null) {
            // Removes every observer registered with the view lifecycle owner, so the setup below
            // runs once. Later refreshes of the LiveData neither retitle the toolbar nor rebuild
            // the chips.
            viewModel.getMarketDetailLiveData().removeObservers(getViewLifecycleOwner());

            toolbar.setTitle(marketDetail.getInstrument().getShortestName());
            toolbar.showShareIcon(marketDetail.getInstrument());

            // Defers the chip list rebuild by 100 through Application.runDelayed instead of
            // calling it inside the observer callback.
            Application.runDelayed(this::notifyChipListChanged, 100);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns on swiping between chip pages after the base class has set up the view.
        getChipPagerController().setIsScrollingEnabled(true);
    }
}
