/*
 * Checks under Robolectric how purchases and the force-ads flag decide whether the manager reports
 * IR ads as off, and how backend ad-settings JSON parses, with defaults filling the parts it
 * lacks. setUp initializes Cache and Api, then builds the manager and hands it to the billing
 * service. Purchases go in through BillingClient's static addPurchase, and tearDown removes them
 * so none carry into the next test. A purchase reaches the manager only after refreshSubscriptions
 * has queried the billing service and drained the main looper.
 */
package de.jalnora.boersennews.ad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galdato.serenity4.cache.Cache;

import de.jalnora.boersennews.app.Subscription;
import de.jalnora.boersennews.billing.BillingService;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.Json;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdSettingsManagerTest {

    Context context;
    AdSettingsManager manager;
    BillingService billingService;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Cache.init(context);
        Api.init(context);
        manager = AdSettingsManager.with(context);
        billingService = BillingService.init(context, manager);
    }

    @After
    public void tearDown() {
        // Purchases are added through static calls on BillingClient, so without this a purchase
        // from one test would still count in the next.
        BillingClient.clearPurchases();
    }

    protected void buy(String productId) throws Exception {
        // The product id also serves as the purchase token, so each bought product gets a distinct
        // token.
        BillingClient.addPurchase(BillingClient.ProductType.SUBS,
                new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + productId + "\"}", ""));
    }

    protected void refreshSubscriptions() {
        billingService.getSubscriptions(manager);
        // Idling the main looper runs whatever the query posted there, so the manager's state is
        // settled before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otherSubscriptionOrForcedAdsKeepAds() throws Exception {
        buy(Subscription.TRADING_TIP_YEARLY);
        refreshSubscriptions();
        // A trading-tip subscription is not an ad-free one, so ads stay on.
        assertFalse(manager.isIRAdFree());

        // Both subscriptions are now owned, and the old monthly ad-free product alone turns IR ads
        // off.
        buy(Subscription.AD_FREE_MONTHLY_OLD);
        refreshSubscriptions();
        manager.setForceAdsFlag(true);
        // The force-ads flag wins over an ad-free subscription; clearing it brings the ad-free
        // state back.
        assertFalse(manager.isIRAdFree());
        manager.setForceAdsFlag(false);
        assertTrue(manager.isIRAdFree());
    }

    @Test
    public void backendSettingsParseWithDefaultsForMissingParts() throws Exception {
        AdSettings settings = Json.get().adapter(AdSettings.class).fromJson(
                "{\"appBubble\":{\"name\":\"Chip\",\"url\":\"https://example.invalid/ad\",\"isEnabled\":true},"
                        + "\"hashtagAd\":{\"title\":\"Anzeige\",\"isEnabled\":true},"
                        + "\"marketPlaceAd\":{\"id\":3,\"isEnabled\":false}}");

        assertTrue(settings.getChipAd().isValid() && settings.getChipAd().isEnabled());
        // newsPagerChipAd is missing from the JSON and comes back null, while interstitial, also
        // missing, comes back as a default object that is disabled.
        assertNull(settings.getNewsPagerChipAd());
        assertEquals("Anzeige", settings.getHashtagAd().getTitle());
        assertEquals(3, settings.getMarketPlaceAd().getId());
        assertFalse(settings.getInterstitial().isEnabled());
        // A freshly built AdSettings does have a chip ad object, but that object is not valid.
        assertFalse(new AdSettings().getChipAd().isValid());
    }
}
