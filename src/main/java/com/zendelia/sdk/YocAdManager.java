package com.zendelia.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zendelia.sdk.adview.LandingPageView;
import com.zendelia.sdk.adview.YocAdView;
import com.zendelia.sdk.adview.YocAdViewContainer;
import com.zendelia.sdk.connection.BaseNetworkManager;
import com.zendelia.sdk.mraid.EnhancedMraidProperties.AdPosition;
import com.zendelia.sdk.mraid.EnhancedMraidProperties.AlertData;
import com.zendelia.sdk.mraid.EnhancedMraidProperties.CloseButtonPosition;
import com.zendelia.sdk.mraid.MraidProperties;
import com.zendelia.sdk.mraid.MraidProperties.ExpandProperties;
import com.zendelia.sdk.mraid.MraidProperties.State;
import com.zendelia.sdk.mraid.NativeFeature;
import com.zendelia.sdk.util.AdSize;
import com.zendelia.sdk.util.ResizeAnimation;
import com.zendelia.sdk.util.Util;
import com.zendelia.sdk.util.YocLog;
import com.zendelia.sdk.util.network.NetworkUtil;
import com.zendelia.sdk.view.category.ActionTracker;
import com.zendelia.sdk.view.category.AdActionTracker;
import com.zendelia.sdk.view.category.IdleActionTracker;
import com.zendelia.sdk.view.category.IdleAdActionTracker;
import com.zendelia.targeting.YOCAdTargeting;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for advertising in mobile applications based on
 * Android View elements.
 *
 * The AdManager will retrieve advertising materials from the
 * Ad Server, render these materials according to the MRAID specification,
 * and execute the corresponding call-of-actions via JavaScript when the
 * respective buttons are pressed.
 *
 * The class provides reload functionality, and will provide data about
 * the Ad Server as well as the materials loaded to the implementing method
 * via the AdActionTracker class.
 *
 */

@SuppressLint("SetJavaScriptEnabled")
public class YocAdManager {

    // The system context passed by the SDK implementation
    Context context; //package private

    // Density of the screen of the current device
    float density; //package private

    // Expanded size of ad
    MraidProperties.ExpandProperties expandProperties;

    // Resize properties [MRAID 2.0]
    MraidProperties.ResizeProperties resizeProperties;

    // The Ad View that is used to show the ad inside of the ad space
    YocAdView adView;

    JavaScriptBridge javaScriptBridge;
    // The container that holds the Ad View
    YocAdViewContainer adContainer;

    // Invisible view that catches keyboard focus
    private View placeholderView;

    // URL used to request the ad
    private String requestUrl;

    // Width and height of ad unit
    Integer adWidth, adHeight;

    // Set to true for inline ads (non-interstitial)
    boolean isInline = false;

    // HTML of the injected MRAID ad tag
    String mraidTemplate;

    // Indicates if landing page is currently shown
    boolean landingPageShown;

    LandingPageView landingPageView;

    // Holds set of requested native features
    volatile HashMap<String, Boolean> nativeFeatures;

    // Observes orientation changes
    OrientationPropertyHandler orientationHandler;

    AdStatusMonitor statusMonitor;

    // Allows to track ad actions (only) through owner activity
    ActionTracker actionTracker;

    List<String> urlList;

    // Allows to track ad actions through owner view
    AdActionTracker adActionTracker = new IdleAdActionTracker();

    // Holds size of the device's screen
    Point screenSize = null;

    // Holds current creative size to screen scale ratio
    double scale = 1.0;

    // Allows to push ad action data to internal trackers
    InternalActionTrackerImpl internalActionTracker = new InternalActionTrackerImpl(this);

    // Holds additional targeting parameters
    private HashMap<String, String> extraParams;

    int lastSeenWidth = 0, lastSeenHeight = 0;

    // Start width of the collapse animation
    int startWidth = 0;

    public Boolean isMraidResize = false;

    private CloseButton closeButton = null;

    boolean pendingClose = false;

    private CloseButtonPosition closeButtonPosition = CloseButtonPosition.TOP_RIGHT;

    boolean usesCustomClose;

    State mraidState = State.LOADING;

    AdPosition adPosition = AdPosition.TOP;

    AlertData alertData = null;

    // Holds initialization state
    private boolean initialized = false;

    Handler mainHandler = new Handler();
    volatile Runnable refreshRunnable;
    volatile int refreshCount = 1;

    private final YocAdViewContainer.Callback containerCallback = new AdContainerCallback(this);

    Handler autoRefreshHandler = new Handler();
    private AutoRefreshTask autoRefreshTask;
    int refreshIntervalSeconds = 8;

    boolean hasLandingPage = false;

    private String tagHash;
    private boolean advertisingIdFlag;
    private String advertisingId;

    private AdvertisingIdTask advertisingIdTask;
    AddBridgeInterface bridgeInterface = new AddBridgeInterface(this);

    private boolean trackingEnabled = false;

    private boolean debugUrlMode = false;

    boolean autoRefreshEnabled = false;
    private String loadedHtml;
    private boolean needsReload = true;
    int originalWidth;
    int originalHeight;
    int originalOffset;
    int collapsedHeight = 0;

    public String getSdKVersion(){
        return "2.1.1";
    }

    private final YocAdView.YocAdViewListener adViewListener = new YocAdView.YocAdViewListener() {
        @Override
        public final void onDetached() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (statusMonitor != null) {
                    statusMonitor.release();
                }

                if (adView != null) {
                    adView.getSettings().setJavaScriptEnabled(false);
                    adView = null;
                }
            }
        }
    };

    /**
     * Creates and initializes a new AdManager
     *
     * @param context activity that hosts the ad, optionally implementing ActionTracker
     * @param tagHash valid tag hash, or a URL in debug URL mode
     * @param adWidth width of ad unit, e.g. 320
     * @param adHeight height of ad unit, e.g. 50
     * @param advertisingIdFlag if enabled, the ad is loaded as soon as initialization has finished
     */
    public YocAdManager(Context context, String tagHash, int adWidth, int adHeight, ActionTracker passedActionTracker, HashMap<String, String> extraParams, boolean advertisingIdFlag) {

        try {

            // Debug URL mode stays locked only while the DebugUrlModeLocker class is present
            try {
                // Debug URL mode is switched on only when the DebugUrlModeLocker class cannot be
                // loaded from this package. In that mode tagHash is used as the request URL as it
                // stands.
                Class.forName(getClass().getPackage().getName() + ".DebugUrlModeLocker");
            } catch (ClassNotFoundException ignored){
                YocLog.d("Debug URL mode is enabled.");
                debugUrlMode = true;
            }

            // Use the passed tracker, else the context itself, else an idle tracker
            if(passedActionTracker != null) {
                actionTracker = passedActionTracker;
            } else {
                try {
                    actionTracker = (ActionTracker) context;
                } catch (ClassCastException castException) {
                    actionTracker = new IdleActionTracker();
                }
            }

            // We need to check if the Android version installed on the device is sufficient for our SDK to run.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1){
                actionTracker.onAdLoadingFailed(YocAdManager.this,
                        "The Android version installed on this device is lower than the "
                                + "minimum version (2.3.3).", true);
                return;
            }

            // Failed to initialize YocAdView for creative if context is not set
            if (context == null) {
                actionTracker.onAdLoadingFailed(YocAdManager.this, "Parameter context is null. Please provide a valid Activity context.", true);
                return;
            }

            // An Activity is required because later code casts context to Activity to reach its
            // window and decor view.
            if (!(context instanceof Activity)) {
                actionTracker.onAdLoadingFailed(YocAdManager.this, "Parameter context has to be a valid Activity context.", true);
                return;
            }

            // We need a valid URL/tag hash for this to work
            if (tagHash == null || tagHash.length() <= 0) {
                actionTracker.onAdLoadingFailed(YocAdManager.this,
                        debugUrlMode ? "Please provide a valid URL."
                                : "Please provide a valid Acme Tag hash.", true);
                return;
            }

            this.context = context;
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            // A 1x1 size marks an interstitial, so any other size is an inline ad. For example,
            // 320x50 gives isInline true and 1x1 gives false.
            this.isInline = !(adWidth == 1 && adHeight == 1);

            // Create request url
            if (!debugUrlMode) {
                this.requestUrl = BaseNetworkManager.buildYOCTagRequestURL(tagHash);
            } else {
                this.requestUrl = tagHash;
            }

            if(extraParams == null) {
                this.extraParams = new HashMap<String, String>();
            } else {
                this.extraParams = extraParams;
            }

            // Hash map holding supported native features and their boolean values
            HashMap<String, Boolean> requestedFeatures = new HashMap<String, Boolean>();
            // SMS is reported only on devices with telephony. STORE_PICTURE is reported only when
            // the external storage write permission is granted.
            requestedFeatures.put(NativeFeature.SMS.toString(), this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
            requestedFeatures.put(NativeFeature.TEL.toString(), true);
            requestedFeatures.put(NativeFeature.CALENDAR.toString(), true);
            requestedFeatures.put(NativeFeature.STORE_PICTURE.toString(), this.context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            // True if android version >= 12, False if not
            requestedFeatures.put(NativeFeature.INLINE_VIDEO.toString(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1);

            // The map is filled completely before it is published to the volatile field, so
            // readers never see it half built.
            nativeFeatures = requestedFeatures;
            this.advertisingIdFlag = advertisingIdFlag;
            this.tagHash = tagHash;

            // Create default ad container
            adContainer = new YocAdViewContainer(context);

           // We must make sure here that Google's Play Services Libraries are available
           try {
               Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
           } catch (ClassNotFoundException e) {
               actionTracker.onAdLoadingFailed(
                       YocAdManager.this,
                       "The Acme Android SDK could not be initialized because the Google Play Services utility library "
                               + "com.google.android.gms.common.GooglePlayServicesUtil could not be found.", true);
               return;
           }

            // Initialize Ad ID Thread
            this.advertisingIdTask = new AdvertisingIdTask();
            // The ad view, status monitor and orientation handler are created only in
            // onPostExecute. They stay null until that task finishes, even though initialized is
            // already true below.
            this.advertisingIdTask.execute(context);

            this.initialized = true;

        } catch (RuntimeException re) {
            actionTracker.onAdLoadingFailed(YocAdManager.this, "Acme SDK failed : RuntimeException.", true);
            re.printStackTrace(System.err);
            return;
        } catch (Exception e) {
            actionTracker.onAdLoadingFailed(YocAdManager.this, "Acme SDK failed : Caughted Exception.", true);
            e.printStackTrace(System.err);
            return;
        } catch (Error err) {
            actionTracker.onAdLoadingFailed(YocAdManager.this, "Acme SDK failed : Uncaughted Error.", true);
            err.printStackTrace(System.err);
            return;
        }
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), null, null, true);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, boolean advertisingIdFlag) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), null, null, advertisingIdFlag);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, ActionTracker passedActionTracker) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), passedActionTracker, null, true);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, ActionTracker passedActionTracker, boolean advertisingIdFlag) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), passedActionTracker, null, advertisingIdFlag);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, HashMap<String, String> extraParams) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), null, extraParams, true);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, HashMap<String, String> extraParams, boolean advertisingIdFlag) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), null, extraParams, advertisingIdFlag);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, ActionTracker passedActionTracker, HashMap<String, String> extraParams) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), passedActionTracker, extraParams, true);
    }

    public YocAdManager(Context context, String tagHash, AdSize adSize, ActionTracker passedActionTracker, HashMap<String, String> extraParams, boolean advertisingIdFlag) {
        this(context, tagHash, adSize.getWidth(), adSize.getHeight(), passedActionTracker, extraParams, advertisingIdFlag);
    }

    private final class AdvertisingIdTask extends AsyncTask<Context, Void, String> {

        @SuppressWarnings("null")
        @Override
        protected String doInBackground(Context... params) {

            // Exactly one Context must be passed to execute().
            if (params.length != 1) {
                throw new IllegalArgumentException("GoogleAdvertisingIDThread has to be run with exactly one Context reference.");
            }

            // An empty string is returned when Play Services is missing, when the user has limited
            // ad tracking, or when retrieval fails.
            String retrievedAdvertisingId = "";
            Context context = params[0];

            // We have to the check if Google Play Services is available.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {

                YocLog.d("Google Play Services is not available - not using advertiser ID.");

            } else {

                AdvertisingIdClient.Info result = null;

                try {

                    // Synchronously attempt to retrieve Google Ad Id
                    result = AdvertisingIdClient.getAdvertisingIdInfo(context);

                    // Check if User has limited ad tracking - fail here if they do
                    if (result.isLimitAdTrackingEnabled()) {

                        YocLog.d("User has limited ad tracking - not using advertiser ID.");

                    } else {

                        // Successfully retrieved a valid Google Ad ID
                        trackingEnabled = true;
                        retrievedAdvertisingId = result.getId();
                    }

                } catch (IllegalStateException e) {

                    YocLog.d("Advertiser ID acquiration procedure called from wrong thread - not using advertiser ID.");

                } catch (GooglePlayServicesRepairableException e) {

                    YocLog.d("GooglePlayServicesRepairableException - not using advertiser ID.");

                } catch (IOException e) {

                    YocLog.d("Connection to Google Play Servives has failed with IOException - not using advertiser ID.");

                } catch (GooglePlayServicesNotAvailableException e) {

                    YocLog.d("GooglePlayServicesNotAvailableException - not using advertiser ID.");

                }

            }

            return retrievedAdvertisingId;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // This runs on the main thread, so the views below can be created and attached here.
            advertisingId = result;

            // Load ad
            YocAdManager.this.statusMonitor = new AdStatusMonitor(YocAdManager.this);
            YocAdManager.this.adView = new YocAdView(context, javaScriptBridge);
            YocAdManager.this.adView.addJavascriptInterface(bridgeInterface, "add_bridge");

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adContainer.setCallback(containerCallback);
            adContainer.setLayoutParams(layoutParams);
            adContainer.addView(YocAdManager.this.adView);

            // Set initial ad view size
            YocAdManager.this.density = YocAdManager.this.context.getResources().getDisplayMetrics().density;
            // Ad sizes are in dp and are converted to pixels here. For example, 320x50 at density
            // 2.0 gives 640x100.
            int scaledWidth = (int) (YocAdManager.this.adWidth * YocAdManager.this.density);
            int scaledHeight = (int) (YocAdManager.this.adHeight * YocAdManager.this.density);
            ViewGroup.LayoutParams adLayout = adView.getLayoutParams();
            adLayout.width = scaledWidth;
            adLayout.height = scaledHeight;
            YocAdManager.this.adView.setLayoutParams(adLayout);

            // Without this flag the ad is not loaded automatically. The host must call refresh()
            // itself.
            if (advertisingIdFlag == true) {
                refresh();
            }

            // The onDetached listener releases resources only below SDK level 11.
            adView.addListener(adViewListener);

            orientationHandler = new OrientationPropertyHandler(YocAdManager.this);
        }
    }

    /**
     * You can call `scheduleRefresh` to force a reload of the ad
     */
    void scheduleRefresh() {

        // Pending refreshes are removed first so that repeated calls leave only one
        // RefreshRunnable queued. refreshCount goes back to 1 on every new schedule.
        this.mainHandler.removeMessages(0);
        this.mainHandler.removeCallbacks(this.refreshRunnable);
        this.refreshRunnable = new RefreshRunnable(this);
        this.mainHandler.post(this.refreshRunnable);
        this.refreshCount = 1;

        if(this.orientationHandler != null) {
            this.orientationHandler.refresh();
        }

    }

    /**
     * Cancels Auto-Refresh.
     */
    public void cancelAutoRefresh() {
        if (autoRefreshHandler != null && autoRefreshTask != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshTask);
        }
        this.autoRefreshEnabled = false;
    }

    /**
     * Schedules Auto-Refresh to configured length of time, in seconds.<br>
     * Minimum and default time is 8 seconds <br>
     *
     * */

    public void refresh(int seconds) {
        // Calls made before initialization has succeeded are ignored.
        if(this.initialized==false) {
            return;
        }
        this.autoRefreshEnabled = true;

        // The interval never drops below 8 seconds. For example, refresh(5) uses 8 and refresh(30)
        // uses 30. The delay is given to postDelayed in milliseconds, such as 8 * 1000 = 8000.
        if(seconds > 8) {
            this.refreshIntervalSeconds = seconds;
        } else {
            this.refreshIntervalSeconds = 8;
        }
        // Any previous task is removed before a new one is posted, so only one timer is ever
        // pending.
        if (autoRefreshHandler != null && autoRefreshTask != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshTask);
        }
        autoRefreshTask = new AutoRefreshTask(this, this.refreshIntervalSeconds);
        autoRefreshHandler.postDelayed(autoRefreshTask, this.refreshIntervalSeconds * 1000);
    }

    public void reloadWebview()
    {
        // The stored HTML is reloaded only while needsReload is true, and the flag is then
        // cleared. A second call does nothing until the flag is set again.
        if (this.needsReload) {
            adView.loadDataWithBaseURL(null, loadedHtml, "text/html", "utf-8", null);
            adView.setWebViewClient(new MraidWebViewClient(YocAdManager.this, mraidTemplate));
            this.needsReload = false;
        }
    }


    /**
     * You can call `refresh` to force a reload of the ad
     */
    public void refresh() {
        // A manual refresh always turns auto-refresh off, and auto-refresh stays off until
        // refresh(int) is called again.
        if(this.initialized == false) {
            return;
        }

        // Remove and disable Auto-Refresh
        if (autoRefreshHandler != null && autoRefreshTask != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshTask);
        }
        autoRefreshEnabled = false;
        this.scheduleRefresh();
    }

    /**
     * You can call `refresh` with an new URL and ad size to load a different ad
     *
     * @param yocTagHash valid tag hash
     * @param adSize size of ad unit, e.g. AdSize.BANNER
     */
    public void refresh(String yocTagHash, AdSize adSize) {

        if(this.initialized == false) {
            return;
        }

        // Create request url
        if (!debugUrlMode) {
            // Only the URL and the size change here. The extra targeting parameters and the
            // trackers stay as they were.
            this.requestUrl = BaseNetworkManager.buildYOCTagRequestURL(yocTagHash);
        } else {
            this.requestUrl = yocTagHash;
        }

        this.adWidth = adSize.getWidth();
        this.adHeight = adSize.getHeight();

        this.refresh();
    }

    public void resume() {
        if(this.initialized==false) {
            return;
        }

        // This re-posts the task that pause() removed. It only works when auto-refresh was enabled
        // and a task exists.
        if(this.autoRefreshEnabled) {
            autoRefreshHandler.postDelayed(autoRefreshTask, refreshIntervalSeconds * 1000);
        }

        // Add a temporary placeholder view which will catch keyboard focus
        placeholderView = new RelativeLayout(context);
        placeholderView.setFocusable(true);
        placeholderView.setFocusableInTouchMode(true);
        placeholderView.requestFocus();
        placeholderView.setVisibility(View.INVISIBLE);
        placeholderView.setClickable(false);
        adContainer.addView(placeholderView);

    }

    public void pause()
    {
        if(autoRefreshHandler != null && autoRefreshTask != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshTask);
        }
        if(adView != null)
        {
            // The injected script acts only on the first video element, if one exists, and leaves
            // it paused.
            adView.injectJs("var vid = document.querySelector('video');" +
                            "if(vid) {" +
                            "if(vid.paused) {" +
                                "vid.play();" +
                            "}" +
                                " vid.pause();" +
                            "}");
        }
    }

    public void stop() {
        if (placeholderView != null) {
            adContainer.removeView(placeholderView);
        }

        // cancel(true) stops the advertising ID task from reaching onPostExecute, so no ad view is
        // created after a stop.
        if (this.advertisingIdTask != null) {
            this.advertisingIdTask.cancel(true);
        }

        if(autoRefreshHandler != null && autoRefreshTask != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshTask);
        }

        // Both the pending refresh runnable and any message with "what" set to 0 are cleared, so
        // no reload starts after stop().
        mainHandler.removeMessages(0);
        mainHandler.removeCallbacks(refreshRunnable);
    }

    public void setYocAdViewContainer(YocAdViewContainer adContainer) {

        // A null container is ignored. The current container stays in place.
        if (adContainer == null) {
            return;
        }

        if(this.initialized==false) {
            return;
        }

        // Remove previous ad view container
        if (adView != null) {
            this.adContainer.removeView(adView);
        }

        // Add YocAdView to provided container when created
        this.adContainer = adContainer;
        // The callback is moved to the new container, which then receives the existing ad view.
        this.adContainer.setCallback(containerCallback);
        if (adView != null) {
            this.adContainer.addView(adView);
        }

    }

    public YocAdViewContainer getYocAdViewContainer() {
        return adContainer;
    }

    public void setAdActionTracker(AdActionTracker adActionTracker) {

        if(this.initialized==false) {
            return;
        }

        // A null argument resets the tracker to the idle tracker, so callers never need to check
        // for null.
        this.adActionTracker = (adActionTracker == null) ? new IdleAdActionTracker() : adActionTracker;
    }

    public boolean closeLandingPageView() {

        // The landing page was attached to the decor view through its parent. Removing that parent
        // takes the whole page off the screen.
        if (landingPageShown) {
            ((ViewGroup)((Activity)context).getWindow().getDecorView()).removeView((View)landingPageView.getParent());
            landingPageShown = false;

            return true;
        } else {
            return false;
        }
    }

    // Performs the network request for the ad creative
    synchronized void requestAd() throws PackageManager.NameNotFoundException, IOException {

        // Set base targeting params
        Map<String, String> conditions = NetworkUtil.createAppropriateMapRequest(
                "resolution.available.width", String.valueOf(adWidth),
                "resolution.available.height", String.valueOf(adHeight));

        // Retrieve device information and add to targeting
        YOCAdTargeting targeting = YOCAdTargeting.getInstance();
        targeting.setAdvertisingID(this.advertisingId);
        targeting.setIsTrackingEnabled(this.trackingEnabled);
        targeting.updateTargetingParams(this.context);
        Map<String, String> targetingParams = targeting.getTargetingParams();

        // Construct targeting url extras
        HashMap<String, String> targetingExtras = new HashMap<String, String>();
        // Entries whose key or value is null or empty are dropped. The key is URL-encoded and
        // prefixed with "targeting.", while the value is passed through unchanged.
        for (Map.Entry<String, String> entry: extraParams.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && key.length() > 0 && value != null && value.length() > 0) {
                targetingExtras.put("targeting." + Util.encodeUrl(key), value);
            }
        }

        // Skip other params if a debug url is used
        Map<String, String> parameters = null;
        // In debug URL mode the parameter map stays null, so the URL is requested exactly as
        // given.
        if(!debugUrlMode) {
            parameters = new HashMap<String, String>();
            // The order of putAll matters: targeting values override the size conditions, and host
            // extras override both.
            parameters.putAll(conditions);
            parameters.putAll(targetingParams);
            parameters.putAll(targetingExtras);
        }

        new BaseNetworkManager().requestCreative(
                requestUrl,
                parameters,
                internalActionTracker);

    }

    // Update ad view layout from MRAID update
    void updateLayoutSize() {

        ViewGroup.LayoutParams params = adView.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (adHeight == 1 && adWidth == 1) {

            // Interstitial
            params.height = metrics.heightPixels - (getTitleBarHeight() + getStatusBarHeight());
            params.width = metrics.widthPixels;
            this.scale = this.density;

        } else {

            // Inline
            int actualWidth,
                    actualHeight;
            double scalePct = 1.0;

            int pixelWid = (int)(adWidth * density);
            int pixelHeight = (int)(adHeight * density);

            // Automatically scale creative to width and/or height of screen if add space is too big
            if(isInline) {

                // This reads screenSize, so that field must be set before inline ads are laid out.
                int viewWid = screenSize.x;
                int viewHeight = screenSize.y;

                // Oversized creatives shrink to fit the width while keeping their aspect ratio.
                // For example, 320x50 at density 3 is 960x150. On a 720px wide screen scalePct is
                // 0.75, which gives 720x112.
                if (pixelWid > viewWid) {

                    // Calculate percentage to scale back creative
                    scalePct = (double)viewWid / (double)pixelWid;
                    actualWidth = viewWid;

                    // Scale height by same percentage to maintain aspect ratio
                    double newHeight = (double)pixelHeight * scalePct;
                    actualHeight = (int)newHeight;

                } else {

                    actualWidth = pixelWid;
                    actualHeight = pixelHeight;
                }

                if (pixelHeight > viewHeight) {

                    // Calculate percentage to scale back creative by height
                    double heightPct = (double)viewHeight / (double)pixelHeight;

                    // Only apply it if it shrinks the creative more than the width scaling did
                    if(heightPct < scalePct) {
                        actualHeight = viewHeight;
                        // Scale width to maintain aspect ratio
                        double newWidth = (double)pixelWid * heightPct;
                        actualWidth = (int)newWidth;
                        scalePct = heightPct;
                    }

                }

            } else {
                actualWidth = pixelWid;
                actualHeight = pixelHeight;
            }

            // The scale combines density and fit factor. For example, density 3 times 0.75 gives
            // 2.25.
            this.scale = this.density * scalePct;
            params.width = actualWidth;
            params.height = actualHeight;

        }

        adView.setLayoutParams(params);

    }

    // Performs basic initialization after the creative has been loaded
    void setupAdView() {

        // If we are in interstitial mode we need to update the layout size
        if(!isInline) {
            // Interstitials apply orientation changes right away because their size depends on the
            // screen.
            this.orientationHandler.setDirectlyApplyChanges(true);
        }

        internalActionTracker.onAdLoadingStarted(YocAdManager.this);

        // Cleanup existing view
        if (adView != null) {
            adContainer.removeView(adView);
        }
        // The monitor is replaced only when one already exists.
        if (statusMonitor != null) {
            statusMonitor.release();
            statusMonitor = new AdStatusMonitor(YocAdManager.this);
        }

        if (javaScriptBridge != null) {
            javaScriptBridge.destroy();
        }

        // A fresh bridge is created for every load. The previous one is destroyed first so it no
        // longer acts on the new view.
        javaScriptBridge = new JavaScriptBridge(YocAdManager.this);
        if (javaScriptBridge.decorView == null) {
            javaScriptBridge.decorView = (ViewGroup)((Activity)context).getWindow().getDecorView();
        }
        javaScriptBridge.decorView.removeView(javaScriptBridge.wrapperLayout);

        adView = new YocAdView(context, javaScriptBridge);
        // The ID 50 matters because the close button is positioned relative to the ad view through
        // adView.getId().
        adView.setId(50);
        adView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener removes itself, so only the first touch cancels auto-refresh and
                // stops the duration timer. It returns false so the WebView still receives the
                // touch.
                adView.setOnTouchListener(null);
                YocAdManager.this.cancelAutoRefresh();
                adView.injectStopDurationTimer();

                return false;
            }
        });

        adView.addJavascriptInterface(bridgeInterface, "add_bridge");

        adContainer.addListener(adViewListener);
        adContainer.addView(adView);
        alertData = null;

        // Make our ad view clickable.
        adView.setClickable(true);

        adView.setWebChromeClient(new MraidChromeClient(YocAdManager.this));

        // Setup default properties
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels;
        int maxHeight = metrics.heightPixels - (getTitleBarHeight() + getStatusBarHeight());
        StringBuilder rawHtml = new StringBuilder();
        rawHtml.append(adView.createAbsSizeJS(maxWidth, maxHeight));
        rawHtml.append(adView.createDensityJS(metrics.density));
        // The expand size is in dp. For example, a 1080px width at density 3 gives 360.
        expandProperties = new ExpandProperties(
                Math.round(metrics.widthPixels / density),
                Math.round(metrics.heightPixels / density), false);

        String placement = "inline";
        if(adWidth == 1 && adHeight == 1) {
            placement = "interstitial";
        }

        rawHtml.append(adView.createPlacementTypeJS(placement))
                .append(adView.createExpandPropertiesJS(expandProperties))
                .append(adView.createFeatureSupportJS(nativeFeatures));

        // If the template lacks this marker, no MRAID init calls are inserted.
        loadedHtml = mraidTemplate.replace(
                "/** insert MRAID init script calls here */",
                rawHtml.toString());

        adView.loadDataWithBaseURL(null, loadedHtml, "text/html", "utf-8", null);
        adView.setWebViewClient(new MraidWebViewClient(YocAdManager.this, mraidTemplate));

        closeButtonPosition = CloseButtonPosition.TOP_RIGHT;

        // The close button is created and added only once, and later loads reuse it.
        if (closeButton == null) {

            closeButton = new CloseButton(context);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(!isInline) {
                        statusMonitor.onCloseClicked();
                    }

                    adView.setFocusedElementType("");
                    javaScriptBridge.close();
                }});

            adContainer.addView(closeButton);
        }

        // We used a 1x1 ad - this must set the interstitial property to true and show the close button.
        if (adWidth == 1 && adHeight == 1) {
            setCloseButtonVisible(true);
            showCloseButton(true);
        } else {
            setCloseButtonVisible(false);
        }

        updateCloseButton(closeButtonPosition);

    }

    // Update close button position after orientation change
    void updateCloseButton(CloseButtonPosition position) {
        // The close button must already exist here, so this has to run after setupAdView.
        closeButton.setPosition(position, adView.getId(), adPosition, usesCustomClose, density);
        closeButton.alignToAdHeight(adView.getHeight(), density);
    }

    // Set close button visibility from `close` MRAID command
    void showCloseButton(boolean visible) {
        closeButton.setShown(visible);
        closeButton.applyState();
        closeButton.alignToAdHeight(adView.getHeight(), density);
    }

    // Set close button visibility
    void setCloseButtonVisible(boolean visible) {
        closeButton.setButtonVisible(visible);
        closeButton.alignToAdHeight(adView.getHeight(), density);
    }

    // Transform ad from expanded to inline state
    void resizeAd(final String action) {

        ((Activity)this.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // The collapsed height is 20dp when the ad uses a custom close, and
                // collapsedHeight dp otherwise. For example, 50dp at density 2 gives 100px.
                int height = (int)(20 * density);
                if(!YocAdManager.this.usesCustomClose) {
                    height = (int)((float)collapsedHeight * density);
                }

                // Only the string "true" animates the collapse and restores the container to its
                // original size once the animation ends. Any other value realigns the container
                // and sets the height immediately.
                if(action.equals("true")) {

                    Animation anim = new ResizeAnimation(adView, startWidth, height);

                    anim.setDuration(700);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            // Clicks are disabled during the 700ms animation and re-enabled when
                            // it ends.
                            adView.setClickable(false);
                            adView.setLongClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            adView.setClickable(true);
                            adView.setLongClickable(true);

                            adContainer.getLayoutParams().width = originalWidth;
                            adContainer.getLayoutParams().height = originalHeight;
                        }});

                    adView.startAnimation(anim);

                    statusMonitor.onCollapse();

                } else {

                    // Vertical alignment is set only for RelativeLayout or FrameLayout parents.
                    // Other parents keep their current placement.
                    if(RelativeLayout.class.isInstance(adContainer.getParent())) {

                        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        if (adPosition == AdPosition.TOP) {
                            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else {
                            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }

                        adContainer.setLayoutParams(rlParams);

                    } else if(FrameLayout.class.isInstance(adContainer.getParent())) {

                        FrameLayout.LayoutParams flParams;

                        if (adPosition == AdPosition.TOP) {
                            flParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    Gravity.TOP);
                        } else {
                            flParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    Gravity.BOTTOM);
                        }
                        adContainer.setLayoutParams(flParams);

                    } else {
                        YocLog.d("YMNSDK", "Ad space parent view is not RelativeLayout or FrameLayout, skipping vertical alignment.");
                    }

                    // This cast requires the ad view's layout params to be RelativeLayout params.
                    RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) adView.getLayoutParams();
                    params.height = height;
                    adView.setLayoutParams(params);
                }

                // Both branches end in the MRAID DEFAULT state with the close button hidden.
                setCloseButtonVisible(false);
                adView.setState(State.DEFAULT);
                mraidState = State.DEFAULT;
            }
        });
    }

    int getStatusBarHeight() {

        Activity activity = (Activity)context;
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // The top of the visible frame is the status bar height; clamp negative values to zero.
        int barHeight = rectangle.top;
        if(barHeight < 0) {
            barHeight = 0;
        }

        return barHeight;
    }

    int getTitleBarHeight() {

        Activity activity = (Activity)context;
        int contentViewTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // The title bar height is the distance from the status bar to the top of the content view.
        // Negative differences become 0.
        int titleBarHeight = contentViewTop - getStatusBarHeight();

        // Clamp negative values to zero.
        if(titleBarHeight < 0) {
            titleBarHeight = 0;
        }

        return titleBarHeight;
    }
}
