/*
 * Keeps the trading tip subscription flag in a persistent settings cache and turns it into
 * TradingTipSettings for the UI. Purchase results feed setSubscription, which writes the flag and
 * posts a change event only when the value really changes. The flag lives in the cache rather than
 * in the instance, so with() can create a fresh manager on every call.
 */
package de.jalnora.boersennews.market.tradingtip;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.event.EventSystem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.Subscription;
import de.jalnora.boersennews.billing.BillingService;

import java.util.List;

public class TradingTipManager implements BillingService.PurchasesReceivedListener {

	Context context;

	SystemSettingsCache cache;

	public TradingTipManager(Context context) {
		this.context = context.getApplicationContext();
		cache = new SystemSettingsCache(context);
	}

	public static void postChanges() {
		EventSystem.getMainBus().post(new TradingTipChangedEvent());
	}

	public static TradingTipManager with(Context context) {
		return new TradingTipManager(context);
	}

	public TradingTipSettings getSettings() {
		// The test_trading_tip resource flag forces a subscription, whatever the cache holds.
		boolean testTradingTip = context.getResources().getBoolean(R.bool.test_trading_tip);
		TradingTipSettings settings = new TradingTipSettings();
		settings.setSubscription(testTradingTip || cache.getBoolean("hasTradingTipSubscription"));
		return settings;
	}

	@Override
	public void onPurchasesReceived(BillingResult result, List<Purchase> purchases) {
		// A non-OK response leaves the stored flag unchanged instead of treating a failed query as
		// a cancellation.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			setSubscription(BillingService.getInstance().hasPurchasedAtLeastOne(Subscription.getTradingTipSkuList(), purchases, true));
		}
	}

	public void setSubscription(boolean subscription) {
		// With false stored and true received, it writes true, logs activation and posts one
		// event. A second true then changes nothing and posts nothing.
		if (cache.getBoolean("hasTradingTipSubscription") != subscription) {
			cache.putBoolean("hasTradingTipSubscription", subscription);
			LogStore.i("TradingTipManager", subscription ? "Trading tip subscription is active" : "Trading tip subscription cancelled");
			postChanges();
		}
	}
}
