/*
 * Builds the action bar of the market detail page (comment, watchlist, portfolio, alerts) and runs
 * the watchlist flows behind it. The constructor reads the context, the tab fragment manager and
 * the action bar from the fragment, so the fragment's view must already exist. It also creates a
 * WatchlistManager and observes the view lifecycle, so onDestroy clears every reference. Saving a
 * market place shows a toast, rebuilds the bar, informs the fragment, and after a delay may offer
 * a bulk change. A bulk change rebuilds the bar again. Callbacks return early once the context is
 * cleared.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.view.actionbar.Action;
import com.galdato.serenity4.view.actionbar.ActionBar;
import com.galdato.serenity4.view.actionbar.ActionList;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.permission.NotificationPermissionManager;

/**
 * action management for the market detail page
 */
public class MarketActionManager implements LifecycleObserver {

    /**
     * Delay in milliseconds before the bulk change dialog is posted.
     */
    public static final int BULK_CHANGE_MARKET_PLACE_DIALOG_DELAY = 1000;
    Context context;
    FragmentManager fragmentManager;
    MarketDetailFragment fragment;
    ActionBar actionBar;
    WatchlistManager watchlistManager;

    public static MarketActionManager with(MarketDetailFragment fragment) {
        return new MarketActionManager(fragment);
    }

    /**
     * initialize in the fragment itself
     *
     * @param fragment marketDetail fragment
     */
    public MarketActionManager(MarketDetailFragment fragment) {
        this.fragment = fragment;
        this.fragmentManager = fragment.getTabFragmentManager();
        this.context = fragment.getContext();
        // Needs fragment.getView() to return the inflated view, so construction must happen after
        // the view exists.
        this.actionBar = fragment.getView().findViewById(R.id.action_bar);
        initManagers();
        initObservers();
    }

    /**
     * open the watchlist collection sheet for the instrument
     */
    public void addToWatchlist(MarketDetail details) {
        // Uses the market place currently selected on the page; closing the sheet rebuilds the bar
        // through onWatchlistCollectionSheetClosed.
        Navigator.get().openWatchlistCollectionSheet(
                fragmentManager,
                details.getInstrument(),
                fragment.getSelectedMarketPlaceId(),
                this::onWatchlistCollectionSheetClosed
        );
    }

    /**
     * rebuild the action bar for the given market detail
     */
    public void build(MarketDetail details) {
        Instrument instrument = details.getInstrument();
        ActionList items = new ActionList();
        // Actions are added in a fixed order: comment, watchlist, portfolio when tradeable, then
        // alerts, giving three or four actions.
        items.add(
                new Action(
                        R.drawable.new_comment_black,
                        getString(R.string.action_comment),
                        v -> Navigator.get().openInstrumentTopicList(context, fragmentManager, instrument, true)
                )
        );
        // Without market places the watchlist action only explains that adding is not possible.
        if (details.getMarketPlaceList().isEmpty()) {
            // no market places available, cancel interaction with a message
            items.add(
                    new Action(
                            R.drawable.watchlist_add_black,
                            getString(R.string.action_watchlist),
                            v -> OkDialog.show(context, R.string.watchlist_not_possible)
                    )
            );
        } else
            // instrument is already on a watchlist
            if (watchlistManager.isOnAnyWatchlist(instrument.getId())) {
                // Already on a watchlist: a check icon tinted primary, which still opens the same
                // sheet.
                Action action = new Action(
                        R.drawable.watchlist_check_black,
                        getString(R.string.action_watchlist),
                        v -> addToWatchlist(details)
                );
                action.setIconTint(R.color.primary);
                items.add(action);
            } else {
                items.add(
                        new Action(
                                R.drawable.watchlist_add_black,
                                getString(R.string.action_watchlist),
                                v -> addToWatchlist(details)
                        )
                );
            }
        // The portfolio action appears only for tradeable instruments.
        if (instrument.isTradeable()) {
            items.add(
                    new Action(
                            R.drawable.portfolio_edit_black,
                            getString(R.string.action_portfolio),
                            v -> Navigator.get().openPortfolioLanding(fragmentManager, instrument, fragment.getSelectedMarketPlaceId())
                    )
            );
        }
        // When notification permission is still needed, the alerts action shows a crossed-out bell
        // with a warning tint; both variants open the alert settings.
        if (NotificationPermissionManager.get().needsPermission(context)) {
            Action action = new Action(
                    R.drawable.bell_off_black,
                    getString(R.string.action_alerts),
                    v -> openAlertSettings(details)
            );
            action.setIconTint(R.color.warning_action_button);
            items.add(action);
        } else {
            items.add(
                    new Action(
                            R.drawable.bell_edit_black,
                            getString(R.string.action_alerts),
                            v -> openAlertSettings(details)
                    )
            );
        }
        // Clearing first makes each build replace the bar instead of adding duplicate actions.
        actionBar.clear();
        actionBar.addActionList(items);
    }

    /**
     * bulk change the market place on all other watchlists
     *
     * @param details market detail, where the new market place is chosen
     */
    public void bulkChangeMarketPlace(MarketDetail details) {
        // On success marketPlaceBulkSaved shows a toast and rebuilds the bar.
        watchlistManager.bulkChangeMarketPlace(
                context,
                0,
                fragment.getSelectedMarketPlaceId(),
                () -> marketPlaceBulkSaved(details)
        );
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    protected void initManagers() {
        watchlistManager = new WatchlistManager();
        // Ties the watchlist manager's loader to dialog-based load handling on the fragment.
        LoadHandling.withDialog(fragment, watchlistManager.getLoader());
    }

    protected void initObservers() {
        // Observes the view lifecycle, not the fragment's, so onDestroy runs when the view is
        // destroyed.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
    }

    /**
     * rebuild the action bar after the bulk change
     */
    protected void marketPlaceBulkSaved(MarketDetail result) {
        // The context is null after onDestroy, so a save that finishes late does nothing.
        if (context == null) {
            return;
        }
        Toast.success(context, R.string.action_watchlist_market_place_bulk_change_success);
        build(result);
    }

    /**
     * rebuild the action bar after saving and possibly offer a bulk change
     */
    protected void marketPlaceSaved(MarketDetail result) {
        if (context == null) {
            return;
        }
        Toast.success(context, R.string.action_watchlist_market_place_change_success);
        build(result);
        if (fragment != null) {
            // The fragment receives the market place taken from the instrument's quote.
            fragment.onMarketPlaceSaved(result.getInstrument().getQuote().getMarketPlace());
        }
        // possibly the instrument is also on other watchlists, offer to update the market place on those
        // this is shown delayed
        if (watchlistManager.getWatchlistItemCount() >= 2) {
            actionBar.postDelayed(
                    () -> {
                        // Checked again because the view may be destroyed during the delay.
                        if (context == null) {
                            return;
                        }
                        ConfirmDialog.show(
                                context,
                                R.string.action_watchlist_market_place_bulk_change,
                                R.string.action_watchlist_market_place_bulk_change_confirm,
                                () -> bulkChangeMarketPlace(result)
                        );
                    },
                    BULK_CHANGE_MARKET_PLACE_DIALOG_DELAY
            );
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Releases the fragment, context and views once the view is gone; pending callbacks then
        // see a null context and stop.
        fragment = null;
        fragmentManager = null;
        context = null;
        actionBar = null;
        watchlistManager = null;
    }

    public void onWatchlistCollectionSheetClosed() {
        fragment.onWatchlistCollectionSheetClosed();
        // Rebuilds from the fragment's current detail, so the watchlist icon reflects what the
        // sheet changed.
        build(fragment.getMarketDetail());
    }

    /**
     * open alerts screen
     *
     * @param details view model for the current instrument
     */
    public void openAlertSettings(MarketDetail details) {
        Instrument instrument = details.getInstrument();
        // Uses the market place of the instrument's quote, not the one selected on the page.
        Navigator.get().openAlertSettings(
                fragmentManager,
                instrument.getId(),
                instrument.getQuote().getMarketPlace().getId(),
                instrument.getType(),
                instrument.getShortestName()
        );
    }

    /**
     * save the selected market place on the watchlist
     * then possibly also offer bulk change of the market place
     *
     * @param details view model for the current instrument
     */
    public void saveWatchlistMarketPlace(MarketDetail details) {
        // Adds the instrument with the page's selected market place; on success marketPlaceSaved
        // continues the flow.
        watchlistManager.addToWatchlist(
                context,
                0,
                details.getInstrument(),
                fragment.getSelectedMarketPlaceId(),
                () -> marketPlaceSaved(details)
        );
    }
}
