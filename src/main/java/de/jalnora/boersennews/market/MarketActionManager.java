/*
 * Carries out the overflow actions for one market item: share, set as the drawer's emotion chart,
 * and add to or remove from the watchlist. Each action casts the current item to the interface it
 * needs, so the item must implement Shareable, Chartable or Favorite. The add follow-up refreshes
 * the overview's master fragment and fetches the watchlist overview so that an alert dialog can be
 * shown for the new entry. That request is kept in lastAction so the error dialog can retry it.
 */
package de.jalnora.boersennews.market;

import android.content.Context;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.Chartable;
import de.jalnora.boersennews.market.news.MarketNewsBuilder;
import de.jalnora.boersennews.market.news.MarketNewsList;
import de.jalnora.boersennews.market.news.MarketNewsViewTypeMapper;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.market.watchlist.WatchlistAlertDialog;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.NavigationDrawer;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.overview.OverviewActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import serenity.favorite.Favorite;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.network.connectivity.ConnectivityManager;
import serenity.share.ShareManager;
import serenity.share.Shareable;

public class MarketActionManager {

    MarketItem marketItem;
    /**
     * The last watchlist request, reused by WatchlistLoadCallbacks.onError as its retry action.
     */
    Runnable lastAction;

    public MarketActionManager(MarketItem marketItem) {
        this.marketItem = marketItem;
    }

    public void setMarketItem(MarketItem marketItem) {
        this.marketItem = marketItem;
    }

    public void share(Context context) {
        Shareable shareableItem = (Shareable) marketItem;
        new ShareManager(shareableItem).share(context);
    }

    public void addAsEmotionChart(ActionBarActivity activity) {
        // Assumes the activity's drawer is the app's NavigationDrawer subclass; with any other
        // drawer the cast throws.
        NavigationDrawer drawer = (NavigationDrawer) activity.getNavigationDrawer();
        Chartable item = (Chartable) marketItem;
        drawer.setChartRequestItem(item.getChartRequest());

        Toast.makeText(activity, activity.getString(R.string.added_as_chart), Toast.LENGTH_SHORT).show();
    }

    public void addToWatchlist(final ActionBarActivity context) {
        WatchlistManager manager = new WatchlistManager(context);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Follow-up handed to addToFavorites: refresh the overview without forcing new
                // data, then fetch the watchlist for the alert dialog.
                refreshWatchlist(context, false);
                showWatchlistAlertDialog(context);
            }
        };

        Favorite item = (Favorite) marketItem;

        manager.addToFavorites(context, item, runnable);
    }

    public void removeFromWatchlist(final ActionBarActivity context) {
        WatchlistManager manager = new WatchlistManager(context);
        
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Unlike adding, removing refreshes with forceNewData set to true.
                refreshWatchlist(context, true);
            }
        };
        
        Favorite item = (Favorite) marketItem;

        manager.removeFromFavorites(context, item, runnable);
    }

    protected void refreshWatchlist(ActionBarActivity context, boolean forceNewData) {
        // Only an OverviewActivity gets its "masterFragment" refreshed; in any other activity this
        // call does nothing.
        if (context instanceof OverviewActivity) {
            context.refreshFragment("masterFragment", forceNewData);
        }
    }

    public void showWatchlistAlertDialog(final ActionBarActivity activity) {
        // Stored before it runs so that onError can offer the same request again as its retry.
        lastAction = new Runnable() {
            @Override
            public void run() {
                new BoersennewsApi(activity).sendRequestWithApiLink(activity,
                        activity.getString(R.string.api_url_watchlist_overview), new WatchlistLoadCallbacks(activity));
            }
        };

        lastAction.run();
    }

    public class WatchlistLoadCallbacks implements BoersennewsApiCallbacks {

        /**
         * Held weakly so that a pending request does not keep a finished activity alive;
         * getActivity then returns null and both callbacks skip their UI work.
         */
        WeakReference<ActionBarActivity> activity;

        public WatchlistLoadCallbacks(ActionBarActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        protected ActionBarActivity getActivity() {
            return (activity != null) ? activity.get() : null;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            MarketNewsList newsList = new MarketNewsBuilder().buildList(jsonObject);
            MarketNewsViewTypeMapper mapper = new MarketNewsViewTypeMapper(newsList);
            // Searches the watchlist by the current item's API link; marketItem is read when the
            // response arrives, so a setMarketItem call in between changes which entry is looked
            // up.
            Watchable watchable = (Watchable) mapper.getWatchlist().findItem(marketItem.getApiLink());

            if (watchable != null) {
                ActionBarActivity activity = getActivity();
                if (activity != null) {
                    WatchlistAlertDialog.create(watchable).show(activity);
                }
            } else {
                // An item that is not found is handled like a failed request, so the connectivity
                // dialog with its retry appears.
                onError(0, null);
            }
        }

        @Override
        public void onError(int requestCode, String jsonResult) {
            ActionBarActivity activity = getActivity();
            if (activity != null) {
                ConnectivityManager cm = new ConnectivityManager(activity);
                // lastAction is the fallback, which repeats the same watchlist request.
                cm.showSolutionDialogOrFallback(activity,
                        activity.getString(R.string.connectivity_error_message), lastAction);
            }
        }
    }
}
