/*
 * Runs one ad placement from start to teardown. It gathers targeting and identifier data, sends
 * the ad request, builds the WebView that renders the returned markup and drives placement effects
 * such as sticky, understitial and fullscreen overlay. The usual path starts with startAdRequest,
 * which looks up an identifier. When Google Play services are missing and a shared user id is
 * stored, it calls initAdView directly. initAdView creates the WebView and calls
 * scheduleAdRequest, which posts a ServerRequestTask on the main handler, while setupAdView loads
 * htmlMarkup into the view. Many public fields are shared state read by the bridge, trackers and
 * effect handlers. View work goes through the host Activity's UI thread, so context has to be an
 * Activity.
 */
package com.zendelia.visx.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.iab.omid.library.yoc.adsession.a
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainerCallbackImpl
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler
import com.zendelia.visx.sdk.adview.effect.StickyHandler
import com.zendelia.visx.sdk.adview.effect.UnderstitialHandler
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl
import com.zendelia.visx.sdk.adview.viewability.ExposureChangeListener
import com.zendelia.visx.sdk.adview.webview.CustomWebChromeClient
import com.zendelia.visx.sdk.adview.webview.CustomWebViewClient
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.connection.BaseNetworkManager
import com.zendelia.visx.sdk.connection.HttpConnection
import com.zendelia.visx.sdk.connection.ServerRequestTask
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge
import com.zendelia.visx.sdk.javascriptbridge.VisxBridgeHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.logger.VisxRemoteLogger
import com.zendelia.visx.sdk.mediation.backfilling.BackfillingMediationHandler
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil
import com.zendelia.visx.sdk.mraid.orientation.OrientationPropertyHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.JSONEnv
import com.zendelia.visx.sdk.util.UUIDType5
import com.zendelia.visx.sdk.util.ad.PlacementType
import com.zendelia.visx.sdk.util.ad.Platform
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.SizeManager
import com.zendelia.visx.sdk.util.id.AdvertisingIDTask
import com.zendelia.visx.sdk.util.id.AppSetIDTask
import com.zendelia.visx.sdk.util.id.FirstPartyID
import com.zendelia.visx.sdk.util.media.AudioFocusHandler
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper
import com.zendelia.visx.sdk.util.omsdk.OMSDKUtil
import com.zendelia.visx.sdk.util.targeting.Request
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.UUID
import kotlin.math.ceil
import org.json.JSONObject

/**
 * Implements ExposureChangeListener so that exposure reports from the ad view can switch an inline
 * ad into sticky mode in onExposureChanged.
 */
class VisxAdSDKManager : VisxAdManager(), ExposureChangeListener {

    /**
     * Sent as the Request.adUnitKey query parameter, used as the key in containersByAdUnit and
     * passed to the interstitial activity.
     */
    var adUnitId = ""
    /**
     * Creative markup that setupAdView extends with the OMID script and loads into adView.
     */
    var htmlMarkup = ""

    var adView: VisxAdView? = null
    var adViewContainer: VisxAdViewContainer? = null
    var containerWrapper: VisxContainerWrapperView? = null
    var adCellLayout: View? = null
    /**
     * Pixel size that setupAdView derives from webViewWidth and webViewHeight, which are held in
     * dp.
     */
    var adSize: Size = Size(0, 0)
    /**
     * Must be an Activity: getActivity, buildInitJs, runOnUiThread and showInterstitial cast it,
     * and the cast throws for any other Context.
     */
    lateinit var context: Context
    var overlayAttached = false
    lateinit var actionTracker: ActionTracker
    var placementType = PlacementType.INLINE
    var isInterstitial = false
    val jsonEnv = JSONEnv()
    /**
     * The first scheduleAdRequest call only clears this flag; later calls on universal ads reset
     * the effect and re-measure the width first.
     */
    var firstRequest = true
    var platform: Platform = Platform.ANDROID_VIEW

    /**
     * resolveAdvertiserId uses these three ids in order advertiserId, firstPartyId, defaultId and
     * picks the first non-empty one.
     */
    var defaultId = ""
    var advertiserId = ""
    var firstPartyId = ""

    var isMediationAdView = false
    var backfillingHandler: BackfillingMediationHandler? = null

    var mraidState = MraidProperties.State.LOADING
    var orientationHandler: OrientationPropertyHandler? = null
    /**
     * Set by applyEffect for the zoom and understitial aliases; onExposureChanged then measures
     * the sticky position against adCellLayout.
     */
    var understitialMode = false
    var understitialActive = false
    /**
     * When true, applyEffect keeps a fullscreen-overlay request even for inline placements.
     */
    var effectLocked = false
    var effectName = ""

    var manualUnderstitialHandler: ManualUnderstitialHandler? = null

    /**
     * For example, with advertiserId empty and firstPartyId set, the first-party id is the value
     * written into the ifa field of the MRAID environment script.
     */
    fun resolveAdvertiserId(): String {
        return when {
            advertiserId.isNotEmpty() -> advertiserId
            firstPartyId.isNotEmpty() -> firstPartyId
            else -> defaultId
        }
    }
    var initialColor: Int = -1
    /**
     * Sent to the interstitial activity under the color_key extra.
     */
    var color: Int = -1

    var stickyHandler: StickyHandler? = null
    var stickyPosition: Int = 0
    var stickyOffset: Int = 0
    var stickyWidth: Int = 0
    var stickyHeight: Int = 0
    /**
     * webViewWidth and webViewHeight are in dp. initAdView fills them from DisplayUtil.getAdSize,
     * and they are converted back to px whenever a size is applied.
     */
    var webViewWidth: Int = 0
    var webViewHeight: Int = 0
    /**
     * aspectWidth and aspectHeight give the ratio that setupAdView uses to cap webViewHeight when
     * it exceeds the width.
     */
    var aspectWidth: Int = 0
    var aspectHeight: Int = 0
    /**
     * Shared array handed to each UnderstitialHandler created in initUnderstitial.
     */
    val offsets: IntArray = IntArray(2)
    var volumeObserver: MediaVolumeHelper.SettingsContentObserver? = null
    var audioFocusHandler: AudioFocusHandler? = null
    /**
     * inlineToStickyEnabled and stickyEnabled are the two flags that let onExposureChanged act;
     * applyEffect sets them, and initAdView clears only stickyEnabled.
     */
    var inlineToStickyEnabled = false
    var stickyEnabled = false
    /**
     * When true and the placement is not an interstitial, the ad counts as universal:
     * isUniversalAd, showLabel, setBrandMarkup and scheduleAdRequest check this.
     */
    var universalAdEnabled = true
    /**
     * startAdRequest returns early while this is set.
     */
    var unloaded = false
    /**
     * scheduleAdRequest does nothing until this is true.
     */
    var active = false
    var limitAdTracking = false

    /**
     * When set, showInterstitial reports a load failure instead of opening the modal.
     */
    var loadFailed = false

    /**
     * Label API
     */
    var labelOverridden = false
    /**
     * The external label is shown in setupAdView only if this is on, labelOverridden is off and
     * advertisingLabel is non-empty.
     */
    var labelEnabled = false
    var advertisingLabel = ""

    /**
     * Volatile because it is written on the calling thread and may be read from request code on
     * other threads; scheduleAdRequest sets it to 1 after posting.
     */
    @Volatile
    var requestState = 1

    /**
     * The most recently posted request task, kept so scheduleAdRequest and release can remove it
     * from mainHandler before it runs.
     */
    @Volatile
    var serverRequest: Runnable? = null

    /**
     * Replaced by a fresh bridge in initAdView after the old one is deactivated.
     */
    var javaScriptBridge = JavaScriptBridge(this)
    /**
     * Handler bound to the main looper; ServerRequestTask instances are posted here.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val internalActionTracker: InternalActionTrackerImpl = InternalActionTrackerImpl(this)
    var targetingParams = HashMap<String, String>()
    /**
     * Cleared in release.
     */
    val reportedEvents = HashMap<String, Any>()
    /**
     * Ended and dropped in both release and startAdRequest before a new request begins.
     */
    var omSession: a? = null
    var omSessionStarted = false
    /**
     * Once true, setupCloseButton no longer creates a close region.
     */
    var released = false
    var closeRegion: CloseEventRegion? = null
    var effectReset = false
    /**
     * Set by buildInitJs to the screen size in dp before its setExpandProperties fragment reads
     * it.
     */
    var expandProperties: MraidProperties.ExpandProperties? = null

    var remoteLogger: VisxRemoteLogger? = null
    /**
     * Despite its name, this handler is bound to the main looper. initAdView creates it once and
     * on later calls only clears its pending work.
     */
    var backgroundHandler: Handler? = null

    fun getAppContext(): Context {
        return context
    }

    fun getDensity(): Float {
        return context.resources.displayMetrics.density
    }

    /**
     * Throws ClassCastException if context is not an Activity.
     */
    fun getActivity(): Activity {
        return context as Activity
    }

    /**
     * Builds a single JavaScript string of MRAID setup calls sent to the creative, covering
     * environment, state, sizes, effect, placement type, features and orientation. Each fragment
     * is built inside adView?.let, so it depends on adView being set. It also stores the screen
     * size in dp into expandProperties, which the setExpandProperties fragment then reads.
     */
    fun buildInitJs(): String {
        val activity = context as Activity
        // Screen size in px. setAbsSize receives these px values, while expand properties get the
        // dp conversion.
        val screenSize = Size(
            DisplayUtil.getScreenWidth(activity),
            DisplayUtil.getScreenHeight(activity)
        )
        val expandPropertiesDp = MraidProperties.ExpandProperties(
            DisplayUtil.dpFromPx(screenSize.width, context),
            DisplayUtil.dpFromPx(screenSize.height, context),
            false
        )
        expandProperties = expandPropertiesDp

        val builder = StringBuilder()
        builder.append(
            this@VisxAdSDKManager.adView?.let {
                "window.MRAID_ENV = {version: '3.0', sdk: 'VISX SDK', sdkVersion: '4.1.2', appId: 'com.zendelia.visx.sdk', ifa: '" + resolveAdvertiserId() + "', limitAdTracking: " + limitAdTracking + "};"
            })
        builder.append(this@VisxAdSDKManager.adView?.let { "mraid.setState('" + MraidProperties.State.LOADING + "');" })
        builder.append(this@VisxAdSDKManager.adView?.let { "non_mraid.setAbsSize('" + screenSize.width + "','" + screenSize.height + "');" })
        builder.append(this@VisxAdSDKManager.adView?.let {
            "mraid.setDensity('" + getAppContext().resources.displayMetrics.density + "');"
        })
        builder.append(this@VisxAdSDKManager.adView?.let {
            // Reads the sticky properties through the manager referenced by the ad view. Any
            // missing value or handler is written into the script as the text null.
            val properties =
                (it.managerRef.get() as VisxAdSDKManager?)?.stickyHandler?.getProperties()
            "mraid.setDefaultStickyProperties('" + properties?.threshold + "','" + properties?.width + "','" + properties?.height + "','" + properties?.position + "','" + properties?.stickyMode + "');"
        })

        // Example: webViewWidth 320 and webViewHeight 50 are both above 1, giving
        // initPlacementDimensions(320, 50, 320, 50). If either is 1 or less, the last two
        // arguments come from adViewContainer's width and height instead.
        builder.append(this@VisxAdSDKManager.adView?.let {
            val strWebViewWidth = webViewWidth.toString()
            val strWebViewHeight = webViewHeight.toString()
            val strWidth = adViewContainer?.width.toString()
            val strHeight = adViewContainer?.height.toString()
            val sizeReady0 = Convert.parseNumber(strWebViewHeight) > 1
            val sizeReady1 = Convert.parseNumber(strWebViewWidth) > 1
            if (sizeReady0 && sizeReady1)
                "mraid.initPlacementDimensions($strWebViewWidth, $strWebViewHeight, $strWebViewWidth, $strWebViewHeight);"
            else
                "mraid.initPlacementDimensions($strWebViewWidth, $strWebViewHeight, $strWidth, $strHeight);"
        })
        builder.append(this@VisxAdSDKManager.adView?.let {
            // An empty effectName is reported to the creative as none.
            val name = effectName.ifEmpty { "none" }
            "mraid.initPlacementEffect('" + name + "');"
        })
        builder.append(this@VisxAdSDKManager.adView?.let {
            val type = if (isInterstitial) "interstitial" else "inline"
            "internal.setPlacementType('$type');"
        })
        builder.append(this@VisxAdSDKManager.adView?.let {
            "internal.setExpandProperties(" + expandProperties!!.width + "," + expandProperties!!.height + ", false);"
        })
        builder.append(this@VisxAdSDKManager.adView?.let {
            "internal.setFeatureSupport(" + JSONObject(
                NativeFeatureUtil.getSupportedFeatures(getAppContext())
            ) + ");"
        })
        builder.append(this@VisxAdSDKManager.adView?.let { "mraid.setIsMediationAdView(${isMediationAdView});" })
        builder.append(this@VisxAdSDKManager.adView?.let { "mraid.setIsUniversalAd(${isUniversalAd()});" })
        builder.append(this@VisxAdSDKManager.adView?.let {
            // forceOrientation is 0 when the system auto-rotate setting reads 1 and 1 otherwise,
            // including when the setting is absent and the default 0 is returned.
            val orientation = if (getAppContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape"
            else "portrait"
            var forceOrientation = "1"
            if (Settings.System.getInt(
                    getAppContext().contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                ) == 1
            ) forceOrientation = "0"
            "mraid.setCurrentAppOrientation('$orientation', '$forceOrientation');"
        })

        builder.append(this@VisxAdSDKManager.adView?.let {
            // Subclasses of these three scroll containers also match the is checks.
            val canUseOnScrollEvent =
                (adCellLayout is ScrollView) || ((adCellLayout is NestedScrollView)) || (adCellLayout is RecyclerView)
            "mraid.setCanUseOnScrollEvent(" + canUseOnScrollEvent + ");"
        })
        return builder.toString()
    }

    /**
     * Prepares a fresh ad view for a new request. It clears sticky state and queued background
     * work, swaps in a new JavaScriptBridge and creates the VisxAdView with it. Then it sizes and
     * attaches the view and finally schedules the request. The new bridge is created before the
     * view because the view constructor takes it.
     */
    fun initAdView() {
        RemoteConfigHandler.checkAuid(adUnitId)
        stickyEnabled = false
        if (backgroundHandler == null) backgroundHandler =
            Handler(Looper.getMainLooper()) else backgroundHandler?.removeCallbacksAndMessages(null)
        javaScriptBridge.deactivate()
        clearCompanion()
        javaScriptBridge = JavaScriptBridge(this)
        adView = VisxAdView(context, javaScriptBridge, this)
        // Removes leftover children carrying the ids 10001 or 10002 from the wrapper.
        containerWrapper?.let {
            if (it.getChildAt(0) != null && it.getChildAt(0).id == 10001) {
                it.removeViewAt(0)
            }
            if (it.getChildAt(1) != null && it.getChildAt(1).id == 10002) {
                it.removeViewAt(1)
            }
            if (it.getChildAt(it.childCount) != null && it.getChildAt(it.childCount).id == 10002) {
                it.removeViewAt(it.childCount)
            }
        }

        // Remote WebView debugging is turned on only when the host app has the debuggable flag.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        adView?.webViewClient = CustomWebViewClient(this)
        adView?.webChromeClient = CustomWebChromeClient(this)
        // Lets creatives start media without a user gesture.
        adView?.settings?.mediaPlaybackRequiresUserGesture = false
        adViewContainer?.callback = VisxAdViewContainerCallbackImpl(this@VisxAdSDKManager)

        // An interstitial with universalAdEnabled off keeps its previous webViewWidth and
        // webViewHeight. Every other placement re-measures them and stores the result in dp.
        if (universalAdEnabled || !isInterstitial) {
            val size = DisplayUtil.getAdSize(this@VisxAdSDKManager)
            webViewWidth = DisplayUtil.dpFromPx(size.width, context)
            webViewHeight = DisplayUtil.dpFromPx(size.height, context)
        }
        // Sizing runs through runOnUiThread, so when initAdView runs off the UI thread it may
        // happen after setContent and scheduleAdRequest below.
        runOnUiThread {
            SizeManager.applySize(
                adView,
                DisplayUtil.pxFromDp(webViewWidth, context),
                DisplayUtil.pxFromDp(webViewHeight, context)
            )
        }
        adViewContainer?.setContent(adView)
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "AdViewAdded AdUnitID: " + adUnitId + " AdvertiserID: $advertiserId",
            VisxLogLevel.DEBUG,
            "init",
            this@VisxAdSDKManager
        )
        scheduleAdRequest()
        // Created after scheduleAdRequest, so orientationHandler?.update() inside that call only
        // reaches a handler left over from an earlier initAdView.
        orientationHandler = OrientationPropertyHandler(this@VisxAdSDKManager)
        audioFocusHandler = AudioFocusHandler(context)
    }


    /**
     * For the understitial-mini effect, it makes the container full width (-1) at webViewHeight
     * and attaches an UnderstitialHandler's scroll listener suited to adCellLayout's type.
     * Unsupported layouts or missing views are only logged. Any other effect name hands over to
     * UnderstitialHandler.setupScrollHandling.
     */
    fun initUnderstitial() {
        if (effectName == "understitial-mini") {
            runOnUiThread {
                adViewContainer?.let {
                    SizeManager.applySize(it, -1, DisplayUtil.pxFromDp(webViewHeight, context))
                }
            }
            (adCellLayout as? RecyclerView)?.clearOnScrollListeners()

            // Local copies of the mutable fields so the null checks and smart casts below hold.
            val actualVisxAdViewContainer = adViewContainer
            val actualViewElement = adCellLayout

            if (actualVisxAdViewContainer != null && actualViewElement != null) {
                val understitialHandler = UnderstitialHandler(
                    actualVisxAdViewContainer,
                    actualViewElement,
                    understitialActive, offsets
                )
                adViewContainer?.understitialHandler = understitialHandler
                if (actualViewElement is RecyclerView) {
                    val layoutManager = actualViewElement.layoutManager
                    if (layoutManager is LinearLayoutManager || layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
                        VISXLog.log(
                            LogType.REMOTE_LOGGING,
                            UnderstitialHandler.TAG,
                            "UnderstitialEffectSuccess",
                            VisxLogLevel.DEBUG,
                            "initRecyclerHandler",
                            this@VisxAdSDKManager
                        )
                        understitialHandler.recyclerScrollListener = understitialHandler.createRecyclerScrollListener()
                        // scrollListeners is a shared map keyed by container hashCode.
                        // Re-initializing the same container replaces its entry, and the loop
                        // re-adds every stored listener to this RecyclerView after the clear
                        // above.
                        val scrollListeners = UnderstitialHandler.scrollListeners
                        scrollListeners[actualVisxAdViewContainer.hashCode()] =
                            understitialHandler.recyclerScrollListener!!
                        for ((_, value) in scrollListeners) actualViewElement.addOnScrollListener(
                            value
                        )
                    } else VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        UnderstitialHandler.TAG,
                        "UnderstitialEffectFailed : " + "Unhandled LayoutManager. Layout manager need to be of type LinearLayoutManager",
                        VisxLogLevel.NOTICE,
                        "layoutManagerError",
                        this@VisxAdSDKManager
                    )
                } else if (actualViewElement is ScrollView) {
                    understitialHandler.addScrollListener(
                        this@VisxAdSDKManager,
                        actualViewElement
                    )
                } else if (actualViewElement is NestedScrollView) {
                    understitialHandler.addScrollListener(
                        this@VisxAdSDKManager,
                        actualViewElement
                    )
                } else {
                    VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        UnderstitialHandler.TAG,
                        "UnderstitialEffectFailed : " + "Unsupported view type element. The supported type are RecyclerView and ScrollView. Please select one of these",
                        VisxLogLevel.NOTICE,
                        "viewTypeError",
                        this@VisxAdSDKManager
                    )
                }
            } else VISXLog.log(
                LogType.REMOTE_LOGGING,
                UnderstitialHandler.TAG,
                "UnderstitialEffectFailed : " + "Some required properties (context, visxAdViewContainer, viewElement or adCellLayout) have null value",
                VisxLogLevel.NOTICE,
                "parameterError",
                this@VisxAdSDKManager
            )
        } else {
            UnderstitialHandler.setupScrollHandling(this)
        }
    }

    fun isInlineToSticky() = inlineToStickyEnabled
    /**
     * True only for non-interstitial placements with universalAdEnabled set.
     */
    fun isUniversalAd() = !isInterstitial && universalAdEnabled

    /**
     * Creates the close region once while not released, with a click handler that clears the
     * focused element, tells the bridge to close and runs onModalClosed. It attaches the region to
     * the container if detached and anchors it to adView's id with the current density.
     * Interstitials also force the button visible. If either view is missing, positioning is
     * skipped and logged.
     */
    fun setupCloseButton() {
        if (closeRegion == null && !released) {
            closeRegion = CloseEventRegion(context)
            closeRegion?.setOnClickListener {
                adView?.setFocusedElementType("")
                javaScriptBridge.close()
                onModalClosed()
            }
        }
        if (closeRegion?.parent == null) {
            adViewContainer?.setContent(closeRegion)
        }
        CloseHandler.setCloseRegionActive(this@VisxAdSDKManager, isInterstitial)
        val region = closeRegion
        val view = adView
        if (region != null && view != null) {
            region.anchorId = view.id
            region.density = getDensity()
            region.updateLayoutParams()
        } else VISXLog.log(
            LogType.REMOTE_ERROR,
            CloseHandler.TAG,
            "CloseButtonFailed : " + "CloseEventRegion and/or VisxAdView is null. Close button position not set",
            VisxLogLevel.ERROR,
            "setCloseButtonPosition",
            this
        )
        if (isInterstitial) {
            CloseHandler.setCloseButtonVisibility(this, true)
        }
    }

    /**
     * Synchronized on the manager, the same monitor release uses around the volume observer
     * cleanup. It builds a GET URL from base targeting params, the ad unit id and the custom
     * targetingParams, with custom entries added last so they override base keys. Example: custom
     * {"a b": "x y"} has its key encoded once here to a+b, and its value is encoded in the URL
     * loop, yielding a+b=x+y.
     */
    @Synchronized
    fun sendAdRequest() {
        val params = HashMap<String, String>()
        for ((key1, value1) in targetingParams) {
            // Entries with an empty key or value are dropped. If encoding throws, the raw key is
            // kept.
            if (key1.isNullOrEmpty() || value1.isNullOrEmpty()) continue
            var key = key1
            try {
                key = URLEncoder.encode(key, "UTF-8")
            } catch (e: UnsupportedEncodingException) {}
            params[key] = value1
        }
        val paramMap = HashMap<String, String>()
        // Creates the shared targeting instance on first use and clears its packageName before
        // building params.
        if (VISXAdTargeting.instance == null) {
            VISXAdTargeting.instance = VISXAdTargeting()
        }
        VISXAdTargeting.packageName = ""
        val requestParams = VISXAdTargeting.instance?.buildRequestParams(this)
        paramMap.putAll(requestParams!!)

        paramMap[Request.adUnitKey] = adUnitId
        paramMap.putAll(params)

        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "Ad Request Ready with paramMap: $paramMap",
            VisxLogLevel.DEBUG,
            "sendAsync()",
            this@VisxAdSDKManager
        )
        // The response goes to VISXAdUnitIDResponseHandler. onAdRequestStarted fires right after
        // execute returns.
        val networkManager = BaseNetworkManager(this)
        val connection = HttpConnection(
            BaseNetworkManager.VISXAdUnitIDResponseHandler(networkManager.visxManager)
        )
        val urlBuilder = StringBuilder("https://t.visx.net/adj")
        if (paramMap.isNotEmpty()) {
            urlBuilder.append("?")
            // An ampersand is added after every pair except the last. Order follows the HashMap
            // keys, so parameter order is not fixed.
            var index = 0
            for (key in paramMap.keys) {
                var value = paramMap[key]
                urlBuilder.append(key)
                urlBuilder.append("=")
                if (value != null) {
                    try {
                        value = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {}
                    urlBuilder.append(value)
                }
                if (index != paramMap.size - 1) {
                    urlBuilder.append("&")
                }
                index++
            }
        }
        connection.useCache = false
        connection.execute(HttpConnection.HttpMethod.GET, urlBuilder.toString(), null)
        internalActionTracker.onAdRequestStarted(networkManager.visxManager)
    }

    /**
     * Loads htmlMarkup into a reused or new VisxAdView, wires its clients, touch listener and
     * close button, then computes the final size. It publishes that size as px in jsonEnv under
     * CREATIVE calculatedSize and makes all views visible. Finally it applies the external label
     * and, for inline-to-sticky, registers for exposure changes and creates the StickyHandler.
     * Interstitials also force the orientation handler.
     */
    fun setupAdView() {
        if (isInterstitial) {
            orientationHandler?.forced = true
        }
        internalActionTracker.onAdLoadingStarted(this@VisxAdSDKManager)

        if (adView != null) {
            adViewContainer?.removeView(adView)
        }
        // An existing view is detached and reloaded rather than recreated, so it keeps its bridge
        // and settings.
        if (adView != null) adView?.reload() else adView =
            VisxAdView(context, javaScriptBridge, this)

        adView?.id = 50
        // onAdTouch removes this listener on the first touch.
        adView?.setOnTouchListener { view, event -> onAdTouch(view, event) }
        adViewContainer?.setContent(adView)
        javaScriptBridge.clearExitAlertData()
        adView?.isClickable = true

        // inject script for OMID SDK measurements
        htmlMarkup = OMSDKUtil.injectOmidScript(this, htmlMarkup)

        val markup = "" + htmlMarkup
        // A throwaway WebView is created only to read the default user agent for the log line.
        val userAgent = WebView(context).settings.userAgentString
        adView?.loadDataWithBaseURL(
            "https://mobile-sdk-android.visx.net",
            markup, "text/html", "utf-8", null
        )
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "WebViewDidInit URL: https://mobile-sdk-android.visx.net UserAgent: $userAgent",
            VisxLogLevel.DEBUG,
            "setupAdView",
            this@VisxAdSDKManager
        )
        adView?.webViewClient = CustomWebViewClient(this)
        adView?.webChromeClient = CustomWebChromeClient(this)
        setupCloseButton()

        // keep the height within the aspect ratio when it exceeds the width
        if (webViewHeight > webViewWidth) {
            // Example: width 300, height 600, aspect 16:9 gives ceil(300 / 16 * 9) = ceil(168.75)
            // = 169.
            webViewHeight =
                ceil((webViewWidth / aspectWidth.toDouble()) * aspectHeight).toInt()
        }
        adSize = Size(
            DisplayUtil.pxFromDp(webViewWidth, context),
            DisplayUtil.pxFromDp(webViewHeight, context)
        )
        val calculatedSize = JSONObject()
        calculatedSize.put(
            "width",
            DisplayUtil.pxFromDp(webViewWidth, context).toDouble()
        )
        calculatedSize.put(
            "height",
            DisplayUtil.pxFromDp(webViewHeight, context).toDouble()
        )
        jsonEnv.put(JSONEnv.Category.CREATIVE, "calculatedSize", calculatedSize)
        adViewContainer?.visibility = View.VISIBLE
        adView?.visibility = View.VISIBLE
        containerWrapper?.visibility = View.VISIBLE
        // The wrapper wraps its content, so its size follows the ad view and any label or branding
        // children.
        SizeManager.applySize(
            containerWrapper,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (labelEnabled) {
            if (!labelOverridden) {
                containerWrapper?.let {
                    if (advertisingLabel.isNotEmpty()) {
                        it.displayAdvertisingLabel(advertisingLabel)
                    } else Log.w("VISX_SDK --->", "External Advertising Label is empty, will be ignored")
                }
            } else Log.w("VISX_SDK --->", "API or Creative is overriding Ad Label display")
        }

        // initialize sticky handler
        if (inlineToStickyEnabled) {
            // Registers the manager referenced by the ad view, not necessarily this instance, as
            // its exposure listener.
            if ((adView != null) && (adView?.managerRef?.get() != null)) {
                adView?.exposureChangeObservable?.listeners?.add(adView?.managerRef?.get() as ExposureChangeListener)
            }
            stickyHandler = StickyHandler(this@VisxAdSDKManager)
        }

        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "AdViewInit AdUnitID: " + adUnitId + " AdvertiserID: $advertiserId",
            VisxLogLevel.DEBUG,
            "setupAdView",
            this@VisxAdSDKManager
        )
    }

    /**
     * Does nothing unless active. On later requests for universal ads, it resets the effect to
     * none and re-measures webViewWidth from adCellLayout, or from the activity's root view. It
     * also resets scroll handling, cancels the manual understitial timer and moves the ad view
     * back to y = 0. It then makes sure only one ServerRequestTask is pending on mainHandler.
     */
    fun scheduleAdRequest() {
        if (!active) {
            return
        }
        if (universalAdEnabled && !firstRequest) {
            applyEffect("none")
            val view = adCellLayout
            val rect = Rect()
            if (view != null) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                // Screen-coordinate bounds of the host view; only the width is used below.
                rect.set(location[0], location[1], view.width + location[0], view.height + location[1])
            } else {
                val rootView = (context as Activity).findViewById<View>(android.R.id.content).rootView
                val location = IntArray(2)
                rootView.getLocationOnScreen(location)
                rect.set(location[0], location[1], rootView.width + location[0], rootView.height + location[1])
            }
            webViewWidth = DisplayUtil.dpFromPx(rect.width(), context)
            UnderstitialHandler.setupScrollHandling(this)
            manualUnderstitialHandler?.timer?.cancel()
            adView?.y = 0.0f
        } else {
            firstRequest = false
        }
        // Removes messages with what 0 and the previous task before posting the new one.
        mainHandler.removeMessages(0)
        if (serverRequest != null) {
            mainHandler.removeCallbacks(serverRequest!!)
        }
        serverRequest = ServerRequestTask(this)
        mainHandler.post(serverRequest!!)
        requestState = 1
        orientationHandler?.update()
    }

    /**
     * Acts only when sticky is enabled and the handler's position and mode are both auto. Exposure
     * of 99 or more marks the ad as seen. After that, the first report at or below the threshold
     * activates sticky once, because isStickyActive then stays true. Example with threshold 50: a
     * report of 100 marks it seen, then 40 activates it.
     */
    override fun onExposureChanged(exposure: Double) {
        if (stickyEnabled || inlineToStickyEnabled) {
            val handler = stickyHandler

            handler?.let {
                if (it.getProperties().position == "auto" && it.getProperties().stickyMode == "auto") {
                    if (exposure >= 99) it.isStickyAdVisible = true

                    if (it.isStickyAdVisible && exposure <= it.getProperties().threshold!!
                        && !it.isStickyActive) {
                        it.isStickyActive = true

                        // Chooses bottom when the wrapper is at or below the top of adCellLayout,
                        // or of the root view in understitial mode, and top otherwise. Example:
                        // wrapper 30 dp above the list top gives y = -30 and top. Outside
                        // understitial mode, DisplayUtil.getAdPosition decides.
                        it.position = it.sdkManager.run {
                            if (understitialMode) {
                                val viewPosition = Point(0, 0)
                                val view = adCellLayout
                                val rect = Rect()
                                if (view != null) {
                                    val location = IntArray(2)
                                    view.getLocationOnScreen(location)
                                    rect.set(location[0], location[1], view.width + location[0], view.height + location[1])
                                } else {
                                    val rootView = (getAppContext() as Activity).findViewById<View>(android.R.id.content).rootView
                                    val location = IntArray(2)
                                    rootView.getLocationOnScreen(location)
                                    rect.set(location[0], location[1], rootView.width + location[0], rootView.height + location[1])
                                }
                                val wrapperOffsets = IntArray(2)
                                containerWrapper?.getLocationOnScreen(wrapperOffsets)
                                viewPosition.x =
                                    DisplayUtil.dpFromPx(wrapperOffsets[0] - rect.left, getAppContext())
                                viewPosition.y =
                                    DisplayUtil.dpFromPx(wrapperOffsets[1] - rect.top, getAppContext())
                                if (viewPosition.y >= 0) "bottom" else "top"
                            }
                            else {
                                if (DisplayUtil.getAdPosition(this).y >= 0) "bottom" else "top"
                            }
                        }

                        // initialize sticky ad
                        if (!it.sdkManager.isInterstitial) {
                            it.sdkManager.actionTracker.stickyAdOpened(it.sdkManager)
                            it.sdkManager.clearCompanion()
                            if (it.adView != null && it.adContainer != null && it.wrapperView != null) {
                                it.sdkManager.setBrandMarkup("")
                                it.sdkManager.showLabel("")
                                it.startStickyEffect()
                            } else it.logFailure("Some or all parameters for initializing Inline to Sticky are null", "initInlineToSticky")
                        }
                    }
                }
            }
        }
    }

    override fun getPlaceholderView(): View {
        // Falls back to a new empty View when no wrapper is set.
        return containerWrapper ?: View(context)
    }

    /**
     * Sends stopDurationTimer on the first touch and removes itself, so it runs once per
     * setupAdView. Returning false leaves the touch unconsumed, so the WebView still receives it.
     */
    fun onAdTouch(view: View?, event: MotionEvent?): Boolean {
        adView?.setOnTouchListener(null)
        adView?.postJs("if (non_mraid.stopDurationTimer) { non_mraid.stopDurationTimer(); }")
        return false
    }

    override fun onResume() {
        // For the first video element, calls play() if it is paused and then pause(), so it ends
        // up paused either way.
        adView?.postJs("var vid = document.querySelector('video');if(vid) {if(vid.paused) {vid.play();} vid.pause();}")
    }


    override fun onInterstitialConsumed() {
    }

    /**
     * Opens the interstitial activity only when loading did not fail and no backfilling handler is
     * set; with a handler nothing happens. The container is stored in containersByAdUnit under
     * adUnitId, the same id sent in the intent. If the host activity is finishing, a failure with
     * code 503 is reported instead, and exceptions from starting the activity are only logged.
     */
    override fun showInterstitial() {
        if (!loadFailed) {
            if (backfillingHandler == null) {
                containersByAdUnit[adUnitId] = adViewContainer
                isInterstitial = true
                placementType = PlacementType.INTERSTITIAL
                setupCloseButton()
                CloseHandler.setCloseButtonVisibility(this, true)

                val i: Intent = Intent(context, VisxInterstitialActivity::class.java)
                    .putExtra("ad_unit_id_key", adUnitId)
                    .putExtra("color_key", color)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                try {
                    if ((context as Activity).isFinishing) {
                        VISXLog.log(
                            LogType.CONSOLE,
                            VisxInterstitialActivity.TAG,
                            "InterstitialInterrupted : VIS.X: Interstitial started to be loaded, but it was interrupted to finish properly.",
                            VisxLogLevel.NOTICE,
                            "start",
                            this@VisxAdSDKManager
                        )
                        actionTracker.onAdLoadingFailed(
                            this@VisxAdSDKManager,
                            "VIS.X: Interstitial started to be loaded, but was was interrupted to finish properly.",
                            503, true
                        )
                    } else {
                        context.startActivity(i)
                    }
                } catch (e: Exception) {
                    val stackTrace = Log.getStackTraceString(e)
                    VISXLog.log(
                        LogType.REMOTE_ERROR,
                        VisxInterstitialActivity.TAG,
                        "InterstitialFailed : " + stackTrace,
                        VisxLogLevel.ERROR,
                        "start",
                        this@VisxAdSDKManager
                    )
                }
            }
        } else {
            // Reported with code 202.
            val errorMessage =
                "Interstitial with $adUnitId failed to load, modal view will not be displayed"
            VISXLog.error(errorMessage)
            actionTracker.onAdLoadingFailed(
                this@VisxAdSDKManager,
                errorMessage,
                202, true
            )
        }
    }


    /**
     * Tears the placement down: it marks the manager released, unregisters the volume observer
     * under the manager lock and removes pending work from mainHandler. It also ends the OM
     * session, releases audio focus, drops the backfilling handler and destroys views. Then it
     * resets bridge statics and clears the shared understitial maps, which also hold entries of
     * other containers.
     */
    override fun release() {
        ExpirationTimeoutUtil.timeoutId = -1
        released = true

        synchronized(this@VisxAdSDKManager) {
            if (volumeObserver != null) {
                val observer = volumeObserver
                if (observer != null) {
                    try {
                        context.applicationContext.contentResolver
                            .unregisterContentObserver(observer)
                    } catch (e: Exception) {
                        VISXLog.warn(
                            MediaVolumeHelper.TAG,
                            e.message.toString()
                        )
                    }
                }
                // MediaVolumeHelper.handler is shared, so clearing it affects every manager using
                // it.
                MediaVolumeHelper.handler?.removeCallbacksAndMessages(null)
                MediaVolumeHelper.handler = null
                volumeObserver = null
            }
        }

        // Pending work on mainHandler is removed only when serverRequest is non-null, and
        // removeCallbacksAndMessages(null) drops every callback and message queued on it.
        if (serverRequest != null) {
            mainHandler.removeCallbacks(serverRequest!!)
            mainHandler.removeMessages(0)
            mainHandler.removeCallbacksAndMessages(null)
            serverRequest = null
        }
        if (backgroundHandler != null) {
            backgroundHandler?.removeCallbacksAndMessages(null)
            backgroundHandler = null
        }

        if (omSession != null) {
            omSession?.b()
            omSession?.a()
            omSession = null
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                TAG,
                "OMSessionStopped",
                VisxLogLevel.DEBUG,
                "stopOMSDKSession",
                this@VisxAdSDKManager
            )
        }
        if (audioFocusHandler != null) {
            audioFocusHandler?.release()
            audioFocusHandler = null
        }

        if (backfillingHandler != null) {
            backfillingHandler = null
        }

        // Runs immediately when release is called on the UI thread; otherwise it is queued, and
        // adCellLayout below may be cleared first.
        runDestroyViews()
        reportedEvents.clear()
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "WebViewDidDeinit",
            VisxLogLevel.DEBUG,
            "logDeinit",
            this@VisxAdSDKManager
        )
        VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "AdViewDeinit AdUnitID: " + adUnitId + " AdvertiserID: $advertiserId",
            VisxLogLevel.DEBUG,
            "logDeinit",
            this@VisxAdSDKManager
        )

        VisxBridgeHandler.lastViewportWidth = -1
        VisxBridgeHandler.lastViewportHeight = -1
        VisxBridgeHandler.lastEffect = "none"

        manualUnderstitialHandler?.let {
            it.timer?.cancel()
            manualUnderstitialHandler = null
        }
        UnderstitialHandler.instances.clear()
        UnderstitialHandler.scrollListeners.clear()
        // Called after the shared maps are emptied, so scroll handling is set up against empty
        // registries.
        UnderstitialHandler.setupScrollHandling(this)

        (adCellLayout as? RecyclerView)?.clearOnScrollListeners()
        adCellLayout = null
        stickyHandler?.removeScrollListener()
    }

    /**
     * Stops any previous OM session, re-initialises jsonEnv and starts identifier lookup. With
     * Play services, AdvertisingIDTask.startFetch runs, and any throwable it raises is reported
     * with code 100. Without them, a stored shared user id yields a first-party id and a direct
     * initAdView call. With no stored id, AppSetIDTask.fetchAppSetId is called instead.
     */
    fun startAdRequest() {
        if (unloaded) {
            VISXLog.console("VisxAd unloaded, will not init new Ad call", VisxLogLevel.INFO)
            return
        }

        if (omSession != null) {
            omSession?.b()
            omSession?.a()
            omSession = null
            VISXLog.log(
                LogType.CONSOLE_REMOTE_LOGGING,
                TAG,
                "OMSessionStopped",
                VisxLogLevel.DEBUG,
                "stopOMSDKSession",
                this@VisxAdSDKManager
            )
        }
        jsonEnv.init(this)

        val googleAPI = GoogleApiAvailabilityLight.getInstance()
        val resultCode = googleAPI.isGooglePlayServicesAvailable(context)
        if (resultCode == ConnectionResult.SUCCESS) {
            // The three catch blocks differ only in the logged message wording.
            try {
                AdvertisingIDTask.startFetch(this@VisxAdSDKManager)
            } catch (e: RuntimeException) {
                val message = "VIS.X AdRequest runtime exception: ${e.message}"
                actionTracker.onAdLoadingFailed(
                    this@VisxAdSDKManager,
                    "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
                    100, true
                )
                VISXLog.log(
                    LogType.CONSOLE, TAG, message, VisxLogLevel.WARNING,
                    "VisxAdSDKManager.adRequestFailed()", this@VisxAdSDKManager
                )
            } catch (e: Exception) {
                val message = "VIS.X AdRequest exception: ${e.message}"
                actionTracker.onAdLoadingFailed(
                    this@VisxAdSDKManager,
                    "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
                    100, true
                )
                VISXLog.log(
                    LogType.CONSOLE, TAG, message, VisxLogLevel.WARNING,
                    "VisxAdSDKManager.adRequestFailed()", this@VisxAdSDKManager
                )
            } catch (e: Throwable) {
                val message = "VIS.X AdRequest error: ${e.message}"
                actionTracker.onAdLoadingFailed(
                    this@VisxAdSDKManager,
                    "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
                    100, true
                )
                VISXLog.log(
                    LogType.CONSOLE, TAG, message, VisxLogLevel.WARNING,
                    "VisxAdSDKManager.adRequestFailed()", this@VisxAdSDKManager
                )
            }
        } else {
            VISXLog.console(
                "GooglePlayServices not available on the device.",
                VisxLogLevel.INFO
            )
            // A non-empty visxSharedUserId decides between deriving a first-party id here and
            // fetching an app set id.
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val sharedUserId =
                sharedPreferences.getString("visxSharedUserId", "")
            if (!sharedUserId.isNullOrEmpty()) {
                val uuid: UUID
                val nameSpace =
                    PreferenceManager.getDefaultSharedPreferences(getAppContext())
                        .getString("visxSharedNamespace", "") ?: ""
                // a stored namespace is used only when it is a valid, non-nil UUID
                if (nameSpace.isNotEmpty())
                    uuid = if (nameSpace == "00000000-0000-0000-0000-000000000000")
                                UUIDType5.BASE_NAMESPACE else
                                        if (UUIDType5.UUID_PATTERN.matcher(nameSpace)
                                            .matches()
                                    ) UUID.fromString(nameSpace) else
                                        UUIDType5.BASE_NAMESPACE
                else uuid = UUIDType5.BASE_NAMESPACE

                // Reads the same preference again, with null treated as an empty string.
                var rnd =
                    PreferenceManager.getDefaultSharedPreferences(getAppContext())
                        .getString("visxSharedUserId", "")
                if (rnd == null) rnd = ""
                // The id comes from generateNameBasedUuid with the chosen namespace and the stored
                // user id, and is written to jsonEnv as the user id.
                firstPartyId = UUIDType5.generateNameBasedUuid(uuid, rnd).toString()
                jsonEnv.put(JSONEnv.Category.USER, "id", firstPartyId)
                if (firstPartyId.isEmpty()) VISXLog.log(
                    LogType.CONSOLE_REMOTE_LOGGING, FirstPartyID.TAG,
                    "First Party ID acquisition procedure fails - not using firstPartyID.",
                    VisxLogLevel.WARNING, "setFirstPartyID", this@VisxAdSDKManager
                )
                initAdView()
            } else AppSetIDTask.fetchAppSetId(this@VisxAdSDKManager)
        }
    }


    /**
     * Activity.runOnUiThread runs the block at once on the UI thread or posts it otherwise. A null
     * runnable is only logged.
     */
    fun runOnUiThread(runnable: Runnable?) {
        runnable?.let {
            getActivity().runOnUiThread(it)
        } ?: VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "UIThreadNullException : Context and/or Runnable null",
            VisxLogLevel.WARNING,
            "runOnUiThread",
            this@VisxAdSDKManager
        )
    }

    /**
     * Applies only to universal inline ads with a non-null position. It sets labelOverridden, so a
     * later setupAdView skips the external label.
     */
    fun showLabel(position: String?) {
        if (universalAdEnabled && !isInterstitial && position != null) {
            labelOverridden = true
            runOnUiThread {
                containerWrapper?.displayAdvertisingLabel(position)
            }
        }
    }

    /**
     * Does nothing unless the container has a modalViewCallback. Interstitial callbacks fire
     * first, then onAdClosed, then the modal callback.
     */
    fun onModalClosed() {
        if (adViewContainer?.modalViewCallback != null) {
            if (isInterstitial) {
                actionTracker.onInterstitialClosed()
                internalActionTracker.onInterstitialClosed()
            }
            actionTracker.onAdClosed()
            adViewContainer?.modalViewCallback?.onClosed()
        }
    }

    fun setBrandMarkup(html: String) {
        // Branding is shown only for universal inline ads.
        if (universalAdEnabled && !isInterstitial) {
            runOnUiThread {
                containerWrapper?.displayBrandingMarkup(html)
            }
        }
    }

    /**
     * On the UI thread, it deactivates the bridge first, then empties and hides the container and
     * unregisters the exposure listener. It blanks and destroys adView, destroys the label and
     * branding WebViews and drops the wrapper. A later setupAdView therefore has no wrapper until
     * containerWrapper is assigned again.
     */
    fun runDestroyViews() {
        runOnUiThread {
            javaScriptBridge.deactivate()
            adViewContainer?.let {
                it.removeAllViews()
                adViewContainer?.visibility = View.GONE
            }
            adView?.let {
                if (it.managerRef.get() != null) {
                    it.exposureChangeObservable.listeners.remove(it.managerRef.get() as ExposureChangeListener)
                }
                adView?.visibility = View.GONE
                adView?.loadUrl("about:blank")
                adView?.destroy()
                adView = null
            }
            containerWrapper?.let {
                it.advertisingLabelWebView?.destroy()
                it.brandMarkupWebView?.destroy()
                containerWrapper?.removeAllViews()
                containerWrapper?.visibility = View.GONE
                containerWrapper = null
            }
        }
    }

    fun updateAdvertiserId(adOrigin: String?) {
        // Null becomes an empty string, so resolveAdvertiserId falls back to firstPartyId or
        // defaultId.
        advertiserId = adOrigin ?: ""
        jsonEnv.put(JSONEnv.Category.USER, "id", advertiserId)
    }

    fun clearCompanion() {
        // Hides the companion ad and clears the bridge's reference to it.
        javaScriptBridge.companionAd?.let {
            it.hide()
            javaScriptBridge.companionAd = null
        }
    }

    /**
     * Maps effect aliases to an effectName. For example, zoomToSticky sets inlineToSticky and
     * understitialMode and yields understitial-mini. Flags are only ever set here, never cleared.
     * The name goes to jsonEnv under PLACEMENT actualEffect and to the tracker, and it is pushed
     * to the creative only when a container exists.
     */
    fun applyEffect(effect: String) {
        when(effect) {
            "inlineToSticky" -> {
                inlineToStickyEnabled = true
                effectName = "none"
            }
            "fullscreen-overlay", "fullscreenOverlay" -> {
                // Downgraded to none unless the effect is locked or the placement is an
                // interstitial.
                effectName = if (effectLocked || isInterstitial) "fullscreen-overlay" else "none"
            }
            "sticky" -> {
                stickyEnabled = true
                effectName = "sticky"
            }
            "zoomToSticky", "understitialMiniToSticky" -> {
                inlineToStickyEnabled = true
                understitialMode = true
                effectName = "understitial-mini"
            }
            "zoom", "understitial", "understitialMini", "understitial-mini" -> {
                understitialMode = true
                effectName = "understitial-mini"
            }
            else -> {
                effectName = "none"
            }
        }
        jsonEnv.put(JSONEnv.Category.PLACEMENT, "actualEffect", effectName)
        internalActionTracker.onEffectChange(effectName)

        if (adViewContainer != null) {
            adView?.postJs("mraid.initPlacementEffect('${effectName.ifEmpty { "none" }}');")
        }
    }

    /**
     * Companion maps are shared by every manager instance in the process.
     */
    companion object {
        @JvmField
        val TAG: String = "VisxAdSDKManager"

        /**
         * Filled by showInterstitial with the container for each ad unit id.
         */
        @JvmField
        val containersByAdUnit = HashMap<String, VisxAdViewContainer?>()

        @JvmField
        val adUnitCache = HashMap<String, Any?>()

        @JvmField
        val adUnitRegistry = HashMap<String, Any?>()
    }
}
