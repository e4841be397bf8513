/*
 * Application subclass whose onCreate runs the app-wide setup in a fixed order. It loads the
 * feature flags first, then the API, registers itself on the main event bus, starts the ad SDK and
 * Prebid setup on a sub thread, and sets up charts. Its @Subscribe methods react to bus events. An
 * ad settings change resets the non-ad-free feed and notification state, a login request opens the
 * auth screen, a trading tip change reports the subscription state to the server, and a user
 * update sets the ad-free flag.
 */
package de.jalnora.boersennews.app;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.ad.settings.AdSettingsChangedEvent;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.feed.settings.FeedSettingsManager;
import de.jalnora.boersennews.market.tradingtip.TradingTipChangedEvent;
import de.jalnora.boersennews.market.tradingtip.TradingTipManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.notification.dialog.NotificationInfoManager;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserUpdateEvent;
import de.jalnora.boersennews.user.login.LoginRequiredEvent;

import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;

public class Application extends com.galdato.serenity4.app.Application {

    /**
     * Stays false until the Mobile Ads SDK calls back that initialization has finished.
     */
    public static boolean isMobileAdsReady = false;

    protected void initAdPrebid() {
        runOnSubThread(() -> {
            PrebidMobile.setPrebidServerAccountId("YOUR_PREBID_ACCOUNT_ID");
            PrebidMobile.setPrebidServerHost(Host.APPNEXUS);
            PrebidMobile.setApplicationContext(getApplicationContext());
        });
    }

    protected void initAdvertising() {
        runOnSubThread(() -> {
            // The callback sets the flag whatever the initialization status reports.
            MobileAds.initialize(getApplicationContext(), (InitializationStatus initializationStatus) -> {
                isMobileAdsReady = true;
            });
        });
    }

    protected void initApi() {
        Api.init(getApplicationContext());
    }

    protected void initCharts() {
        try {
            // A failure to set the license is only logged, and the chart builder is still
            // initialized afterwards.
            IxveVioSurface.setRuntimeLicenseKey("YOUR_IXVEVIO_LICENSE_KEY");
        } catch (Exception e) {
            LogStore.e("IxveVio", "Unable to init charts: " + e.getMessage());
        }
        IxveVioBuilder.init(getApplicationContext());
    }

    protected void initEvents() {
        // Registering with the Otto bus is what lets the @Subscribe methods below receive events.
        EventSystem.getMainBus().register(this);
    }

    protected void initFeatures() {
        FeatureManager.init(this);
    }

    @Subscribe
    public void onAdSettingsChanged(AdSettingsChangedEvent event) {
        // The resets run only when the account is not ad free.
        if (!AdSettingsManager.with(getApplicationContext()).isIRAdFree()) {
            FeedSettingsManager.get().resetFeedsNotAdFree();
            NotificationInfoManager.with(getApplicationContext()).resetShowIntervalNotAdFree();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The FeatureManager flags are set before any later setup step runs.
        initFeatures();
        initApi();
        initEvents();
        initAdvertising();
        initAdPrebid();
        initCharts();
    }

    @Subscribe
    public void onLoginRequired(LoginRequiredEvent event) {
        Navigator.get().openAuth(event.getFragmentManager(), null);
    }

    @Subscribe
    public void onTradingTipChanged(TradingTipChangedEvent event) {
        // Sends 1 with an active subscription and 0 without one.
        int purchased = TradingTipManager.with(getApplicationContext()).getSettings().hasSubscription() ? 1 : 0;
        SimpleNetworkClient.get().call(Api.boersennews.registerTradingTipPurchase(purchased));
    }

    @Subscribe
    public void onUserUpdated(UserUpdateEvent event) {
        User user = event.getUser();
        // A null user counts as not ad free.
        AdSettingsManager.with(getApplicationContext()).setAdFreeFlag(user != null && user.isAdFree());
    }
}
