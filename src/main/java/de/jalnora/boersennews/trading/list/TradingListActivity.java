/*
 * Master-detail screen for trading alerts that stays open only when a subscription exists;
 * otherwise onCreate opens the purchase screen and finishes. The master pane is
 * TradingListFragment. The detail pane is built from the model stored under "tradingItem". That
 * model is set when a list item is clicked, when a new list arrives (its first item), or when a
 * notification intent is processed on resume. Tracking is notified on pause, resume and stop.
 */
package de.jalnora.boersennews.trading.list;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.trading.TradingItem;
import de.jalnora.boersennews.trading.TradingManager;
import de.jalnora.boersennews.trading.detail.TradingDetailFragment;

import serenity.layout.masterdetail.MasterDetailActivity;
import serenity.navigation.drawer.NavigationDrawer;

public class TradingListActivity extends MasterDetailActivity implements TradingListListener {

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).onActivityResume();
        processIntent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradingManager tradingManager = new TradingManager();
        // The subscription check runs after super.onCreate; users without one are sent to the
        // purchase screen and this activity finishes.
        if(!tradingManager.hasSubscription(this)) {
            navigateToTradingPurchase();
            finish();
        }
    }

    protected void navigateToTradingPurchase() {
        new Navigator().navigateToTradingPurchaseActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because processIntent reads getIntent() in onResume, which follows onNewIntent;
        // without this the old intent would be processed.
        setIntent(intent);
    }


    protected void processIntent() {
        Intent intent = getIntent();
        // Show the item from a notification once, then drop the marker so it is not shown again.
        if(intent.hasExtra("triggeredByNotification")) {
            // The item travels in the intent under the same "tradingItem" key that
            // createDetailFragment reads as the model.
            showDetail("tradingItem", (TradingItem) intent.getSerializableExtra("tradingItem"));
            intent.removeExtra("triggeredByNotification");
        }
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    @Override
    public void createMasterFragment() {
        setMasterFragment(new TradingListFragment());
    }

    @Override
    public void createDetailFragment(boolean hasTransition) {
        // No detail is built until a model has been stored under "tradingItem".
        if (hasModel("tradingItem")) {
            TradingDetailFragment fragment = TradingDetailFragment.newInstance((TradingItem) getModel("tradingItem"));
            if (fragment != null) {
                setDetailFragment(fragment, hasTransition);
            }
        }
    }

    @Override
    public boolean isDetailFragment(Fragment fragment) {
        // Lets the master-detail base class recognise the detail pane by its type.
        return (fragment instanceof TradingDetailFragment);
    }

    @Override
    public void onTradingItemClicked(TradingItem tradingItem) {
        showDetail("tradingItem", tradingItem);
    }

    @Override
    public void onNewTradingList(TradingList tradingList) {
        // An empty list leaves the current detail unchanged; otherwise the list's first item
        // becomes the detail.
        if (!tradingList.isEmpty()) {
            setNewDetail("tradingItem", tradingList.get(0));
        }
    }

    @Override
    protected boolean doesAnimateActionBarIcon() {
        return false;
    }
}
