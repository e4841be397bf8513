/*
 * Builds and handles the options menu of a market profile screen for one MarketItem.
 * onCreateOptionsMenu must run first, as it stores the menu that updateMenu later toggles.
 * Watchlist, chart, alert and share actions go to MarketActionManager, and choosing another
 * exchange goes to MarketExchangeManager. A chosen exchange updates the notation id of the profile
 * page inside the "masterFragment" tab host and clears the overview list's cache time.
 */
package de.jalnora.boersennews.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketActionManager;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.exchange.Exchangeable;
import de.jalnora.boersennews.market.exchange.MarketExchangeCallbacks;
import de.jalnora.boersennews.market.exchange.MarketExchangeManager;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;

import serenity.data.cache.SharedPreferenceCache;
import serenity.favorite.Favorite;
import serenity.layout.Fragment;
import serenity.layout.TabHostFragment;
import serenity.layout.actionbar.ActionBarActivity;

public class MarketProfileMenuManager {

    Menu menu;
    MarketItem marketItem;
    Runnable lastAction;

    public static final String OVERVIEW_CACHE_KEY = "overviewList";

    public MarketProfileMenuManager(MarketItem marketItem) {
        this.marketItem = marketItem;
    }

    /**
     * The menu is always inflated, but favorite and exchange items are adjusted only when the
     * fragment has an ActionBarActivity.
     */
    public void onCreateOptionsMenu(Menu menu, Fragment fragment) {
        this.menu = menu;

        fragment.createOptionsMenu(menu,R.menu.market);

        if (fragment.getActionBarActivity() != null) {
            updateMenu(fragment.getActionBarActivity());
            showMenuExchangeItem(menu, fragment.getActionBarActivity());
        }
    }

    public void updateMenu(Activity activity) {
        // Needs the menu set by onCreateOptionsMenu, and the item must implement Favorite, as it
        // is cast.
        new WatchlistManager(activity).updateMenu(menu, (Favorite) marketItem);
    }

    /**
     * Cases returning true end handling; set_alerts and set_exchange_market break out instead and,
     * like unknown ids, reach the final false.
     */
    public boolean onOptionsItemSelected(final ActionBarActivity activity, MenuItem item) {
        final MarketActionManager marketActionManager = new MarketActionManager(marketItem);
        final MarketExchangeManager marketExchangeManager = new MarketExchangeManager(activity, marketItem);

        switch (item.getItemId()) {
            case R.id.add_as_emotion_chart:
                marketActionManager.addAsEmotionChart(activity);
                return true;

            case R.id.add_favorite:
                marketActionManager.addToWatchlist(activity);
                // Refreshing after the change keeps the add and remove favorite items matching the
                // new watchlist state.
                updateMenu(activity);
                return true;

            case R.id.refresh:
                activity.refreshFragment("masterFragment", true);
                return true;

            case R.id.remove_favorite:
                marketActionManager.removeFromWatchlist(activity);
                updateMenu(activity);
                return true;

            case R.id.set_alerts:
                marketActionManager.showWatchlistAlertDialog(activity);
                break;
            case R.id.set_exchange_market:
                marketExchangeManager.showMarketExchangeDialog(new MarketExchangeCallbacks() {
                    @Override
                    public void onNotationFetched(int newId) {
                        // The profile page reloads with the new notation id before the overview
                        // cache time is cleared.
                        refreshNotationId(activity, newId);
                        refreshWatchlist(activity);
                    }
                });
                break;

            case R.id.share_market:
                marketActionManager.share(activity);
                return true;
        }

        return false;
    }

    protected void showMenuExchangeItem(Menu menu, Activity activity) {
        MenuItem exchangeItem = menu.findItem(R.id.set_exchange_market);

        // Hidden when the set_marketplace resource is false or the item is not Exchangeable;
        // otherwise its inflated visibility stands.
        if (exchangeItem != null && (!isEnabled(activity) || !(marketItem instanceof Exchangeable))) {
            exchangeItem.setVisible(false);
        }
    }

    protected boolean isEnabled(Activity activity) {
        return activity.getResources().getBoolean(R.bool.set_marketplace);
    }

    public void refreshNotationId(Activity activity, int newId) {
        // Expects the "masterFragment" tag to hold a TabHostFragment whose first page is the
        // MarketProfileFragment; any other setup fails the casts.
        TabHostFragment tabHostFragment = (TabHostFragment) activity.getFragmentManager().findFragmentByTag("masterFragment");
        MarketProfileFragment marketProfileFragment = (MarketProfileFragment) tabHostFragment.getPagerAdapter().getItem(0);
        marketProfileFragment.setNotationId(newId);
        // The new id is set before the refresh, so the reload uses it.
        marketProfileFragment.getNetworkLoader().refresh();
    }

    protected void refreshWatchlist(Activity activity) {
        SharedPreferenceCache cache = new SharedPreferenceCache(activity);
        cache.clearCacheTime(OVERVIEW_CACHE_KEY);
    }

}
