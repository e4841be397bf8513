/*
 * Hosts the trading-subscription purchase screen in the drawer layout and turns billing results
 * into an active subscription. On first creation it asks TradingManager to place the purchase
 * fragment into master_frame. The fragment starts the billing flow, and its result comes back
 * through onActivityResult. A result whose product id matches one of the two subscription ids is
 * tracked, stored as an active subscription, confirmed with a toast and followed by navigation to
 * the trading list. Pause, resume and stop are forwarded to TrackingManager.
 */
package de.jalnora.boersennews.trading.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.trading.TradingManager;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;
import serenity.payment.inappbilling.InAppBillingManager;
import serenity.payment.product.PaymentProductItem;

public class TradingPurchaseActivity extends ActionBarActivity {

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the fragment already in master_frame and adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            createFragment();
        }
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    protected void createFragment() {
        TradingManager tradingManager = new TradingManager();
        tradingManager.showTradingPurchaseFragment(this, R.id.master_frame);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        InAppBillingManager inAppBillingManager = new InAppBillingManager(this);
        // The request code is never checked. Results whose parsed product item has a null id are
        // ignored, so only a readable purchase reaches onPurchaseResult.
        PaymentProductItem paymentProductItem = inAppBillingManager.getProductItemFromResult(data);
        if (paymentProductItem.getId() != null) {
            onPurchaseResult(paymentProductItem);
        }
    }

    protected void onPurchaseResult(PaymentProductItem paymentProductItem) {
        // The steps run in a fixed order: track, persist the subscription flag, show the toast,
        // then leave the screen. Any id other than the two subscription ids does nothing.
        if (hasPurchasedSuccessfully(paymentProductItem)) {
            TrackingManager.getInstance(this).trackEvent("in_app_purchase",
                    "trading_alarm", paymentProductItem.getId());
            setHasSubscription();
            showSuccessMessage();
            navigateToTradingListActivity();
        }
    }

    protected boolean hasPurchasedSuccessfully(PaymentProductItem paymentProductItem) {
        // The match is exact and case-sensitive, so these ids must equal the ones the fragment
        // passes to purchaseSubscription.
        return "trading_alarm_monthly".equals(paymentProductItem.getId())
                || "trading_alarm_yearly".equals(paymentProductItem.getId());
    }

    protected void setHasSubscription() {
        TradingManager tradingManager = new TradingManager();
        tradingManager.setHasSubscription(this, true);
    }

    protected void showSuccessMessage() {
        Toast.makeText(this, R.string.trading_purchased_toast, Toast.LENGTH_LONG).show();
    }

    protected void navigateToTradingListActivity() {
        new Navigator().navigateToTradingListActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is suppressed only when this activity is not the task root. A root
        // activity keeps the default transition.
        if (!isRoot()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }
}
