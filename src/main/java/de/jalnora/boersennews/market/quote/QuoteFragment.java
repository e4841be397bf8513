package de.jalnora.boersennews.market.quote;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.quote.askbid.AskBidList;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeList;
import serenity.exception.ErrorHandler;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkResponseValidator;

/**
 * Show the quote list for one selected market item.
 */
public abstract class QuoteFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    /**
     * The key to save the market item in a bundle.
     */
    public final static String BUNDLE_KEY_MARKET_ITEM = "marketItem";

    /**
     * The selected market item.
     */
    MarketItem marketItem;

    /**
     * The quote list for the selected market item.
     */
    QuoteList quoteList;

    /**
     * Gets the selected market item.
     */
    protected MarketItem getMarketItem() {
        return marketItem;
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new QuoteAdapter();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {

        // The cache under the name "quote" holds at most 20 entries.
        LimitedCache cache = new LimitedCache(getActivity(), "quote");
        cache.setLimit(20);

        NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);
        networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // The cache entry is keyed by the request URL and expires after getCacheTime() seconds.
        networkLoader.setCache(cache, getCacheKey(), getCacheTime());
        networkLoader.setModelBuilder(this);

        return networkLoader;
    }

    @Override
    protected void loadArguments() {
        // Must run before buildModel, which stamps this market item onto every built row.
        marketItem = (MarketItem) getArguments().getSerializable(BUNDLE_KEY_MARKET_ITEM);
    }

    /**
     * Gets the cache key to cache the quote list.
     */
    protected String getCacheKey() {
        // Builds the request only to read its URL, so equal requests share one cache entry.
        return createNetworkRequest(false).getRequestUrl();
    }

    @Override
    public Serializable buildModel(Object result) throws Exception {

        QuoteBuilder quoteBuilder = new QuoteBuilder();

        // The loader delivers the raw response as a String, so this cast fails on any other result
        // type.
        String quotes = (String) result;

        JSONObject answerQuotesAskBid = new JSONObject(quotes);
        // Ask and bid are built before the exchange list, so the resulting order is ask/bid title,
        // ask/bid list, exchange title, exchange list.
        quoteBuilder.buildAskAndBidList(answerQuotesAskBid, marketItem);

        JSONObject answerQuotesExchange = new JSONObject(quotes);
        quoteBuilder.buildExchangeList(answerQuotesExchange, marketItem);

        return quoteBuilder.getQuoteList();
    }

    @Override
    protected void addItems(Serializable builtModel, boolean isRefreshing) {

        // The built model is always a QuoteList from buildModel.
        quoteList = (QuoteList) builtModel;

        // Must run before mapping, so the titles of empty lists are already null and QuoteMapper
        // skips them.
        updateQuoteList();

        QuoteMapper quoteMapper = new QuoteMapper(quoteList);

        ArrayList<ItemType> itemTypes = quoteMapper.getItemTypes();

        // Items are added in list order, so each title row appears just above its rows.
        for (ItemType itemType : itemTypes) {
            getListAdapter().addItem(itemType.getItem(), itemType.getViewType());
        }

    }

    /**
     * Clears the section title in front of empty AskBidLists and QuoteExchangeLists in the quote list.
     * This happens when the quote list does not contain any ask and bid values or quote exchange values.
     */
    public void updateQuoteList() {

        // Relies on every list following its title; a list at index 0 would make i-1 equal -1 and
        // throw.
        for (int i = 0; i < quoteList.size(); i++) {

            if (quoteList.get(i) instanceof QuoteExchangeList) {
                if (((QuoteExchangeList) quoteList.get(i)).isEmpty()) {
                    // Nulls the title rather than removing it, so indices stay stable during the
                    // loop.
                    quoteList.set(i-1, null);
                }
            }

            if (quoteList.get(i) instanceof AskBidList) {
                if (((AskBidList) quoteList.get(i)).isEmpty()) {
                    quoteList.set(i-1, null);
                }
            }
        }
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.quote_list_empty);
    }

    @Override
    protected void handleNetworkException(NetworkException networkException) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), networkException);
    }

    /**
     * Gets the time how long the quote list is valid.
     */
    protected int getCacheTime() {
        // The cache lifetime in seconds: 300 seconds is five minutes.
        return 300;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
