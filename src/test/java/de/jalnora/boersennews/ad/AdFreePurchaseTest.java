/*
 * Drives the main activity under Robolectric to check when the app counts as ad-free. Purchases
 * are injected into BillingClient, and a pause and resume of the activity makes the app query the
 * store again. The first test reads the ad settings manager; the second opens the ad-free screen
 * as the widget does and waits for its texts to change from offers to the ad-free notice.
 */
package de.jalnora.boersennews.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import de.jalnora.boersennews.ad.adfree.AdFreeFragment;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.app.Subscription;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdFreePurchaseTest {

    @After
    public void tearDown() {
        // The injected purchases are cleared after each test so that one test's subscription does
        // not make the next test's app ad-free from the start.
        BillingClient.clearPurchases();
    }

    @Test
    public void appTurnsAdFreeOnlyWithAdFreeSubscription() throws Exception {
        // as on a device, the screen is laid out before the network answers
        StubServer.hold(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StubServer.hold(false);
        // the billing stand-in answers on the main looper: one pass runs the store's first answer
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AdSettingsManager manager = AdSettingsManager.with(controller.get());
        // No purchase has been injected yet, so the store's first answer must leave the app with
        // ads.
        assertFalse(manager.isIRAdFree());

        // The purchase JSON carries the yearly ad-free product id and a purchase token.
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"" + Subscription.AD_FREE_YEARLY + "\",\"purchaseToken\":\"t1\"}", ""));
        // the app asks the store for its subscriptions whenever it comes back to the front
        controller.pause().resume();
        // idleUntil returns false if the manager never turns ad-free, which fails the assertion.
        assertTrue(AppScreens.idleUntil(manager::isIRAdFree));
    }

    @Test
    public void adFreeScreenOffersItsSubscriptionsUntilOneIsBought() throws Exception {
        // as the widget's ad-free link starts the app
        OnboardingManager.with(RuntimeEnvironment.getApplication()).setHasShownWelcome(true);
        // Both first-run screens are marked as seen so that neither of them covers the screen that
        // the intent opens.
        de.jalnora.boersennews.notification.dialog.NotificationInfoManager.with(RuntimeEnvironment.getApplication()).setHasSeenFeatureIntro();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isWidgetIntent", true).putExtra("target", 105);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // Waits until the ad-free screen has loaded its offers before reading all of its texts in
        // one go.
        AppScreens.awaitText(activity, AdFreeFragment.class, "Jährlich abonnieren");
        String offer = AppScreens.texts(AppScreens.find(activity, AdFreeFragment.class).getView());
        assertTrue(offer, offer.contains("Nutze die App ganz ohne Werbung.") && offer.contains("Monatlich abonnieren"));

        BillingClient.addPurchase(BillingClient.ProductType.SUBS, new Purchase(
                "{\"productId\":\"" + Subscription.AD_FREE_YEARLY + "\",\"purchaseToken\":\"t1\"}", ""));
        // Pause and resume make the app query the store again, which now returns the injected
        // subscription.
        controller.pause().resume();
        AppScreens.awaitText(activity, AdFreeFragment.class, "Du nutzt die App werbefrei.");
        // the offers are hidden together
        assertFalse(AppScreens.texts(AppScreens.find(activity, AdFreeFragment.class).getView()).contains("abonnieren"));
    }
}
