/*
 * Lets the user pick the trading venue for a market item and saves the choice.
 * showMarketExchangeDialog stores the callback and requests the item's data via its API link.
 * FetchMarketExchangeListCallbacks receives the data, fillItem rebuilds marketItem from it, and a
 * single-choice dialog lists a newest-quote entry followed by each exchange. The chosen position
 * becomes a notation id, which is sent as a watchlist-exchange request and reported to the
 * callback on success. Each network call is wrapped in lastAction so the connectivity error dialog
 * can rerun the latest request.
 */
package de.jalnora.boersennews.market.exchange;

import android.app.Activity;
import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilderMapper;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import serenity.layout.view.dialog.SingleChoiceDialog;
import serenity.network.connectivity.ConnectivityManager;

public class MarketExchangeManager implements SingleChoiceDialog.OnClickListener, BoersennewsApiCallbacks {

    /**
     * Notation id 0 stands for the newest-quote entry rather than a concrete exchange.
     */
    public static final int MARKET_EXCHANGE_WITH_NEWEST_COURSE = 0;

    /**
     * Dialog position 0 holds the newest-quote entry, so exchange positions are shifted by one
     * (LIST_WITHOUT_HEAD).
     */
    public static final int LIST_HEAD_POSITION = 0;
    public static final int LIST_WITHOUT_HEAD = 1;
    /**
     * Replaced in fillItem by the item built from the fetched response; it is cast to Exchangeable
     * when the dialog is filled and clicked.
     */
    MarketItem marketItem;
    Context context;
    /**
     * Notation id of the pending save request, read back in onSuccess.
     */
    int notationId;

    /**
     * Most recent request, kept so the error handler can run it again.
     */
    Runnable lastAction;

    MarketExchangeCallbacks marketExchangeCallbacks;

    public MarketExchangeManager(Activity context, MarketItem marketItem) {
        this.marketItem = marketItem;
        this.context = context;
    }

    public Activity getActivity() {
        // The constructor only accepts an Activity, so this cast holds.
        return ((Activity) context);
    }

    public void showMarketExchangeDialog(MarketExchangeCallbacks marketExchangeCallbacks) {
        // The callback must be set here before a save succeeds, because onSuccess calls it
        // directly.
        this.marketExchangeCallbacks = marketExchangeCallbacks;
        fetchMarketExchangeList();
    }

    protected void fetchMarketExchangeList() {
        lastAction = new Runnable() {
            @Override
            public void run() {
                new BoersennewsApi(getActivity()).sendRequestWithApiLink(
                        getActivity(),
                        marketItem.getApiLink(),
                        new FetchMarketExchangeListCallbacks());
            }
        };
        // Runs the request at once; the stored copy is only needed for retries.
        lastAction.run();
    }

    protected void showDialog(JSONObject jsonObject) {
        // Order matters: the dialog reads the exchange list from the rebuilt item, so fillItem
        // must run first.
        fillItem(jsonObject);
        createDialog();
    }

    protected void fillItem(JSONObject jsonObject) {
        JSONObject descriptor = jsonObject.optJSONObject("descriptor");
        // The instrument type from the descriptor decides which concrete item the mapper builds.
        String instrumentType = descriptor.optString("instrumentType");
        marketItem = new MarketItemBuilderMapper().buildItem(
                context,
                instrumentType,
                jsonObject);
    }

    protected void createDialog() {
        SingleChoiceDialog dialog = SingleChoiceDialog.create(getActivity().getString(R.string.set_exchangeMarket));
        fillDialog(dialog);
        dialog.show(getActivity());
    }

    protected void fillDialog(SingleChoiceDialog dialog) {
        List<String> items = new ArrayList<>();
        List<Integer> notationIds = new ArrayList<>();

        // Head entry at position 0 with id 0; exchanges follow in list order, so notationIds stays
        // index-aligned with items.
        items.add(getActivity().getString(R.string.currently_quote));
        notationIds.add(MARKET_EXCHANGE_WITH_NEWEST_COURSE);

        Exchangeable exchangeableMarketItem = ((Exchangeable) marketItem);

        for (MarketExchangeItem marketExchangeItem : exchangeableMarketItem.getMarketExchangeList()) {
            items.add(marketExchangeItem.getExchangeName());
            notationIds.add(marketExchangeItem.getNotationId());
        }

        // A positive customer id preselects its position, e.g. ids [0, 17, 42] with customer id 42
        // preselect position 2; otherwise the head entry is preselected.
        if (exchangeableMarketItem.getCustomerNotationId() > 0) {
            dialog.setItems(items, notationIds.indexOf(exchangeableMarketItem.getCustomerNotationId()), this);
        } else {
            dialog.setItems(items, LIST_HEAD_POSITION, this);
        }
    }

    @Override
    public void onClick(int identifier) {
        // identifier is the chosen list position, turned into a notation id below.
        saveMarketExchange(identifier);
    }

    protected void saveMarketExchange(int identifier) {
        // Position p > 0 maps to exchange p-1, e.g. position 2 sends the id of exchanges.get(1);
        // position 0 sends 0 for the newest quote.
        if (identifier > 0) {
            MarketExchangeList exchanges = ((Exchangeable) marketItem).getMarketExchangeList();
            sendApiRequestSaveMarketExchange(exchanges.get(identifier - LIST_WITHOUT_HEAD).getNotationId());
        } else {
            sendApiRequestSaveMarketExchange(MARKET_EXCHANGE_WITH_NEWEST_COURSE);
        }
    }

    protected void sendApiRequestSaveMarketExchange(int notationId) {
        // Stored so onSuccess can report this id once the server answers.
        this.notationId = notationId;

        lastAction = new Runnable() {
            @Override
            public void run() {
                // This manager itself receives the save response through onSuccess and onError.
                new BoersennewsApi(getActivity()).sendRequestForWatchlistExchange(
                        getActivity(),
                        MarketExchangeManager.this,
                        marketItem,
                        notationId,
                        getMarketInstrumentId(marketItem));
            }
        };
        lastAction.run();
    }

    /**
     * Returns the instrument id for stock, derivative and bond items, and -1 for any other type.
     */
    protected int getMarketInstrumentId(MarketItem item) {
        if (item instanceof StockItem) {
            return ((StockItem) item).getInstrumentId();
        } else if (item instanceof DerivativeItem) {
            return ((DerivativeItem) item).getInstrumentId();
        } else if (item instanceof BondItem) {
            return ((BondItem) item).getInstrumentId();
        } else {
            return -1;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Reports the id that was sent, not data from the response.
        marketExchangeCallbacks.onNotationFetched(notationId);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    /**
     * Separate callbacks for the list fetch, so its success opens the dialog while the manager's
     * own onSuccess handles the save response.
     */
    public class FetchMarketExchangeListCallbacks implements BoersennewsApiCallbacks {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            showDialog(jsonObject);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Offers the connectivity solution dialog and passes lastAction so the most recent
            // request can be retried.
            if (getActivity() != null) {
                new ConnectivityManager(getActivity()).showSolutionDialogOrFallback(
                        getActivity(),
                        getActivity().getString(R.string.connectivity_error_message),
                        lastAction);
            }
        }
    }

}
