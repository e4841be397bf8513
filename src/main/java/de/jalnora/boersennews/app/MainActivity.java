/*
 * Hosts the app's main tabbed screen. onCreate sets up services, the layout and helper objects
 * through initComponents, and installs a new TabBar only on a fresh start. The activity listens on
 * the main event bus for fragment transactions, page scrolls and chip navigation. For each, it
 * finds the visible fragment, stepping into a ChipContainerFragment's pager when there is one, and
 * hands it to the tracker, the layout adapter, the notification-permission trigger and the hint
 * helper. Lifecycle callbacks run deep links, subscription queries, the rating prompt, migration,
 * onboarding and app open/close notices. Purchases reported by billing go to the ad and
 * trading-tip managers.
 */
package de.jalnora.boersennews.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.layout.LayoutAdapter;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.cache.InstanceMemory;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.chip.ChipNavigationEvent;
import com.galdato.serenity4.view.list.position.PageScrolledEvent;
import com.galdato.serenity4.view.rating.RatingDialog;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.floatingbanner.FloatingBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsUpdater;
import de.jalnora.boersennews.ad.sourcepoint.ConsentManager;
import de.jalnora.boersennews.app.dialog.HintDialogHelper;
import de.jalnora.boersennews.billing.BillingService;
import de.jalnora.boersennews.intelligence.availability.MarketIntelligenceAvailabilityUpdater;
import de.jalnora.boersennews.market.currency.CurrencyQuotesUpdater;
import de.jalnora.boersennews.market.tradingtip.TradingTipManager;
import de.jalnora.boersennews.messaging.MessagingService;
import de.jalnora.boersennews.navigation.DeepLinker;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.TabBar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortManager;
import de.jalnora.boersennews.navigation.chip.sort.ChipSortRemoteStorage;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkManager;
import de.jalnora.boersennews.notification.dialog.NotificationInfoEvent;
import de.jalnora.boersennews.notification.dialog.NotificationInfoManager;
import de.jalnora.boersennews.notification.permission.NotificationPermissionTrigger;
import de.jalnora.boersennews.onboarding.OnboardingManager;
import de.jalnora.boersennews.tracking.Tracker;
import de.jalnora.boersennews.user.UserUpdateEvent;
import de.jalnora.boersennews.user.credential.UserCredentialManager;
import de.jalnora.boersennews.user.login.UserLoggedInEvent;
import de.jalnora.boersennews.user.migration.UserMigrationManager;

import icepick.State;

import java.util.List;

public class MainActivity extends SerenityActivity implements AppServices, BillingService.PurchasesReceivedListener {

    /**
     * Icepick restores this field from the saved Bundle, replacing the fresh instance, so it must
     * stay non-private and Serializable.
     */
    @State
    LayoutAdapter layoutAdapter = new LayoutAdapter();
    FloatingBannerManager floatingBannerManager;
    NotificationPermissionTrigger notificationPermissionTrigger;
    Tracker tracker;
    HintDialogHelper hintDialogHelper;

    /**
     * Assigned in initComponents, so getInstanceMemory returns null until onCreate has run.
     */
    InstanceMemory instanceMemory;

    @Override
    public InstanceMemory getInstanceMemory() {
        return instanceMemory;
    }

    /**
     * The bus registration comes before tracker, notificationPermissionTrigger and
     * hintDialogHelper are assigned, so a handler invoked before this method returns would find
     * those fields null.
     */
    protected void initComponents() {
        DeviceManager.with(this).initScreenOrientation(this);
        EventSystem.getMainBus().register(this);
        MessagingService.get().init(this, false);
        BillingService.init(this, this);
        NewsBookmarkManager.init(this);

        setContentView(R.layout.main_tab_layout);

        // init layout adapter
        this.layoutAdapter.init(this);
        AdSettingsUpdater.getInstance().observe(this);
        MarketIntelligenceAvailabilityUpdater.getInstance().observe(this);
        CurrencyQuotesUpdater.getInstance().observe(this);
        ConsentManager.with(this).run();
        this.instanceMemory = new InstanceMemory();

        this.notificationPermissionTrigger = new NotificationPermissionTrigger(this);
        this.floatingBannerManager = new FloatingBannerManager(this);
        this.tracker = new Tracker(this);
        this.hintDialogHelper = HintDialogHelper.get();
    }

    /**
     * Callback for RatingDialog. A rating of 4.0 or more, such as 4.5, sends the user to the store
     * rating; anything lower, such as 3.0, opens the in-app rating screen with that value.
     */
    protected void onAppRated(float rating) {
        if (rating >= 4.0f) {
            AppManager.with(this).rateAppInStore();
        } else {
            Navigator navigator = new Navigator();
            navigator.openAppRating(navigator.getFragmentManager(this), rating);
        }
    }

    @Subscribe
    public void onChipNavigation(ChipNavigationEvent event) {
        // Events whose hash differs from the active tab fragment's hashCode are ignored, so only
        // the visible container's chip changes are tracked.
        Fragment activeFragment = getTabBar().getActiveFragment();
        if (activeFragment instanceof ChipContainerFragment &&
                event.getHash() == activeFragment.hashCode()) {
            activeFragment = ((ChipContainerFragment) activeFragment)
                    .getChipPagerController()
                    .getActiveFragment();
            tracker.trackFragment(activeFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initComponents();

        // Only a start without saved state creates a new TabBar; on recreation this step is
        // skipped.
        if (savedInstanceState == null) {
            this.setTabBar(new TabBar());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initComponents so the bus stops delivering events to a
        // destroyed activity.
        EventSystem.getMainBus().unregister(this);
        BillingService.getInstance().disconnect();
    }

    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event) {
        // The layout adapter receives the tab-level fragment. Tracking, the permission trigger and
        // hints receive the active chip fragment when the tab is a chip container, falling back to
        // the container if no chip fragment is active.
        Fragment fragment = getTabBar().getActiveFragment();
        this.layoutAdapter.adapt(fragment);
        if(fragment instanceof ChipContainerFragment) {
            Fragment chipFragment = ((ChipContainerFragment) fragment).getChipPagerController().getActiveFragment();
            if (chipFragment != null) {
                fragment = chipFragment;
            }
        }

        this.notificationPermissionTrigger.onFragmentChanged(fragment);
        this.tracker.trackFragment(fragment);
        this.hintDialogHelper.showHint(this, fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls, such as any made during onResume,
        // see the latest intent rather than the launch one.
        setIntent(intent);
    }

    @Subscribe
    public void onNotificationInfoEvent(NotificationInfoEvent notificationInfoEvent) {
        Navigator.get().openNotificationInfoSheet(getTabFragmentManager());
    }

    @Subscribe
    public void onPageScrolled(PageScrolledEvent event) {
        Fragment fragment = getTabBar().getActiveFragment();
        // Unlike onFragmentTransaction, a null chip fragment is not replaced by its container
        // here, so trackFragment can receive null.
        if(fragment instanceof ChipContainerFragment) {
            fragment = ((ChipContainerFragment) fragment).getChipPagerController().getActiveFragment();
        }

        tracker.trackFragment(fragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPurchasesReceived(BillingResult billingResult, List<Purchase> purchases) {
        // Each manager receives the same billing result and purchase list in turn.
        AdSettingsManager.with(this).onPurchasesReceived(billingResult, purchases);
        TradingTipManager.with(this).onPurchasesReceived(billingResult, purchases);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so deep links, subscription status and the rating prompt are
        // checked again each time the activity returns to the foreground.
        DeepLinker.get().navigate(this);
        BillingService.getInstance().getSubscriptions(this);
        RatingDialog.with(this, this::onAppRated).run();
    }

    @Override
    protected void onStart() {
        // Exceptions from super.onStart or the watchlist migration are only printed, so the beta
        // dialog, the open notice and onboarding still run.
        try {
            super.onStart();
            UserMigrationManager.with(this).migrateWatchlist();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        BetaManager.with(this).showDialog();
        // Pairs with onAppClose in onStop. The welcome screen after it is scheduled 1000 ms later
        // rather than shown at once.
        NotificationInfoManager.with(this).onAppOpen();
        // show welcome screen
        Delayer.run(() -> OnboardingManager.with(this).showWelcomeScreen(this.getTabFragmentManager()), 1000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationInfoManager.with(this).onAppClose();
    }

    @Subscribe
    public void onTabSettingsLoadedEvent(ChipSortRemoteStorage.OnTabSettingsLoadedEvent event) {
        ChipSortManager.with(this).showChipSortHint();
        OkDialog.show(
                this,
                R.string.sort_chips_reloaded_confirm_title,
                R.string.sort_chips_reloaded_confirm_text
        );
        LogStore.d("ChipSortRemoteStorage", "Tab settings loaded");
    }

    @Subscribe
    public void onUserLoggedInEvent(UserLoggedInEvent event) {
        // Reloads the chip sort settings from remote storage and calls forceRun on consent, unlike
        // the run() call made in initComponents.
        ChipSortRemoteStorage.with(this).load();
        ConsentManager.with(this).forceRun();
    }

    @Subscribe
    public void onUserUpdated(UserUpdateEvent event) {
        try {
            // Any exception from requesting credentials is swallowed, so a user update never fails
            // here.
            UserCredentialManager
                    .with(getApplicationContext())
                    .requestCredentials(this, event.getUser());
        } catch (Exception ex) {}
    }

}
