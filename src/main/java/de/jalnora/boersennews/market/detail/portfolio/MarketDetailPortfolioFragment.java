/*
 * Shows the user's holding in one instrument: quote value, performance, quote details, a count
 * line, and a list of open orders and transactions, with buttons to buy or sell. newInstance
 * places the instrument in the argument bundle, and both this fragment and its view model read it
 * from there. onCreate builds the view model. onViewCreated binds the views, sets up the list, and
 * then subscribes to the live data only if PortfolioManager reports the instrument as held;
 * otherwise the empty view is shown. Each value the live data emits is drawn by
 * onPortfolioChanged, which rebuilds both the header and the list.
 */
package de.jalnora.boersennews.market.detail.portfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransactionAdapter;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.QuoteQualityView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MarketDetailPortfolioFragment extends SerenityFragment
{
    public static final boolean CHECK_SYNC_LIST_BEFORE_API_CALL = true;

    View infoView;
    View emptyView;
    TextView countInfoTextView;
    MarketDetailPortfolioViewModel viewModel;
    QuoteView quoteView;
    RelativePerformanceView relativePerformanceView;
    AbsolutePerformanceView absolutePerformanceView;
    QuoteQualityView quoteQualityView;
    QuoteTimeView quoteTimeView;
    RecyclerView recyclerView;
    Button buyButton;
    Button singleBuyButton;
    Button sellButton;

    public static MarketDetailPortfolioFragment newInstance(Instrument instrument)
    {
        Bundle arguments = new Bundle();

        // Parcels.wrap lets the Instrument go into the Bundle; getInstrument and the view model
        // both read it back under the same "instrument" key.
        arguments.putParcelable("instrument", Parcels.wrap(instrument));

        MarketDetailPortfolioFragment fragment = new MarketDetailPortfolioFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    protected void createViewModel()
    {
        // The factory hands the fragment's arguments to the view model's createWithArguments;
        // ViewModelProvider keeps the instance for this fragment across configuration changes.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(MarketDetailPortfolioViewModel.class);
    }

    protected Instrument getInstrument()
    {
        return Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    protected void initObservers()
    {
        // Observing with the view lifecycle owner needs an existing view, which is why this runs
        // from onViewCreated and not from onCreate.
        viewModel.getMarketDetailPortfolioLiveData().observe(getViewLifecycleOwner(), this::onPortfolioChanged);

        LoadHandling.forFragment(this, viewModel.getMarketDetailPortfolioLiveData());
    }

    protected void initPageContent()
    {
        // When the instrument is not held, this fragment never observes the live data and only the
        // empty view is shown.
        if (PortfolioManager.get().isInPortfolio(getInstrument().getId()))
        {
            initObservers();
        } else
        {
            infoView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void initRecyclerList()
    {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new PortfolioTransactionAdapter(this, false));

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        int largeSpace = getResources().getDimensionPixelSize(R.dimen.large_space);

        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(largeSpace);
        // The list's content and size change with every update, so fixed size is turned off.
        recyclerView.setHasFixedSize(false);
    }

    protected void initViews()
    {
        Instrument instrument = getInstrument();
        // The market place id is taken once, when the views are bound, and both the buy and sell
        // buttons pass it along; this needs an instrument with a quote and a market place.
        int marketPlaceId = instrument.getQuote().getMarketPlace().getId();

        infoView = getView().findViewById(R.id.portfolio_info);
        emptyView = getView().findViewById(R.id.empty_info);
        quoteView = getView().findViewById(R.id.quote);
        relativePerformanceView = getView().findViewById(R.id.relative_performance);
        absolutePerformanceView = getView().findViewById(R.id.absolute_performance);
        quoteQualityView = getView().findViewById(R.id.quote_quality);
        quoteTimeView = getView().findViewById(R.id.time);
        countInfoTextView = getView().findViewById(R.id.total_count);
        buyButton = getView().findViewById(R.id.buy_button);
        singleBuyButton = getView().findViewById(R.id.single_buy_button);

        // A single listener serves both buy buttons, so they open the same BUY transaction screen.
        View.OnClickListener openBuyTransaction = v -> Navigator.get().openNewPortfolioTransaction(getTabFragmentManager(), null, instrument, marketPlaceId, PortfolioTransaction.Type.BUY);

        buyButton.setOnClickListener(openBuyTransaction);
        singleBuyButton.setOnClickListener(openBuyTransaction);

        sellButton = getView().findViewById(R.id.sell_button);

        sellButton.setOnClickListener(v -> Navigator.get().openNewPortfolioTransaction(getTabFragmentManager(), null, instrument, marketPlaceId, PortfolioTransaction.Type.SELL));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return Layout.forFragment(getContext()).resource(R.layout.market_detail_portfolio_fragment).handlerLayouts().get();
    }

    protected void onPortfolioChanged(MarketDetailPortfolio marketDetailPortfolio)
    {
        if (marketDetailPortfolio != null)
        {
            Portfolio portfolio = marketDetailPortfolio.getPortfolio();
            Instrument instrument = getInstrument();
            Quote quote = instrument.getQuote();

            // The info block appears only when units are held. The shown value is the current
            // quote times the count, e.g. 12.5 × 4 = 50. With a count of 0 the empty view is
            // shown, even though orders and transactions may still be listed below.
            if (portfolio.getTotalCount() > 0)
            {
                quoteView.update(quote, quote.getActQuote() * portfolio.getTotalCount());
                relativePerformanceView.update(portfolio.getRelativePerformance());
                absolutePerformanceView.update(instrument, portfolio.getAbsolutePerformance());
                quoteQualityView.update(quote);
                quoteTimeView.update(quote);

                emptyView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
            } else
            {
                infoView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // When there are neither transactions nor orders, the count text and list are left as
            // they were and not cleared.
            if (marketDetailPortfolio.hasTransactions() || marketDetailPortfolio.hasOrders())
            {
                CurrencyConverter currencyConverter = CurrencyConverter.get();
                // A count above 1 picks the plural pattern, and 0 or 1 picks the _0 pattern;
                // "%count%" is then replaced with the number, e.g. "3".
                String countInfo = getString(portfolio.getTotalCount() > 1 ? R.string.total_info_pattern : R.string.total_info_pattern_0).replace("%count%", String.valueOf(portfolio.getTotalCount()));

                // Only the first position is used. The total value is its mixed quote times the
                // count, e.g. 20 × 3 = 60, formatted in the instrument's quote currency with its
                // quote digits.
                if (!portfolio.getPositionList().isEmpty())
                {
                    PortfolioPosition position = portfolio.getPositionList().get(0);

                    countInfo = countInfo.replace("%mixedQuote%", currencyConverter.format(position.getMixedQuote(), instrument.getQuote().getCurrency(), instrument.getQuoteDigits()))
                            .replace("%totalValue%", currencyConverter.format(position.getMixedQuote() * portfolio.getTotalCount(), instrument.getQuote().getCurrency(), instrument.getQuoteDigits()));
                }

                countInfoTextView.setText(countInfo);

                // The list mixes SectionHeader, order, MoreLink and transaction objects, so the
                // adapter must handle each of these item types.
                List<Object> list = new ArrayList<>();
                User user = UserLiveData.getInstance().getValue();

                // The orders section needs a logged-in user, because its links open that user's
                // order list; when it is shown it comes before the transactions.
                if (marketDetailPortfolio.hasOrders() && user != null)
                {
                    View.OnClickListener openPortfolioOrderList = v -> Navigator.get().openPortfolioOrderList(getTabFragmentManager(), user.getId(), user.getName());

                    list.add(new SectionHeader(getString(R.string.open_orders), openPortfolioOrderList));
                    list.addAll(marketDetailPortfolio.getOrderList());
                    list.add(new MoreLink("more", openPortfolioOrderList));
                }

                if (marketDetailPortfolio.hasTransactions())
                {
                    // The transaction links open the transaction list filtered to this
                    // instrument's id.
                    View.OnClickListener openPortfolioTransactionList = v -> Navigator.get().openPortfolioTransactionList(getTabFragmentManager(), instrument.getId());

                    list.add(new SectionHeader(getString(R.string.transactions), openPortfolioTransactionList));
                    list.addAll(marketDetailPortfolio.getTransactionList());
                    list.add(new MoreLink("more", openPortfolioTransactionList));
                }

                // submitList replaces the adapter's whole content with the newly built list.
                recyclerView.getAdapter().submitList(list);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before initPageContent, because both its empty-view branch and
        // the observer callbacks use them.
        initViews();
        initRecyclerList();
        initPageContent();
    }
}
