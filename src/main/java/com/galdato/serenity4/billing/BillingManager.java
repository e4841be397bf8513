/*
 * Wraps the Play billing client to check owned purchases, fetch product details and start purchase
 * flows. Every public operation opens its own client through connectClient and continues in a
 * ReadyListener once setup reports 0, so all results arrive later through the caller's listener.
 * Purchase checks go through getPurchases, which picks the in-app or subscription path, and then
 * through hasPurchased to match ids. purchaseInApp and purchaseSubscription first fetch SkuDetails
 * and then hand them to purchase.
 */
package com.galdato.serenity4.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The BillingManager handles all in-app purchase stuff.
 */
public class BillingManager {

	/**
	 * Returns a fresh manager on each call; nothing is cached, so no two instances share state.
	 */
	public static BillingManager get(Context context) {
		return new BillingManager(context);
	}

	Context context;

	/**
	 * Keeps the application context rather than the given one, so a manager handed an Activity
	 * does not hold on to it.
	 */
	public BillingManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Fetches purchases of the given type once and reports whether purchaseId is among them; the
	 * billing result is ignored, so a query that yields a null list reports false.
	 */
	public void checkPurchase(final String purchaseId, final String itemType, final PurchaseCheckListener listener) {
		getPurchases(itemType, (billingResult, purchases) -> listener.onCheckResult(purchaseId, hasPurchased(purchaseId, purchases)));
	}

	/**
	 * Makes one purchase fetch and then calls the listener once per id, in list order; duplicate
	 * ids get duplicate callbacks and an empty list gets none.
	 */
	public void checkPurchases(final List<String> purchaseIds, final String itemType, PurchaseCheckListener listener) {
		getPurchases(itemType, (billingResult, purchases) -> {
			for (String purchaseId : purchaseIds) {
				listener.onCheckResult(purchaseId, hasPurchased(purchaseId, purchases));
			}
		});
	}

	/**
	 * Builds a new client, hands purchasesUpdatedListener to its builder and starts setup.
	 * readyListener runs only when setup finishes with code 0; any other code, or a disconnect,
	 * calls nothing, so the operation built on it never reports back.
	 */
	protected void connectClient(final PurchasesUpdatedListener purchasesUpdatedListener, final ReadyListener readyListener) {
		BillingClient.Builder builder = BillingClient.a(context);
		builder.a(purchasesUpdatedListener);
		final BillingClient billingClient = builder.a();
		billingClient.a(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {

			}

			@Override
			public void onBillingSetupFinished(int billingResponseCode) {
				// 0 = OK
				if (billingResponseCode == 0) {
					readyListener.onClientReady(billingClient);
				}

			}
		});
	}

	/**
	 * Reads the in-app purchases once the client is ready and passes the result to the same
	 * listener that was handed to the client builder.
	 */
	public void getInAppPurchases(final PurchasesUpdatedListener listener) {
		connectClient(listener, billingClient -> {
			Purchase.PurchasesResult purchasesResult = billingClient.a("inapp");
			listener.onPurchasesUpdated(purchasesResult.b(), purchasesResult.a());
		});
	}

	/**
	 * Only the exact string "inapp" selects in-app purchases; any other value, such as "subs" or a
	 * typo, is treated as a subscription query, and a null itemType throws NullPointerException.
	 */
	public void getPurchases(final String itemType, final PurchasesUpdatedListener listener) {
		if (itemType.equals("inapp")) {
			getInAppPurchases(listener);
		} else {
			getSubscriptions(listener);
		}
	}

	public void getSkuDetails(final String purchaseId, final String itemType, final SkuDetailsListener listener) {
		// No purchase updates are expected here, so the client gets a listener that ignores them.
		connectClient(DefaultPurchasesUpdateListener.create(), billingClient -> {
			java.util.List<String> skuList = new java.util.ArrayList<>();
			skuList.add(purchaseId);
			SkuDetailsParams.Builder params = SkuDetailsParams.c();
			params.a(skuList);
			params.a(itemType); // INAPP or SUBS
			billingClient.a(params.a(), (responseCode, skuDetailsList) -> {
				// A null or empty list yields null, for example for an unknown id, and the
				// listener must handle that.
				SkuDetails skuDetails = skuDetailsList != null && skuDetailsList.size() > 0 ? skuDetailsList.get(0) : null;
				listener.onSkuDetailReceived(skuDetails);
			});
		});
	}


	/**
	 * Same query as getSkuDetails but for several ids, with the raw response going straight to the
	 * caller's listener.
	 */
	public void getSkuListDetails(final List<String> skuList, final String itemType, final SkuDetailsResponseListener listener) {
		connectClient(DefaultPurchasesUpdateListener.create(), billingClient -> {
			SkuDetailsParams.Builder params = SkuDetailsParams.c();
			params.a(skuList);
			params.a(itemType); // INAPP or SUBS
			billingClient.a(params.a(), listener);
		});
	}

	public void getSubscriptions(final PurchasesUpdatedListener listener) {
		connectClient(listener, billingClient -> {
			Purchase.PurchasesResult purchasesResult = billingClient.a("subs");
			listener.onPurchasesUpdated(purchasesResult.b(), purchasesResult.a());
		});
	}

	public boolean hasPurchased(final String purchaseId, final List<Purchase> purchases) {
		java.util.List<String> purchaseIds = new java.util.ArrayList<>();
		purchaseIds.add(purchaseId);
		return hasPurchasedAtLeastOne(purchaseIds, purchases);
	}

	/**
	 * Returns true on the first purchase whose d() value is in purchaseIds; a null purchase list
	 * or an empty id list gives false.
	 */
	public boolean hasPurchasedAtLeastOne(final List<String> purchaseIds, final List<Purchase> purchases) {
		if (purchases != null) {
			for (Purchase purchase : purchases) {
				if (purchaseIds.contains(purchase.d())) {
					return true;
				}
			}
		}
		return false;
	}

	public void purchase(final Activity activity, final SkuDetails skuDetails, final PurchasesUpdatedListener listener) {
		// Null details, as getSkuDetails delivers for an unknown id, start nothing and the
		// listener is never called.
		if (skuDetails != null) {
			final BillingFlowParams billingFlowParams = BillingFlowParams.i().a(skuDetails).a();
			connectClient(listener, billingClient -> {
				billingClient.a(activity, billingFlowParams);
			});
		}
	}

	public void purchaseInApp(final Activity activity, final String purchaseId, final PurchasesUpdatedListener listener) {
		getSkuDetails(purchaseId, "inapp", skuDetails -> purchase(activity, skuDetails, listener));
	}

	public void purchaseSubscription(final Activity activity, final String purchaseId, final PurchasesUpdatedListener listener) {
		getSkuDetails(purchaseId, "subs", skuDetails -> purchase(activity, skuDetails, listener));
	}

	/**
	 * No-op listener for operations that only read data.
	 */
	public static class DefaultPurchasesUpdateListener implements PurchasesUpdatedListener {

		public static DefaultPurchasesUpdateListener create() {
			return new DefaultPurchasesUpdateListener();
		}

		@Override
		public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

		}
	}

	public interface PurchaseCheckListener {
		void onCheckResult(String purchaseId, boolean hasPurchased);
	}

	public interface ReadyListener {
		void onClientReady(BillingClient billingClient);
	}

	public interface SkuDetailsListener {
		void onSkuDetailReceived(SkuDetails skuDetails);
	}
}
