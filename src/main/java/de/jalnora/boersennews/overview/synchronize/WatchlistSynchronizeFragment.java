/*
 * Fetches watchlist synchronisation info and shows it as a list with a header and footer. The
 * fragment acts as its own loader callback and model builder. The loader validates the response,
 * and buildModel turns the response string into a list through WatchlistSynchronizeBuilder.
 * addItems puts that list into the adapter only if it has more than one entry. updateViews then
 * sets a header with the item count when it exceeds one and always sets a footer with the count.
 * Network errors go to the shared ErrorHandler instead of a dialog, and no empty-state info is
 * shown.
 */
package de.jalnora.boersennews.overview.synchronize;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.synchronize.WatchlistSynchronizeBuilder;
import de.jalnora.boersennews.market.watchlist.synchronize.WatchlistSynchronizeListAdapter;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class WatchlistSynchronizeFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    public static WatchlistSynchronizeFragment newInstance() {
        return new WatchlistSynchronizeFragment();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // Registering this fragment as model builder routes each validated response through
        // buildModel below.
        loader.setModelBuilder(this);

        return loader;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean isLoadMore) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        return api.sendWatchlistSyncInfo();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new WatchlistSynchronizeListAdapter();
    }

    /**
     * @param response response string to be converted to watchlist statistic
     * @return model the watchlist statistic model
     * @throws Exception error
     */
    @Override
    public Serializable buildModel(Object response) throws Exception {
        // The response must be a JSON object string: a non-String response throws
        // ClassCastException, and bad JSON throws JSONException, both leaving through the throws
        // clause.
        JSONObject responseJson = new JSONObject((String) response);
        return new WatchlistSynchronizeBuilder().buildList(responseJson);
    }

    @Override
    protected void addItems(Serializable model, boolean isLoadMore) {
        //only add items to list if there is more than one
        ArrayList dataSet = (ArrayList) model;
        // A null list or one with zero or one entry adds nothing; two or more entries are added in
        // one call.
        if (dataSet != null && dataSet.size() > 1)
            getListAdapter().addItems(dataSet);
    }

    @Override
    protected boolean showEmptyInfo() {
        return false;
    }

    @Override
    protected boolean isEmpty() {
        return getListAdapter().isEmpty(false);
    }

    @Override
    protected void updateViews() {
        // Example: with 1 item only the footer is set, and with 3 items both header and footer
        // receive 3.
        if (getItemCount() > 1) {
            getListAdapter().setHeader(new Integer(getItemCount()));
        }
        getListAdapter().setFooter(new Integer(getItemCount()));
    }

    @Override
    public void trackView() {
        TrackingManager
                .getInstance(getActivity())
                .trackView(getActivity(), getString(R.string.tracking_overview_synchronize), "Redaktion");
    }

    @Override
    protected boolean showErrorDialog() {
        // No error dialog is shown; failures are passed to handleNetworkException below.
        return false;
    }

    /**
     * Passes the network exception to our general error handler.
     *
     * @param exception the network exception to handle
     */
    @Override
    protected void handleNetworkException(NetworkException exception) {
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        errorHandler.onNetworkException(getActivity(), exception);
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
