package de.jalnora.boersennews.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.app.Subscription;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdFreePurchaseTest {

    @After
    public void tearDown() {
        BillingClient.clearPurchases();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void appTurnsAdFreeOnlyWithAdFreeSubscription() throws Exception {
        // as on a device, the screen is laid out before the network answers
        StubServer.hold(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StubServer.hold(false);
        settle();
        AdSettingsManager manager = AdSettingsManager.with(controller.get());
        assertFalse(manager.isIRAdFree());

        BillingClient.addPurchase(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"" + Subscription.AD_FREE_YEARLY + "\",\"purchaseToken\":\"t1\"}", ""));
        // the app asks the store for its subscriptions whenever it comes back to the front
        controller.pause().resume();
        settle();
        assertTrue(manager.isIRAdFree());
    }
}
