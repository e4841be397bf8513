/*
 * Shows one trading alert's headline, relative time and HTML body, loading the full item from its
 * API link when hasText() is false. The item comes in through the argument bundle from newInstance
 * and is read back in loadArguments. runOnResume then either hands it to the network loader as a
 * finished model or lets the loader fetch it, and buildModel parses that response. updateViews
 * takes the loader's model and fills the three text views. The tradingItem field is reassigned by
 * loadArguments, buildModel and updateViews, and trackView reads it for the screen name.
 */
package de.jalnora.boersennews.trading.detail;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.trading.TradingItem;
import de.jalnora.boersennews.trading.TradingItemBuilder;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.conversion.TimeConverter;
import serenity.layout.NetworkFragment;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.text.ActionModeCallback;
import serenity.network.NetworkClient;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;
import serenity.network.WaitDialog;

public class TradingDetailFragment extends NetworkFragment implements NetworkLoader.Callbacks, ModelBuilder {

    /**
     * Item on display; after a load it is the parsed response or the loader's model, so it can
     * differ from the argument item.
     */
    TradingItem tradingItem;

    /**
     * Stores the item under the "tradingItem" key that loadArguments reads back.
     */
    public static TradingDetailFragment newInstance(TradingItem tradingItem) {
        Bundle args = new Bundle();
        args.putSerializable("tradingItem", tradingItem);
        TradingDetailFragment tradingDetailFragment = new TradingDetailFragment();
        tradingDetailFragment.setArguments(args);
        return tradingDetailFragment;
    }

    @Override
    protected void init() {
        setDetailTitle(getString(R.string.trading_alarm));
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // Works only for fragments made by newInstance; otherwise there is no argument bundle to
        // read from.
        tradingItem = (TradingItem) getArguments().getSerializable("tradingItem");
    }

    @Override
    protected void runOnResume() {
        NetworkLoader networkLoader = getNetworkLoader();
        // An item that already carries its text is shown without loading it again.
        if(tradingItem.hasText()) {
            networkLoader.setModel(tradingItem);
            networkLoader.setIsLoaded(true);
            onLoadSuccess();
        } else {
            // Without text the loader is resumed, with this fragment as its callbacks and model
            // builder, so createNetworkRequest and buildModel supply the request and the parsing.
            networkLoader.onResume();
        }
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setNetworkClient(createNetworkClient());
        loader.setDataValidator(new NetworkResponseValidator(getActivity()));
        loader.setModelBuilder(this);
        loader.setRetainModel(true);
        return loader;
    }

    protected NetworkClient createNetworkClient() {
        NetworkClient networkClient = new NetworkClient(getActivity());
        // Unlike the list fragment, the detail request gets its own client with a wait dialog.
        networkClient.setWaitDialog(getActivity(), WaitDialog.create(2.0f));
        return networkClient;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean forceReload) {
        // The request target is the item's own API link rather than a fixed endpoint.
        return new BoersennewsApi(getActivity()).createRequestByApiLink(
                tradingItem.getApiLink());
    }

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // The response must be a String holding one JSON object; malformed JSON makes the
        // constructor throw JSONException, which leaves through the declared Exception.
        JSONObject jsonObject = new JSONObject((String) data);
        // Assigning the field here means a trackView after the load sees the parsed headline.
        tradingItem = new TradingItemBuilder().buildItem(jsonObject);
        return tradingItem;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.trading_detail;
    }

    @Override
    protected void updateViews() {
        // Both branches of runOnResume end up here, so the handed-in item and a parsed one are
        // displayed the same way.
        tradingItem = (TradingItem) getLoadedModel();
        fillTitle();
        fillTimeView();
        fillTextView();
    }

    protected void fillTitle() {
        TextView title = (TextView) getView().findViewById(R.id.tradingDetailTitle);
        // A null headline leaves the layout's text as it is.
        if (tradingItem.getHeadline() != null) {
            title.setText(tradingItem.getHeadline());
        }
    }

    protected void fillTextView() {
        TextView description = (TextView) getView().findViewById(R.id.tradingDetailDescription);
        description.setTextIsSelectable(true);
        // The cast requires the hosting activity to be an ActionBarActivity, which the selection
        // action mode is tied to.
        description.setCustomSelectionActionModeCallback(new ActionModeCallback((ActionBarActivity) getActivity()));
        // The body is HTML and is rendered as styled text.
        description.setText(Html.fromHtml(tradingItem.getText()));
    }

    protected void fillTimeView() {
        TextView date = (TextView) getView().findViewById(R.id.tradingDetailDate);
        if (tradingItem.getTime() != null) {
            date.setText(TimeConverter.toRelativeTime(getActivity(), tradingItem.getTime()));
        }
    }

    @Override
    public void trackView() {
        TrackingManager trackingManager = TrackingManager.getInstance(getActivity());
        String title = "";
        // With no item or no headline, the %headline% placeholder is replaced by an empty string
        // instead of staying in the tracked name.
        if(tradingItem != null && tradingItem.getHeadline() != null) {
            title = tradingItem.getHeadline();
        }
        trackingManager.trackView(getActivity(), getString(R.string.tracking_trading_detail).replace("%headline%", title), "Redaktion");
    }

    @Override
    protected void handleNetworkException(NetworkException exception) {
        // Network failures go to the shared ErrorHandler, the same as in the list fragment.
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }
}
