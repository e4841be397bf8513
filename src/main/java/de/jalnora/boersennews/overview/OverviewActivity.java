package de.jalnora.boersennews.overview;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;

import de.interrogare.lib.IRLSession;
import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.ad.banner.floating.FloatingBannerManager;
import de.jalnora.boersennews.ad.hotstocks.club.HotStocksClubAdManager;
import de.jalnora.boersennews.billing.PurchaseCheckBroadcastReceiverInApp;
import de.jalnora.boersennews.market.news.MarketNewsActivity;
import de.jalnora.boersennews.market.watchlist.WatchlistNewsManager;
import de.jalnora.boersennews.market.watchlist.synchronize.WatchlistDesynchronizeCallbacks;
import de.jalnora.boersennews.market.watchlist.synchronize.WatchlistSynchronizeCallbacks;
import de.jalnora.boersennews.market.watchlist.synchronize.WatchlistSynchronizeManager;
import de.jalnora.boersennews.messaging.MessagingManager;
import de.jalnora.boersennews.network.AppRegistrationActivity;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.network.BoersennewsAppRegistration;
import de.jalnora.boersennews.news.NewsItem;

import org.json.JSONObject;

import serenity.application.ApplicationManager;
import serenity.layout.TabHostFragment;
import serenity.navigation.Navigator;
import serenity.network.gcm.GcmCallbacks;
import serenity.network.gcm.GcmManager;
import serenity.payment.inappbilling.InAppBillingManager;
import serenity.qrcode.QrCodeDialog;

/**
 * This class handles the startup pages of the "Boersennews" app.
 */
public class OverviewActivity extends MarketNewsActivity implements GcmCallbacks, WatchlistSynchronizeCallbacks, WatchlistDesynchronizeCallbacks, QrCodeDialog.Callback, OverviewFragment.Listener {

    /**
     * Prepares the activity:
     * - sets the default values of the settings
     * - checks the registration of the app
     * - checks update
     * - checks subscriptions
     * - initializes IRL session
     *
     * @param savedInstanceState the saved instance state of the activity
     */
    @Override
    protected void prepare(Bundle savedInstanceState) {
        // Defaults are set first, so later steps that read settings find values.
        setDefaults();

        BoersennewsAppRegistration appRegistration = new BoersennewsAppRegistration(this);
        // An unregistered app goes to registration and skips init, the update report and the
        // subscription check. The IRL session below is initialized in both cases.
        if (!appRegistration.isRegistered()) {
            startRegistrationActivity();
        } else {
            init(savedInstanceState);

            processAppUpdate();
            checkSubscriptions();
        }

        initializeIRLSession();
    }

    /**
     * Clear caches if app was just updated and set setting defaults on first start.
     */
    protected void setDefaults() {
        ApplicationManager applicationManager = ApplicationManager.getInstance(this);

        // The cache is cleared on every update, before the first-start check.
        applicationManager.clearDefaultCacheOnAppUpdate();

        // Both flags are checked, so setting defaults happens only once. With readAgain false,
        // setDefaultValues does not override values the user has already set.
        if (applicationManager.isFirstAppStart() && !applicationManager.hasHandledFirstAppStart()) {
            PreferenceManager.setDefaultValues(this, R.xml.settings, false);
            applicationManager.setHasHandledFirstAppStart();
        }
    }

    /**
     * If the app was updated, inform the api about that.
     */
    protected void processAppUpdate() {
        ApplicationManager applicationManager = ApplicationManager.getInstance(this);

        if (applicationManager.isAppUpdated()) {
            BoersennewsApi api = new BoersennewsApi(this);
            api.updateApp();
        }
    }

    /**
     * Start the registration activity.
     */
    protected void startRegistrationActivity() {
        Navigator navigator = new Navigator();
        navigator.navigateTo(this, AppRegistrationActivity.class);
    }

    /**
     * Schedules the purchase check if it is not scheduled yet.
     */
    protected void checkSubscriptions() {
        InAppBillingManager billingManager = new InAppBillingManager(this);

        if (!billingManager.isPurchaseCheckScheduled()) {
            // The check repeats every half day. The stored flag keeps later starts from scheduling
            // it again.
            billingManager.schedulePurchaseCheck(PurchaseCheckBroadcastReceiverInApp.class, AlarmManager.INTERVAL_HALF_DAY, false);
            billingManager.setIsPurchaseCheckScheduled(true);
        }
    }

    /**
     * Initialize IRL session.
     */
    protected void initializeIRLSession() {
        IRLSession.initIRLSession(this, "aadbnews", false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The session is started on every onStart and ended only in onDestroy.
        IRLSession.startSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        IRLSession.terminateSession();
    }

    /**
     * Registers FCM, shows the interstitial, processes the intent and resumes the floating banner.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, in this order: messaging registration, interstitial, then
        // intent handling.
        registerFCM();
        showHotStocksClubInterstitial();
        processIntent();

        FloatingBannerManager.getInstance(this).onResume(this);
    }

    /**
     * Registers FCM if app is registered.
     */
    protected void registerFCM() {
        BoersennewsAppRegistration appRegistration = new BoersennewsAppRegistration(this);

        if (appRegistration.isRegistered()) {
            MessagingManager messagingManager = MessagingManager.getInstance(this);
            messagingManager.run();
        }
    }

    /**
     * Shows an interstitial of HotStocksClub
     */
    protected void showHotStocksClubInterstitial() {
        HotStocksClubAdManager hotStocksClubAdManager = new HotStocksClubAdManager(this);
        if (hotStocksClubAdManager.shouldShowInterstitial()) {
            hotStocksClubAdManager.showInterstitial(this);
        }
    }

    /**
     * Called when a new intent comes in.
     *
     * @param intent the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without setIntent, getIntent would keep returning the first launch intent, and
        // processIntent in the following onResume would miss the new one.
        setIntent(intent);
    }

    /**
     * Process intent - watchlist sync links and intents sent from notifications.
     */
    protected void processIntent() {
        Intent intent = getIntent();
        String dataString = intent.getDataString();

        if (dataString != null && dataString.contains("watchlist/sync")) {
            // The data is cleared so the same sync link is not handled again on a later resume.
            // The app scheme is rewritten to http before syncing.
            intent.setData(null);
            dataString = dataString.replace("boersennews://", "http://");
            synchronizeWatchlist(dataString);
        }

        if (intent.hasExtra("triggeredByNotification") || intent.hasExtra("showNewsDetail")) {
            // The markers are removed before handling, so a later resume does not open the news
            // again.
            intent.removeExtra("triggeredByNotification");
            intent.removeExtra("showNewsDetail");
            showNewsFromIntent(intent);
        }
    }

    /**
     * Get news api link from intent and show detail or watchlist tab.
     *
     * @param intent the intent of the current session
     */
    protected void showNewsFromIntent(Intent intent) {
        String apiLink = intent.getStringExtra("apiLink");
        String detailImage = intent.getStringExtra("detailImage");
        boolean hasMultipleNews = intent.getBooleanExtra("hasMultipleNews", false);

        // An intent without apiLink is ignored.
        if (apiLink != null) {
            if (hasMultipleNews) {
                gotoWatchlistNewsTab();
            } else {
                showNewsDetail(apiLink, detailImage);
                // After a single news item is opened, the watchlist news caches are cleared, so
                // the count for the next alerts starts over.
                clearWatchlistNews(new WatchlistNewsManager(this));
            }
        }
    }

    /**
     * Shows news detail.
     *
     * @param apiLink     api link from news to show
     * @param detailImage detail image link of news to show
     */
    protected void showNewsDetail(String apiLink, String detailImage) {
        NewsItem newsItem = new NewsItem();
        newsItem.setApiLink(apiLink);
        newsItem.setDetailImage(detailImage);

        showDetail("newsItem", newsItem);
    }

    /**
     * Go to watchlist news tab.
     */
    protected void gotoWatchlistNewsTab() {
        TabHostFragment masterFragment = (TabHostFragment) getMasterDetailManager().getMasterFragment();

        // This path checks for null. The refresh and goto methods below cast and use the master
        // fragment without that check.
        if (masterFragment != null) {
            masterFragment.gotoTab(OverviewTabHostFragment.WATCHLIST_NEWS_TAB);
        }
    }

    /**
     * Clear watchlist news when news detail is shown.
     *
     * @param watchlistNewsManager the current WatchlistManger instance
     */
    protected void clearWatchlistNews(WatchlistNewsManager watchlistNewsManager) {
        watchlistNewsManager.clearCaches();
    }

    /**
     * Callback for fragment creation. Create master chooser fragment.
     */
    @Override
    public void createMasterFragment() {
        setMasterFragment(OverviewTabHostFragment.newInstance(), "masterFragment");
    }

    /**
     * Handles Play Services error.
     *
     * @param errorCode the error code.
     */
    @Override
    public void onPlayServicesError(int errorCode) {
        GooglePlayServicesUtil.showErrorNotification(errorCode, this);
    }

    /**
     * Submits the given registration id to the api.
     *
     * @param gcmManager     the gcm manager.
     * @param registrationId the given registration id.
     */
    @Override
    public void submitRegistrationId(final GcmManager gcmManager, String registrationId) {
        BoersennewsApi api = new BoersennewsApi(this);
        api.updateApp(registrationId, new BoersennewsApiCallbacks() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The submitted flag is set only on success. Errors are ignored, so the flag stays
                // unset after a failure.
                gcmManager.setIsRegistrationIdSubmitted(true);
            }

            @Override
            public void onError(int errorCode, String error) {
            }
        });
    }

    /**
     * Handling of qrcode scan result and of the dialog results that close the activity.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param intent      the intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 10 with RESULT_OK carries a scan result to sync.
        if (requestCode == QR_SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            synchronizeWatchlist(intent.getStringExtra("SCAN_RESULT"));
        }

        // Result codes 211 and 210 both finish the activity; 210 opens the store page for this app
        // first.
        if (resultCode == 211) {
            finish();
        }

        if (resultCode == 210) {
            ApplicationManager.getInstance(this).startPlayStore(getString(R.string.package_name));
            finish();
        }
    }

    /**
     * Sync watchlist with the given url of the qr code.
     *
     * @param qrCodeUrl the qr code url with watchlist array
     */
    public void synchronizeWatchlist(String qrCodeUrl) {
        // Null or empty links are ignored.
        if (qrCodeUrl != null && qrCodeUrl.length() > 0) {
            WatchlistSynchronizeManager watchlistSynchronizeManager = new WatchlistSynchronizeManager(this);
            watchlistSynchronizeManager.synchronize(qrCodeUrl, this);
        }
    }

    /**
     * Will be called if watchlist was successfully synced.
     */
    @Override
    public void onWatchlistSynchronizeSuccess() {
        refreshWatchlistSynchronizationTab(true);
        refreshWatchlistTab(true);
        gotoWatchlistTab();

        Toast.makeText(getApplicationContext(), getString(R.string.watchlist_is_synced), Toast.LENGTH_SHORT).show();
    }

    /**
     * Will be called if watchlist is not synced.
     */
    @Override
    public void onWatchlistSynchronizeError(int errorCode, String errorMessage) {
        // Error code 19 gets the "already synced" message with a short toast; every other code
        // gets the failure message.
        if (errorCode != BoersennewsApiCallbacks.WATCHLIST_ALREADY_SYNCHRONIZED) {
            Toast.makeText(getApplicationContext(), getString(R.string.watchlist_was_not_synced), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.watchlist_is_already_synced), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Will be called if client was successfully desynced.
     */
    @Override
    public void onWatchlistDesynchronizeSuccess() {
        refreshWatchlistSynchronizationTab(true);

        Toast.makeText(getApplicationContext(), getString(R.string.device_disconnect), Toast.LENGTH_SHORT).show();
    }

    /**
     * Will be called if client is not desynched
     */
    @Override
    public void onWatchlistDesynchronizeError(int errorCode, String errorMessage) {
        refreshWatchlistSynchronizationTab(true);
    }

    /**
     * Refresh the watchlist tab to show data
     */
    public void refreshWatchlistTab(boolean refresh) {
        OverviewTabHostFragment masterFragment = (OverviewTabHostFragment) getMasterDetailManager().getMasterFragment();
        // Tab 0 is the one gotoWatchlistTab opens; tab 3 is refreshed after sync changes.
        masterFragment.refreshTab(OverviewTabHostFragment.WATCHLIST_TAB, refresh);
    }

    /**
     * Refresh the watchlist synchronization tab to show synced devices
     */
    public void refreshWatchlistSynchronizationTab(boolean refresh) {
        OverviewTabHostFragment masterFragment = (OverviewTabHostFragment) getMasterDetailManager().getMasterFragment();
        masterFragment.refreshTab(OverviewTabHostFragment.WATCHLIST_SYNCHRONIZATION_TAB, refresh);
    }

    /**
     * Goto watchlist tab
     */
    public void gotoWatchlistTab() {
        OverviewTabHostFragment masterFragment = (OverviewTabHostFragment) getMasterDetailManager().getMasterFragment();
        masterFragment.gotoTab(OverviewTabHostFragment.WATCHLIST_TAB);
    }

    /**
     * Refresh tabs after qrcodeDialog was dismissed
     */
    @Override
    public void onQrCodeDialogDismiss() {
        refreshWatchlistSynchronizationTab(false);
        refreshWatchlistTab(false);
    }

    @Override
    public void onLoadingFinished() {
        // The master ad is shown only when the fragment did not mark the overview banner as shown
        // in registerOverviewBanner.
        if (!new AdManager().isOverviewBannerShown(this)) {
            showAdFragment();
        }
    }

    @Override
    protected void showAdFragment() {
        AdManager adManager = new AdManager();
        adManager.showMasterAdFragment(this, 1);
    }
}
