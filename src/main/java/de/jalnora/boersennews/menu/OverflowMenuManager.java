/*
 * Shows a popup menu of actions for one market item when its anchor view is clicked, and serves as
 * the API callback for sharing. onClick inflates the menu, sets favorite and exchange visibility,
 * shows it and dispatches picks to small helpers. share() sends a request for the item's API link.
 * onSuccess rebuilds marketItem from the response and shares it, while onError offers a
 * connectivity dialog that can re-run lastAction. The stored context is always the
 * ActionBarActivity given to the constructor.
 */
package de.jalnora.boersennews.menu;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketActionManager;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilderMapper;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeCallbacks;
import de.jalnora.boersennews.market.exchange.MarketExchangeManager;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import org.json.JSONObject;

import serenity.favorite.Favorite;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.Navigator;
import serenity.network.connectivity.ConnectivityManager;

public class OverflowMenuManager implements View.OnClickListener, BoersennewsApiCallbacks {

    /**
     * The last share request, kept so onError can hand it to the connectivity dialog for a retry.
     */
    Runnable lastAction;
    /**
     * Replaced by share(JSONObject) with an item built from the API response.
     */
    MarketItem marketItem;
    Context context;
    /**
     * Created once for the initial item; share(JSONObject) points it at the rebuilt item.
     */
    MarketActionManager marketActionManager;

    public OverflowMenuManager(ActionBarActivity activity, MarketItem marketItem) {
        this.marketItem = marketItem;
        this.marketActionManager = new MarketActionManager(marketItem);
        this.context = activity;
    }

    protected ActionBarActivity getActivity() {
        return (ActionBarActivity) context;
    }

    @Override
    public void onClick(final View v) {
        final MarketExchangeManager marketExchangeManager = new MarketExchangeManager(getActivity(), marketItem);

        // The popup takes the clicked view's context, while the actions use the stored activity.
        Context dialogContext = v.getContext();
        PopupMenu popup = new PopupMenu(dialogContext, v);
        Menu menu = popup.getMenu();
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.overflow_menu, menu);

        // Favorite visibility runs first because it may show the exchange item, which
        // showMenuExchangeItem may then hide. Swapping them would let a favorite re-show a
        // disabled exchange item.
        updateFavoriteItems(menu);
        showMenuExchangeItem(menu);
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_as_emotion_chart:
                        addToEmotionChart();
                        break;
                    case R.id.add_favorite:
                        addFavorite();
                        break;
                    case R.id.discuss:
                        goToDiscussion();
                        break;
                    case R.id.remove_favorite:
                        removeFavorite();
                        break;
                    case R.id.set_alerts:
                        setAlerts();
                        break;
                    case R.id.set_exchange_market:
                        marketExchangeManager.showMarketExchangeDialog(new MarketExchangeCallbacks() {
                            @Override
                            public void onNotationFetched(int newId) {
                                getActivity().refreshFragment("masterFragment", true);
                            }
                        });
                        break;
                    case R.id.share_market:
                        share();
                        break;
                }
                // Returns false for every item, handled or not.
                return false;
            }
        });
    }

    protected void showMenuExchangeItem(Menu menu) {
        MenuItem exchangeItem = menu.findItem(R.id.set_exchange_market);

        // Same rule as the profile menu: hidden when the set_marketplace resource is false or the
        // item is not Exchangeable.
        if (exchangeItem != null && (!isEnabled() || !(marketItem instanceof Exchangeable))) {
            exchangeItem.setVisible(false);
        }
    }

    protected boolean isEnabled() {
        return context.getResources().getBoolean(R.bool.set_marketplace);
    }

    protected void updateFavoriteItems(Menu menu) {
        // The item must implement Favorite, as it is cast.
        setFavoriteVisibility(new WatchlistManager(context).isFavorite((Favorite) marketItem), menu);
    }

    protected void setAlerts() {
        // Builds a fresh MarketActionManager from the current marketItem rather than using the
        // shared one.
        new MarketActionManager(marketItem).showWatchlistAlertDialog(getActivity());
    }

    protected void addFavorite() {
        marketActionManager.addToWatchlist(getActivity());
    }

    protected void removeFavorite() {
        marketActionManager.removeFromWatchlist(getActivity());
    }

    protected void setFavoriteVisibility(boolean isFavorite, Menu menu) {
        // For example, a favorite shows remove, alerts and exchange and hides add, while a
        // non-favorite shows only add.
        menu.findItem(R.id.remove_favorite).setVisible(isFavorite);
        menu.findItem(R.id.add_favorite).setVisible(!isFavorite);
        menu.findItem(R.id.set_alerts).setVisible(isFavorite);
        menu.findItem(R.id.set_exchange_market).setVisible(isFavorite);
    }

    protected void goToDiscussion() {
        // The item must implement Detailable, as it is cast.
        Detailable detailable = (Detailable) marketItem;
        Intent discussionIntent = detailable.getDetailIntent(context);
        discussionIntent.putExtra("tabPosition", 999);
        new Navigator().navigateForward(getActivity(), discussionIntent, false);
    }

    protected void addToEmotionChart() {
        marketActionManager.addAsEmotionChart(getActivity());
    }

    protected void share() {
        // Wrapping the request in a Runnable lets onError pass the same request on for re-running.
        lastAction = new Runnable() {
            @Override
            public void run() {
                new BoersennewsApi(context).sendRequestWithApiLink(getActivity(), marketItem.getApiLink(), OverflowMenuManager.this);
            }
        };

        lastAction.run();
    }

    @Override
    public void onSuccess(JSONObject response) {
        share(response);
    }

    protected void share(JSONObject response) {
        MarketItemBuilderMapper marketItemBuilderMapper = new MarketItemBuilderMapper();
        // The API link is read before marketItem is replaced and copied onto the rebuilt item, so
        // later shares and retries use the same link.
        String apiLink = marketItem.getApiLink();
        marketItem = marketItemBuilderMapper.buildItem(context, marketItem.getInstrumentType(), response);
        marketItem.setApiLink(apiLink);
        // The shared manager must get the new item, or it would share the old one.
        marketActionManager.setMarketItem(marketItem);
        marketActionManager.share(context);
    }

    protected String getString(int res){
        return context.getString(res);
    }

    @Override
    public void onError(int responseCode, String responseMessage) {
        // lastAction is passed as the action the dialog can re-run.
        new ConnectivityManager(context).showSolutionDialogOrFallback(
                getActivity(),
                getString(R.string.connectivity_error_message),
                lastAction
        );
    }
}
