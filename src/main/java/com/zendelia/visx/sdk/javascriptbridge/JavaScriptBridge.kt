/*
 * Connects JavaScript running in the ad's WebView to the native SDK. Each @JavascriptInterface
 * method answers an MRAID-style or VIS.X-specific call by reading or changing state on the shared
 * VisxAdSDKManager, or by handing the work to a handler for expand, resize, close, calendar,
 * video, sticky or companion effects. Most entry points first check isActive, so after
 * deactivate() they log instead of acting. Getters return small JSON strings built by
 * concatenation, or an empty string when inactive. setResizeProperties must run before resize(),
 * because it creates the ResizeHandler that resize() and close() use; getMaxSize fills the
 * maxWidth and maxHeight that visxSetPlacementDimension later checks against.
 */
package com.zendelia.visx.sdk.javascriptbridge

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.util.Size
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.CompanionHandler
import com.zendelia.visx.sdk.adview.effect.ReactiveScrollingHandler
import com.zendelia.visx.sdk.adview.effect.StickyHandler
import com.zendelia.visx.sdk.adview.modal.VisxLandingPageModal
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.BrowserHandler
import com.zendelia.visx.sdk.mraid.ExpandHandler
import com.zendelia.visx.sdk.mraid.PlayVideoHandler
import com.zendelia.visx.sdk.mraid.ResizeHandler
import com.zendelia.visx.sdk.mraid.UnloadHandler
import com.zendelia.visx.sdk.mraid.calendar.CalendarHandler
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.nativefeature.NativeFeatureUtil
import com.zendelia.visx.sdk.mraid.orientation.OrientationHandler
import com.zendelia.visx.sdk.mraid.properties.EnhancedMraidProperties
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.mraid.storepicture.StorePictureHandler
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.CreativeSizeModifier
import com.zendelia.visx.sdk.util.JSONEnv
import com.zendelia.visx.sdk.util.LocationHelper
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.display.ReDraw
import com.zendelia.visx.sdk.util.display.SizeManager
import com.zendelia.visx.sdk.util.media.MediaVolumeHelper

/**
 * Carries information passed to the creative from the SDK (like max size, for
 * instance) and information coming from the creative (events, params of methods
 * called by the creative, ...).
 */

@Suppress("unused")
class JavaScriptBridge(val manager: VisxAdSDKManager) :
    JavaScriptBridgeInterface {
    /**
     * Starts as null and is created by the first valid setResizeProperties call, then reused.
     * While it is null, resize() only writes a remote log and close() in the RESIZED state only
     * logs locally.
     */
    private var resizeHandler: ResizeHandler? = null
    /**
     * Holds the useCustomClose flag from the last setExpandProperties call.
     * applyCloseButtonPosition shows the native close button only while this is false.
     */
    private var customCloseEnabled = false
    /**
     * Last maximum size in dp reported by getMaxSize. Both stay 0 until getMaxSize has run, and
     * visxSetPlacementDimension compares requested sizes against them.
     */
    var maxWidth = 0
    var maxHeight = 0
    /**
     * When set by setExitApplicationAlertData, openInBrowser shows an alert with these texts
     * before leaving the app instead of opening the URL directly.
     */
    var exitAlertData: EnhancedMraidProperties.AlertData? = null
    /**
     * Filled by setLandingPageURLs by splitting on the pipe character, so "a|b" gives [a, b].
     */
    var landingPageUrls: List<String>? = null

    /**
     * Created by the first accepted visxShowBrandedTakeoverSticky call and kept for later show,
     * hide and refresh calls. Its html and size come from that first call only.
     */
    var companionHandler: CompanionHandler? = null

    /**
     * Only deactivate() changes this, and only from true to false. Nothing in this class sets it
     * back.
     */
    var isActive = true
        private set

    /**
     * Closes the ad according to its MRAID state. An expanded ad collapses, a resized ad returns
     * through its ResizeHandler, and a default-state ad is reset and then hidden; a hidden ad only
     * gets a warning. Interstitials notify both trackers before the state change. The companion is
     * cleared whenever the guard passes, including for an ad that was already hidden.
     */
    @JavascriptInterface
    override fun close() {
        if (isActive && manager.adView != null && manager.containerWrapper != null) {
            val resizeHandler = resizeHandler
            // The HIDDEN check comes before the tracker calls, so closing an already hidden
            // interstitial does not report a second close.
            if (manager.getMraidState() === MraidProperties.State.HIDDEN) {
                manager.adView?.fireWarningEvent("Ad already closed", "mraid.close()")
            } else {
                if (manager.isInterstitial) {
                    manager.actionTracker.onInterstitialWillBeClosed()
                    manager.internalActionTracker.onInterstitialWillBeClosed()
                    manager.internalActionTracker.onAdClosed()
                }
                // Any state not listed here falls into the empty else branch, and nothing is
                // closed.
                when (manager.getMraidState()) {
                    MraidProperties.State.EXPANDED -> ExpandHandler.collapse(manager)
                    MraidProperties.State.RESIZED -> if (resizeHandler != null) {
                        resizeHandler.close()
                    } else {
                        Log.d("VISX_SDK --->", "ResizeHandler is null")
                    }
                    MraidProperties.State.DEFAULT -> {
                        manager.resetAdState()
                        CloseHandler.hide(manager)
                    }
                    else -> {}
                }
            }
            manager.clearCompanion()
        } else Log.d(
            "VISX_SDK --->",
            "JavaScriptBridge is not active OR some or all properties for mraid.close() are not valid"
        )
    }

    /**
     * Each null argument becomes an empty string before all ten are handed to CalendarHandler. The
     * handler instance is not stored, so any effect comes from constructing it.
     */
    @JavascriptInterface
    override fun createCalendarEvent(
        eventId: String?,
        description: String?,
        location: String?,
        summary: String?,
        start: String?,
        end: String?,
        status: String?,
        transparency: String?,
        recurrence: String?,
        reminder: String?
    ) {
        if (isActive && manager.adView != null) CalendarHandler(
            manager,
            eventId ?: "",
            description ?: "",
            location ?: "",
            summary ?: "",
            start ?: "",
            end ?: "",
            status ?: "",
            transparency ?: "",
            recurrence ?: "",
            reminder ?: ""
        ) else VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "MraidCreateCalenderFailed : JavaScriptBridge is not active OR some or all properties for mraid.createCalendarEvent() are not valid",
            VisxLogLevel.INFO,
            "createCalendarEvent",
            manager
        )
    }

    /**
     * After this call, openInBrowser opens URLs directly without the exit alert.
     */
    fun clearExitAlertData() {
        exitAlertData = null
    }

    /**
     * Expands only inline ads that are not universal, not sticky, and neither expanded nor hidden.
     * The when picks the first matching branch, so an ad that is both universal and interstitial
     * gets the universal warning. Before expanding, any companion is cleared, and the current
     * ResizeHandler, which may be null, is passed to ExpandHandler.expandAfterResize.
     */
    @JavascriptInterface
    override fun expand() {
        if (isActive) {
            val manager = manager
            // Snapshot of the mutable resizeHandler field, read once so the whole call uses the
            // same handler.
            val resizeHandler = resizeHandler
            when {
                ((!manager.isInterstitial) && (!manager.isUniversalAd()) && (!manager.stickyEnabled) && (manager.getMraidState() !== MraidProperties.State.EXPANDED) && (manager.getMraidState() !== MraidProperties.State.HIDDEN)) -> {
                    manager.clearCompanion()
                    ExpandHandler.expandAfterResize(manager, manager.adView, resizeHandler)
                }
                manager.isUniversalAd() -> {
                    ExpandHandler.logExpandFailure(manager, "Cannot expand due to Ad is universal")
                    manager.adView?.fireWarningEvent(
                        "Expand is not supported for " + "Universal Creative",
                        "mraid.expand()"
                    )
                }
                manager.isInterstitial -> {
                    ExpandHandler.logExpandFailure(manager, "Cannot expand due to Ad is interstitial")
                    manager.adView?.fireWarningEvent(
                        "Expand is not supported for " + "Interstitial Creative",
                        "mraid.expand()"
                    )
                }
                manager.stickyEnabled -> {
                    ExpandHandler.logExpandFailure(manager, "Cannot expand due to Ad is sticky")
                    manager.adView?.fireWarningEvent(
                        "Expand is not supported for " + "Sticky creative",
                        "mraid.expand()"
                    )
                }

                else -> {
                    // This branch is reached only by an inline, non-universal, non-sticky ad whose
                    // state is already EXPANDED or HIDDEN.
                    ExpandHandler.logExpandFailure(
                        manager,
                        "Cannot expand due to: Ad is already expanded or ad is closed"
                    )
                }
            }
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidExpandFailed Error: JavaScriptBridge is not active",
                VisxLogLevel.NOTICE,
                "expand",
                manager
            )

        }
    }

    /**
     * One-way switch. After it, guarded entry points log and return without acting, and getters
     * return an empty string.
     */
    fun deactivate() {
        isActive = false
    }

    /**
     * While active, returns the caller's own argument unchanged, including null; nothing is
     * measured here.
     */
    @JavascriptInterface
    override fun getAbsoluteScreenSize(absoluteScreenSize: String?): String? {
        return if (isActive) absoluteScreenSize else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getAbsoluteScreenSize() are not valid"
            )
            ""
        }
    }

    /**
     * Reads the app's orientation name from OrientationHandler. The locked field is always
     * reported as false, whatever the orientation handler is set to.
     */
    @JavascriptInterface
    fun getCurrentAppOrientation(): String {
        // The returned JSON carries the orientation name as the value, for example "portrait",
        // with no surrounding spaces.
        return if (isActive) "{\"orientation\":\"" + OrientationHandler.getOrientationName(manager.getAppContext()) + "\", \"locked\": false}" else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.getCurrentAppOrientation() is null"
            )
            ""
        }
    }

    /**
     * Reports the ad's position from DisplayUtil.getAdPosition, and its size from the container's
     * pixel width and height converted to dp. The JSON looks like { "x" : 0 , "y" : 120 , "width"
     * : 320 , "height" : 50 }. A missing container size counts as 0. When the viewability chain is
     * present, each call also sets its lastExposedPercentage to -1.0.
     */
    @JavascriptInterface
    override fun getCurrentPosition(): String {
        return if (isActive && manager.adView != null && manager.adViewContainer != null) {
            // getAdPosition is called once for x and again for y, so the two values come from
            // separate reads.
            val xInDp = DisplayUtil.getAdPosition(manager).x
            val yInDp = DisplayUtil.getAdPosition(manager).y

            //true width, height of the ad rendered
            manager.adView?.viewableStateThread?.viewabilityManager?.lastExposedPercentage = -1.0
            val trueWidthInDp = DisplayUtil.dpFromPx(
                manager.adViewContainer?.width ?: 0, manager.getAppContext()
            )
            val trueHeightInDp = DisplayUtil.dpFromPx(
                manager.adViewContainer?.height ?: 0, manager.getAppContext()
            )

            // Size only holds the dp pair here; the width comes straight back out of it, and the
            // height below is taken the same way.
            val widthInDp = Size(trueWidthInDp, trueHeightInDp).width
            //true width, height of the ad rendered
            manager.adView?.viewableStateThread?.viewabilityManager?.lastExposedPercentage = -1.0
            val widthInDp2 = DisplayUtil.dpFromPx(
                manager.adViewContainer?.width ?: 0, manager.getAppContext()
            )

            val heightInDp = DisplayUtil.dpFromPx(
                manager.adViewContainer?.height ?: 0, manager.getAppContext()
            )

            val heightInDp2 = Size(widthInDp2, heightInDp).height
            "{ \"x\" : $xInDp" +
                " , \"y\" : $yInDp" +
                " , \"width\" : $widthInDp" +
                " , \"height\" : $heightInDp2" + " }"
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getCurrentPosition() are not valid"
            )
            ""
        }
    }

    @JavascriptInterface
    fun getLocation(): String {
        // Returns the plain string -1, not JSON, when LocationHelper is unavailable or either
        // coordinate equals -999.9. Otherwise it returns a JSON object with lat, lon, provider as
        // type, accuracy, lastfix, and ipservice fixed at -1.
        return if (isActive) {
            if (LocationHelper.available && LocationHelper.latitude
                != -999.9 && LocationHelper.longitude != -999.9
            ) {
                run {
                    "{\"lat\":" + LocationHelper.latitude + ", \"lon\": " +
                        LocationHelper.longitude + ", \"type\": \"" + LocationHelper.provider +
                        "\", \"accuracy\": " + LocationHelper.accuracy + ", \"lastfix\": " +
                        LocationHelper.lastFix + ", \"ipservice\": -1}"
                }
            } else "-1"
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.getLocation()"
            )
            ""
        }
    }

    /**
     * Takes one of two paths. With an overlay attached, the web view is first set to the manager's
     * aspect size, fitted to the screen, and the placement is tagged with the API_RAW size
     * modifier. Otherwise the ad size from DisplayUtil is used. Either way the pixels are
     * converted to dp, cached in maxWidth and maxHeight, and returned as {"width":W, "height": H}.
     */
    @JavascriptInterface
    override fun getMaxSize(): String {
        return if (isActive) {
            if (manager.overlayAttached) {
                // These assignments must come before fitToScreen so it starts from the aspect
                // size. maxWidth and maxHeight are then read from aspectWidth and aspectHeight
                // after fitToScreen has run.
                manager.webViewWidth = manager.aspectWidth
                manager.webViewHeight = manager.aspectHeight
                SizeManager.fitToScreen(manager)
                maxWidth = DisplayUtil.dpFromPx(manager.aspectWidth, manager.getAppContext())
                maxHeight = DisplayUtil.dpFromPx(manager.aspectHeight, manager.getAppContext())
                manager.jsonEnv.put(
                    JSONEnv.Category.PLACEMENT,
                    "actualSizeModifier",
                    CreativeSizeModifier.API_RAW.name
                )
                "{\"width\":$maxWidth, \"height\": $maxHeight}"
            } else {
                val adSize = DisplayUtil.getAdSize(manager)
                maxWidth = DisplayUtil.dpFromPx(adSize.width, manager.getAppContext())
                // The max height is the computed ad height converted to dp.
                maxHeight =
                    DisplayUtil.dpFromPx(adSize.height, manager.getAppContext())
                "{\"width\":$maxWidth, \"height\": $maxHeight}"
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getMaxSize() are not valid"
            )
            ""
        }
    }

    /**
     * Uses the real size of the activity's default display, which includes areas used by system
     * decorations, converted to dp. If getDefaultDisplay returns null, getRealSize is skipped and
     * the Point stays 0,0, giving {"width":0, "height": 0}.
     */
    @JavascriptInterface
    @SuppressLint("NewApi")
    override fun getScreenSize(): String {
        return if (isActive && manager.getActivity() != null) {
            val display = DisplayUtil.getDefaultDisplay(manager.getActivity()!!)
            val screenSize = Point()
            display?.getRealSize(screenSize)
            // The Point is reused: its pixel fields are overwritten in place with dp values.
            screenSize.x = DisplayUtil.dpFromPx(screenSize.x, manager.getAppContext())
            screenSize.y = DisplayUtil.dpFromPx(screenSize.y, manager.getAppContext())
            "{\"width\":" + screenSize.x + ", \"height\": " + screenSize.y + "}"
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.getScreenSize() are not valid"
            )
            ""
        }
    }

    /**
     * Answers by posting JavaScript back into the creative instead of returning a value. It calls
     * mraid.audioVolumeChange with the device volume computed by MediaVolumeHelper.
     */
    @JavascriptInterface
    fun initAudioVolumeChange() {
        val adView = manager.adView
        if (isActive && adView != null) {
            adView.postJs(
                "mraid.audioVolumeChange(" +
                    MediaVolumeHelper.getDeviceVolume(adView.context, manager) + ");"
            )
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.initAudioVolumeChangeEvent()"
            )
        }
    }

    /**
     * Forwards the creative's message to the debug log with a fixed prefix; nothing is sent back
     * to the creative.
     */
    @JavascriptInterface
    fun logMessage(msg: String?) {
        if (isActive) VISXLog.debug(
            TAG,
            "HAGANQ = $msg"
        ) else {
            VISXLog.debug(
                TAG,
                "JavaScriptBridge is not active for mraid.logMessage()"
            )
        }
    }

    /**
     * Alias for openInBrowser. When inactive it logs remotely rather than locally.
     */
    @JavascriptInterface
    fun open(url: String?) {
        if (isActive) openInBrowser(url) else VISXLog.log(
            LogType.CONSOLE_REMOTE_LOGGING,
            TAG,
            "MraidOpenFailed  Additional info:  JavaScriptBridge is not active",
            VisxLogLevel.DEBUG,
            "open()",
            manager
        )
    }

    @JavascriptInterface
    override fun openInAppView(url: String?) {
        // Null becomes an empty string, which then fails the guard below.
        var url = url ?: ""
        if (isActive && url.isNotEmpty()) {
            manager.actionTracker.onAdClicked()
            manager.internalActionTracker.onAdClicked()

            if (manager.isInterstitial) {
                manager.actionTracker.onInterstitialWillBeClosed()
                manager.internalActionTracker.onInterstitialWillBeClosed()
                // Resets the view sizes and, for universal ads, tells the creative the placement
                // closed.
                notifyClosePlacement(manager)
            }

            if (url.startsWith("https://") || url.startsWith("//")) {
                if (url.startsWith("//")) {
                    url = "https:$url"
                }

                val context = manager.getAppContext()

                try {
                    val intent = Intent(
                        context,
                        VisxLandingPageModal::class.java
                    )
                    intent.putExtra("url_key", url)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an activity.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Log.d("VISX_SDK --->", "VisxLandingPageModal start failed. ", e)
                }
                manager.actionTracker.onLandingPageOpened(false)
                manager.internalActionTracker.onLandingPageOpened(false)
                // JavascriptInterface calls arrive on a WebView background thread, so the layout
                // change is posted to the UI thread. Without an activity, the wrapper is left at
                // its size.
                manager.getActivity()
                    ?.runOnUiThread { resetWrapperSize(this) }
            } else {
                VISXLog.error("Provided url does not start with https:// or // -> $url")
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.openInAppView() are not valid"
            )
        }
    }

    /**
     * Counts the click and reports the ad as closed on the internal tracker before leaving. If
     * exit alert data is set, BrowserHandler.showAlert asks the user first; otherwise the URL
     * opens directly. Both paths pass the same true flag.
     */
    @JavascriptInterface
    override fun openInBrowser(url: String?) {
        if (isActive && !url.isNullOrEmpty()) {
            manager.actionTracker.onAdClicked()
            manager.internalActionTracker.onAdClicked()

            manager.internalActionTracker.onAdClosed()

            if (exitAlertData != null)
                BrowserHandler.showAlert(manager, exitAlertData!!, url, true)
            else
                BrowserHandler.openUrl(manager, url, true)

        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.openInBrowser() are not valid"
            )
        }
    }

    /**
     * Passes the URI to PlayVideoHandler exactly as received, even if it is null.
     */
    @JavascriptInterface
    override fun playVideo(uri: String?) {
        if (isActive) {
            PlayVideoHandler.playVideo(manager, uri)
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING, TAG,
                "MraidPlayVideoFailed : JavaScriptBridge is not active OR visxAdManager for mraid.playVideo() is null",
                VisxLogLevel.INFO, "createCalendarEvent",
                manager
            )
        }
    }

    /**
     * Refused with a warning to the creative for interstitial, universal and sticky ads. Other ads
     * need a ResizeHandler created earlier by setResizeProperties; without one, only a remote log
     * is written and nothing resizes.
     */
    @JavascriptInterface
    override fun resize() {
        if (isActive && !manager.isInterstitial && !manager.isUniversalAd() && !manager.stickyEnabled) {
            if (resizeHandler != null) {
                resizeHandler?.resize()
            } else VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "{VisxLogEvent.MRAID_RESIZE_FAILED.message} Error: ResizeHandler not initialized. First use mraid.setResizeProperties, then call mraid.resize()",
                VisxLogLevel.NOTICE,
                "resize",
                manager
            )
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidResizeFailed Error: Resize is not possible, Ad is Interstitial, Universal or Sticky",
                VisxLogLevel.NOTICE,
                "resize",
                manager
            )

            manager.adView?.fireWarningEvent(
                "Resize is not possible, Ad is Interstitial, Universal or Sticky",
                "mraid.resize()"
            )
        }
    }

    /**
     * JavascriptInterface calls arrive on a WebView background thread, so the close region is
     * moved on the UI thread through applyCloseButtonPosition. It is anchored to the current ad
     * view, and the custom-close visibility is applied.
     */
    @JavascriptInterface
    override fun setCloseButtonPosition(pos: String?) {
        if (isActive && manager.getActivity() != null) {
            manager.getActivity()?.runOnUiThread { applyCloseButtonPosition(this) }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setCloseButtonPosition() are not valid"
            )
        }
    }

    /**
     * Only "true" or "1" in active turns the alert on. Any other value, including null, clears
     * existing alert data. Null texts become empty strings. AlertData takes title, text, ok,
     * cancel, an order that differs from this method's parameter order.
     */
    @JavascriptInterface
    override fun setExitApplicationAlertData(
        active: String?,
        title: String?,
        text: String?,
        cancel: String?,
        ok: String?
    ) {
        if (isActive) {
            exitAlertData =
                if (active != null && (active == "true" || active == "1")) {
                    EnhancedMraidProperties.AlertData(
                        title ?: "",
                        text ?: "",
                        ok ?: "",
                        cancel ?: ""
                    )
                } else {
                    null
                }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.setExitApplicationAlertData() is not valid"
            )
        }
    }

    /**
     * Replaces the manager's expand properties with the converted width and height. useCustomClose
     * counts as true only for "true" or "1". A null or empty value is still accepted as false, but
     * is also logged remotely.
     */
    @JavascriptInterface
    override fun setExpandProperties(width: String?, height: String?, useCustomClose: String?) {
        if (isActive) {
            manager.expandProperties = MraidProperties.ExpandProperties(
                Convert.toInt(width),
                Convert.toInt(height),
                useCustomClose != null && (useCustomClose == "true" || useCustomClose == "1")
            )

            // Read back from the stored properties, so the field matches what the manager now
            // holds, falling back to false if they are null.
            customCloseEnabled = manager.expandProperties?.useCustomClose ?: false
            if(useCustomClose.isNullOrEmpty()){VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidCustomCloseFailed",
                VisxLogLevel.DEBUG,
                "setExpandProperties",
                manager
            )}
        } else {

            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setExpandProperties() are not valid"
            )
        }
    }

    /**
     * Null or empty input leaves the previous list unchanged rather than clearing it. split keeps
     * empty entries, so "a||b" gives [a, "", b].
     */
    @JavascriptInterface
    fun setLandingPageURLs(landingPageURLs: String?) {
        if (isActive && !landingPageURLs.isNullOrEmpty()) {
            landingPageUrls = landingPageURLs.split("\\|".toRegex())
        }
    }

    /**
     * Needs an orientation handler on the manager. allowOrientationChange counts as true only for
     * "true" or "1". The forced orientation string is stored as given, and applyOrientation runs
     * only if the handler reports forced after both values are set.
     */
    @JavascriptInterface
    override fun setOrientationProperties(
        allowOrientationChange: String?,
        forceOrientation: String?
    ) {
        if (isActive && manager.orientationHandler != null) {
            val enabled = allowOrientationChange != null &&
                (allowOrientationChange == "true" || allowOrientationChange == "1")
            manager.orientationHandler?.let {
                it.enabled = enabled
                it.orientation = forceOrientation
                if (it.forced) {
                    it.applyOrientation()
                }
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setOrientationProperties() are not valid"
            )
        }
    }

    /**
     * Null numbers default to "0", and each number must be a whole number with an optional minus
     * sign, such as "320" or "-10". A value like "12.5" or an empty string rejects the whole call.
     * Valid values build ResizeProperties: the first valid call creates the ResizeHandler, and
     * later calls replace its properties.
     */
    @JavascriptInterface
    override fun setResizeProperties(
        width: String?,
        height: String?,
        customClosePosition: String?,
        offsetX: String?,
        offsetY: String?,
        allowOffscreen: String?
    ) {

        val width: String = width ?: "0"
        val height: String = height ?: "0"
        val offsetX: String = offsetX ?: "0"
        val offsetY: String = offsetY ?: "0"
        val allowOffscreen: String = allowOffscreen ?: ""

        // matches needs the whole string to fit the pattern, so "10px" fails even though it starts
        // with digits.
        if (isActive && width.isNotEmpty() && width.matches("-?[0-9]\\d*|0".toRegex()) && height
                .isNotEmpty() && height.matches("-?[0-9]\\d*|0".toRegex()) && offsetX.isNotEmpty() && offsetX.matches(
                "-?[0-9]\\d*|0".toRegex()
            ) && offsetY
                .isNotEmpty() && offsetY.matches(
                "-?[0-9]\\d*|0".toRegex()
            )
        ) {
            val parsedWidth = Convert.toInt(width)
            val parsedHeight = Convert.toInt(height)
            val parsedOffsetX = Convert.toInt(offsetX)
            val parsedOffsetY = Convert.toInt(offsetY)
            val parsedAllowOffScreen: Boolean =
                !(allowOffscreen != "true" && allowOffscreen != "1")

            val props = MraidProperties.ResizeProperties(
                parsedWidth,
                parsedHeight,
                parsedOffsetX,
                parsedOffsetY
            )
            // The handler is built once per bridge; later calls keep the same instance, so
            // resize() and close() see the updated properties.
            if (resizeHandler == null) {
                resizeHandler = ResizeHandler(
                    manager,
                    props
                )
            } else {
                resizeHandler?.resizeProperties = props
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.setResizeProperties() are not valid"
            )
        }
    }

    /**
     * Delegates to the four-argument overload with no message and no button labels.
     */
    @JavascriptInterface
    override fun storePicture(url: String?) {
        if (isActive) storePicture(
            url,
            null, null, null
        ) else Log.d(
            "VISX_SDK --->",
            "JavaScriptBridge is not active for mraid.storePicture()"
        )
    }

    /**
     * Hands the whole unload to UnloadHandler with the shared manager.
     */
    @JavascriptInterface
    fun unload() {
        if (isActive) {
            UnloadHandler.unload(manager)
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.unload() is null"
            )
        }
    }

    /**
     * Always rejected: when active, the creative gets an error event. The native close button's
     * visibility follows the useCustomClose flag given to setExpandProperties.
     */
    @JavascriptInterface
    override fun useCustomClose() {
        if (isActive) {
            manager.adView?.fireErrorEvent(
                "useCustomClose() is not supported by VIS.X SDK",
                "useCustomClose"
            )
        }
    }

    // VIS.X deprecated methods
    @JavascriptInterface
    fun visxClearPlacement() {
        // The deprecation warning fires before the isActive guard, so even an inactive bridge
        // sends it.
        manager.adView?.fireWarningEvent(
            "visxClearPlacement is deprecated use mraid.unload()",
            "mraid.visxClearPlacement()"
        )

        // Forwards to unload(), which checks isActive again.
        if (isActive) {
            unload()
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxClearPlacement() is null"
            )
        }
    }

    @JavascriptInterface
    fun visxClosePlacement() {
        // The deprecation warning fires before the isActive guard, as in visxClearPlacement.
        manager.adView?.fireWarningEvent(
            "visxClosePlacement is deprecated use mraid.close()",
            "mraid.visxClosePlacement()"
        )

        if (isActive) {
            close()
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxClosePlacement() is null"
            )
        }
    }

    /**
     * There is no isActive check here; it acts whenever a sticky handler exists.
     */
    @JavascriptInterface
    fun visxCloseSticky() {
        manager.stickyHandler?.clearStickyEffect()
    }

    @JavascriptInterface
    fun visxEnableOnScrollEvent() {
        // Hands scroll-reactive behaviour to ReactiveScrollingHandler for this manager.
        if (isActive) {
            ReactiveScrollingHandler.enable(manager)
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxEnableOnScrollEvent() are not valid"
            )
        }
    }

    /**
     * Ignored in the resized, expanded and hidden states and for interstitial or sticky ads.
     * Otherwise an open companion is hidden in the given direction, with null treated as an empty
     * string.
     */
    @JavascriptInterface
    fun visxHideBrandedTakeoverSticky(animation: String?, direction: String?) {
        if (isActive) {
            if ((manager.getMraidState() === MraidProperties.State.RESIZED) ||
                (manager.getMraidState() === MraidProperties.State.EXPANDED) ||
                (manager.getMraidState() === MraidProperties.State.HIDDEN) ||
                (manager.isInterstitial) ||
                (manager.stickyEnabled)
            ) {
                return
            }
            if (companionHandler?.isOpen == true) {
                companionHandler?.hideWithAnimation(direction ?: "")
            }
        } else Log.d(
            "VISX_SDK --->",
            "JavaScriptBridge is not active for mraid.visxHideBrandedTakeoverSticky()"
        )
    }

    /**
     * Only the public action tracker is told here, not the internal one.
     */
    @JavascriptInterface
    fun visxOnAdViewable() {
        if (isActive) {
            manager.actionTracker.onAdViewable()
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.visxOnAdViewable()"
            )
        }
    }

    /**
     * Clears the companion and any sticky effect, and sets the web view to the manager's
     * adRequestCount by placeholderHeight. It reports that size to the action tracker, resets the
     * effect to "none" and schedules a new ad request. The companion is then marked open again, so
     * a later visxShowBrandedTakeoverSticky can show it. Mediation ads only get a warning.
     */
    @JavascriptInterface
    fun visxRefreshPlacement() {
        if (isActive) {
            if (!manager.isMediationAdView) {
                manager.clearCompanion()
                if (manager.stickyHandler != null) {
                    // An empty effectName is treated as "none"; only "sticky" leads to clearing
                    // the sticky effect.
                    when (manager.effectName.ifEmpty { "none" }) {
                        "sticky" -> {
                            manager.stickyHandler?.clearStickyEffect()
                        }

                        else -> {
                        }
                    }
                }
                manager.webViewWidth = manager.adRequestCount
                manager.webViewHeight = manager.placeholderHeight
                manager.actionTracker.onAdSizeChanged(
                    manager.adRequestCount, manager
                        .placeholderHeight
                )
                manager.applyEffect("none")
                manager.scheduleAdRequest()
                companionHandler?.isOpen = true
            } else {
                Log.d("VISX_SDK --->", "visxRefreshPlacement not supported in mediation")
                manager.adView?.fireWarningEvent(
                    "visxRefreshPlacement not supported in mediation",
                    "mraid.visxRefreshPlacement()"
                )
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxRefreshPlacement() is null"
            )
        }
    }

    /**
     * Validates all four values as whole numbers with an optional minus sign, with null counting
     * as "0", and then stores them on the manager. The viewport pair is written after the web view
     * pair, so the manager ends up with the viewport size. Next it may log a max-size violation,
     * moves the ad view to y 0, confirms success to the creative and schedules a redraw. A size
     * change is reported only when the viewport differs from the last one recorded.
     */
    @JavascriptInterface
    fun visxSetPlacementDimension(
        webViewWidth: String?,
        webViewHeight: String?,
        viewportWidth: String?,
        viewportHeight: String?
    ) {
        var webViewWidth = webViewWidth
        var webViewHeight = webViewHeight
        var viewportWidth = viewportWidth
        var viewportHeight = viewportHeight
        if (isActive && manager.adView != null) {
            webViewWidth =
                webViewWidth ?: "0"
            webViewHeight =
                webViewHeight ?: "0"
            viewportWidth =
                viewportWidth ?: "0"
            viewportHeight =
                viewportHeight ?: "0"
            if (webViewWidth.isNotEmpty() && webViewWidth.matches("-?[0-9]\\d*|0".toRegex()) && webViewHeight
                .isNotEmpty() && webViewHeight.matches("-?[0-9]\\d*|0".toRegex()) && viewportWidth
                .isNotEmpty() &&
                viewportWidth.matches("-?[0-9]\\d*|0".toRegex()) &&
                viewportHeight.isNotEmpty() && viewportHeight.matches("-?[0-9]\\d*|0".toRegex())
            ) {

                manager.webViewWidth = Convert.toInt(webViewWidth)
                manager.webViewHeight = Convert.toInt(webViewHeight)

                //also set viewport height & width
                manager.webViewHeight = Convert.toInt(viewportHeight)
                manager.webViewWidth = Convert.toInt(viewportWidth)

                // Example: with maxWidth 320 and maxHeight 50, a 300 by 250 viewport with a 340 by
                // 250 web view exceeds the height (250 > 50) and the width (340 > 320), so the
                // violation is logged. If neither width exceeded 320, nothing would be logged.
                // Both limits are 0 until getMaxSize has run.
                if ((manager.webViewHeight > maxHeight || Convert.toInt(webViewHeight) > maxHeight) &&
                    (manager.webViewWidth > maxWidth || Convert.toInt(webViewWidth) > maxWidth)
                ) {
                    VISXLog.log(
                        LogType.REMOTE_LOGGING, VisxBridgeHandler.TAG, "VisxMaxSizeViolation",
                        VisxLogLevel.NOTICE, "visxSetPlacementDimension",
                        manager
                    )
                }

                // Still inside the active branch, so only the ad view null check can change the
                // outcome here.
                if (isActive) {
                    if (manager.adView != null) {
                        manager.adView?.setY(0f)
                    } else {
                        Log.d(
                            "VISX_SDK --->",
                            "Reset Ad Position - visxAdView is NULL"
                        )
                    }
                } else {
                    Log.d(
                        "VISX_SDK --->",
                        "JavaScriptBridge is not active OR visxAdManager for mraid.resetAdPosition() is null"
                    )
                }
                manager.adView?.fireEvent(
                    "success",
                    HashMap<String, String>().apply {
                        put("action", "visxSetPlacementDimension")
                    })

                // The redraw is scheduled after the success event, once the new dimensions are
                // already on the manager.
                ReDraw.scheduleRedraw(manager, false, false)

                val parsedViewportWidth = Convert.toInt(viewportWidth)
                val parsedViewportHeight = Convert.toInt(viewportHeight)
                // Compared against values stored on VisxBridgeHandler, not on this bridge, and
                // they are updated only when the size changed. Example: last 300 by 250 and new
                // 300 by 250 gives false and a warning. New 320 by 250 gives true, stores 320 by
                // 250, and notifies both trackers.
                val shouldTriggerActionTracker: Boolean = !(
                    parsedViewportWidth == VisxBridgeHandler.lastViewportWidth &&
                        parsedViewportHeight == VisxBridgeHandler.lastViewportHeight
                    ).also {
                    if (!it) {
                        VisxBridgeHandler.lastViewportWidth = parsedViewportWidth
                        VisxBridgeHandler.lastViewportHeight = parsedViewportHeight
                    }
                }

                if (shouldTriggerActionTracker) {
                    manager.actionTracker.onAdSizeChanged(
                        Convert.toInt(viewportWidth),
                        Convert.toInt(viewportHeight)
                    )
                    manager.internalActionTracker.onAdSizeChanged(
                        Convert.toInt(viewportWidth),
                        Convert.toInt(viewportHeight)
                    )
                } else {
                    manager.adView?.fireWarningEvent(
                        "Size values same as previous",
                        "mraid.visxSetPlacementDimension()"
                    )
                }
            } else {
                Log.e(
                    VisxBridgeHandler.TAG,
                    "visxSetPlacementDimension Some or all of the parameters have null value"
                )
                manager.adView?.fireErrorEvent(
                    "Some parameter data is null",
                    "visxSetPlacementDimension"
                )
            }
        } else {
            VISXLog.debug(
                TAG,
                "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementDimension() are not valid"
            )
        }
    }

    /**
     * Replaces null arguments, effect included, with "0" and hands everything to
     * VisxBridgeHandler.setPlacementEffect. No number validation happens here.
     */
    @JavascriptInterface
    fun visxSetPlacementEffect(
        effect: String?, webViewWidth: String?, webViewHeight: String?, viewportWidth: String?,
        viewportHeight: String?
    ) {
        var effect = effect
        var webViewWidth = webViewWidth
        var webViewHeight = webViewHeight
        var viewportWidth = viewportWidth
        var viewportHeight = viewportHeight
        if (isActive && manager.adView != null) {
            effect = effect ?: "0"
            webViewWidth = webViewWidth ?: "0"
            webViewHeight = webViewHeight ?: "0"
            viewportWidth = viewportWidth ?: "0"
            viewportHeight = viewportHeight ?: "0"
            VisxBridgeHandler.setPlacementEffect(
                manager,
                effect,
                webViewWidth,
                webViewHeight,
                viewportWidth,
                viewportHeight
            )
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxSetPlacementEffect() are not valid"
            )
        }
    }

    /**
     * There is no isActive check. Numbers go through Convert.toInt as received, position defaults
     * to "bottom" and mode to "auto". Nothing happens without a sticky handler.
     */
    @JavascriptInterface
    fun visxSetStickyProperties(
        threshold: String?, width: String?, height: String?, position: String?, mode:
        String?
    ) {
        manager.stickyHandler?.setStickyProperties(
            Convert.toInt(threshold),
            Convert.toInt(width),
            Convert.toInt(height),
            position ?: "bottom",
            mode ?: "auto"
        )
    }

    /**
     * Only a null label is refused; an empty string is still passed to showLabel.
     */
    @JavascriptInterface
    fun visxShowAdvertisementMessageAbove(advertisingLabel: String?) {
        if (isActive) {
            if (advertisingLabel != null) {
                manager.showLabel(advertisingLabel)
            } else {
                Log.d(
                    "VISX_SDK --->",
                    "mraid.visxShowAdvertisementMessageAbove is empty or null"
                )
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageAbove() is null"
            )
        }
    }

    /**
     * A null argument reaches setBrandMarkup as an empty string.
     */
    @JavascriptInterface
    fun visxShowAdvertisementMessageBelow(brandMarkupHTML: String?) {
        if (isActive) {
            var brandMarkupHTML = brandMarkupHTML
            brandMarkupHTML = brandMarkupHTML ?: ""
            manager.setBrandMarkup(brandMarkupHTML)
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR visxAdManager for mraid.visxShowAdvertisementMessageBelow() is null"
            )
        }
    }

    /**
     * Uses the same state and ad-type gate as the hide call. The companion is created once from
     * the first call's html and size; later calls reuse it and ignore new html, width and height.
     * It is shown only while the handler reports isOpen.
     */
    @JavascriptInterface
    fun visxShowBrandedTakeoverSticky(
        html: String?,
        width: String?,
        height: String?,
        animation: String?,
        direction: String?,
    ) {
        if (isActive) {
            if ((manager.getMraidState() === MraidProperties.State.RESIZED) ||
                (manager.getMraidState() === MraidProperties.State.EXPANDED) ||
                (manager.getMraidState() === MraidProperties.State.HIDDEN) ||
                (manager.isInterstitial) ||
                (manager.stickyEnabled)
            ) {
                return
            }

            if (companionHandler == null) {
                companionHandler = CompanionHandler(
                    manager,
                    html ?: "",
                    width ?: "",
                    height ?: ""
                )
            }
            if (companionHandler?.isOpen == true) {
                companionHandler?.showSticky(
                    animation ?: "",
                    direction ?: ""
                )
            }
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active for mraid.visxShowBrandedTakeoverSticky()"
            )
        }
    }

    /**
     * Creates a sticky handler if none exists; there is no isActive check. When sticky is enabled,
     * parallax is forced to "bottom". For non-interstitial ads with sticky or inline-to-sticky
     * enabled, it reports the sticky opening and clears the companion. If the handler's views
     * exist, it also clears brand markup and label and starts the effect; otherwise it logs a
     * failure. The opening is tracked before the view check.
     */
    @JavascriptInterface
    fun visxToSticky() {
        if (manager.stickyHandler == null) {
            manager.stickyHandler =
                StickyHandler(manager)
        }
        // Inside apply, sdkManager, adView, adContainer, wrapperView and properties resolve to the
        // sticky handler's members, not to this bridge.
        manager.stickyHandler?.apply {
            if (sdkManager.stickyEnabled) properties.parallax =
                "bottom"
            if ((
                    (
                        sdkManager.stickyEnabled

                    ) || (
                        sdkManager
                            .inlineToStickyEnabled

                        )
                    ) && !sdkManager.isInterstitial
            ) {
                sdkManager.actionTracker.stickyAdOpened(sdkManager)
                sdkManager.clearCompanion()
                if (adView != null && adContainer != null && wrapperView != null) {
                    sdkManager.setBrandMarkup("")
                    sdkManager.showLabel("")
                    startStickyEffect()
                } else {
                    logFailure(
                        "Some or all parameters for initializing Inline to Sticky are null",
                        "initInlineToSticky"
                    )
                }
            }
        }
    }

    /**
     * Needs an audio focus handler on the manager. Notifies both trackers that the video finished
     * and writes two remote logs.
     */
    @JavascriptInterface
    fun visxVideoFinished() {
        if (isActive && manager.audioFocusHandler != null) {
            manager.actionTracker.onVideoFinished()
            manager.internalActionTracker.onVideoFinished()

            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "MraidPlayVideoFinished",
                VisxLogLevel.DEBUG,
                "visxVideoFinished",
                manager
            )
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "AdLoadingFinished",
                VisxLogLevel.DEBUG,
                "visxVideoFinished",
                manager
            )
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoFinished() are not valid"
            )
        }
    }

    @JavascriptInterface
    fun visxVideoWasCanceled() {
        // Handled like a mute: after logging, audio is muted through the audio focus handler.
        if (isActive && manager.audioFocusHandler != null) {
            VISXLog.log(
                LogType.REMOTE_LOGGING, TAG,
                "VisxVideoCanceled", VisxLogLevel.DEBUG,
                "visxVideoWasCanceled",
                manager
            )

            manager.audioFocusHandler?.mute()
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasCanceled() are not valid"
            )
        }
    }

    @JavascriptInterface
    fun visxVideoWasMuted() {
        // Logs remotely and then mutes through the audio focus handler; needs that handler to be
        // present.
        if (isActive && manager.audioFocusHandler != null) {
            VISXLog.log(
                LogType.REMOTE_LOGGING, TAG,
                "VisxVideoMuted", VisxLogLevel.DEBUG,
                "visxVideoWasMuted",
                manager
            )
            manager.audioFocusHandler?.mute()
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasMuted() are not valid"
            )
        }
    }

    @JavascriptInterface
    fun visxVideoWasUnmuted() {
        // Logs remotely and then unmutes through the audio focus handler; needs that handler to be
        // present.
        if (isActive && manager.audioFocusHandler != null) {
            VISXLog.log(
                LogType.REMOTE_LOGGING, TAG,
                "VisxVideoUnmuted", VisxLogLevel.DEBUG,
                "visxVideoWasUnmuted",
                manager
            )
            manager.audioFocusHandler?.unmute()
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.visxVideoWasUnmuted() are not valid"
            )
        }
    }

    /**
     * Stores the picture at [url] to the gallery, passing [message] and the
     * button labels [labelAllow] and [labelDeny] to the permission request.
     */
    @JavascriptInterface
    override fun storePicture(url: String?, message: String?, labelAllow: String?, labelDeny: String?) {
        // Also gathers the device's supported native features for StorePictureHandler. The handler
        // instance is not kept, so any effect comes from constructing it.
        if (isActive && manager.adView != null) {
            StorePictureHandler(
                manager,
                url,
                message,
                labelAllow,
                labelDeny,
                NativeFeatureUtil.getSupportedFeatures(manager.getAppContext())
            )
        } else {
            Log.d(
                "VISX_SDK --->",
                "JavaScriptBridge is not active OR some or all properties for mraid.storePicture() are not valid"
            )
        }
    }

    companion object {
        private const val TAG = "JavaScriptBridge"

        /**
         * Resets the ad view sizes on the UI thread and, for universal ads,
         * reports the closed placement to the creative.
         */
        fun notifyClosePlacement(manager: VisxAdSDKManager) {
            // The size reset runs on the UI thread only when both the ad view and its container
            // exist. The universal success event is sent whether or not that reset happened.
            if ((manager.adView != null) && (manager.adViewContainer != null)) {
                manager.runOnUiThread {
                    resetViewSizes(
                        manager
                    )
                }
            }

            if (manager.isUniversalAd()) {
                manager.adView?.fireEvent("success", HashMap<String, String>().apply {
                    put("action", "visxClosePlacement")
                })
            }
        }

        /**
         * Shrinks the container wrapper to 0 by 0. openInAppView calls it after the landing page
         * launch.
         */
        private fun resetWrapperSize(jsBridge: JavaScriptBridge) {
            SizeManager.applySize(jsBridge.manager.containerWrapper, 0, 0)
        }

        private fun resetViewSizes(visxAdSDKManager: VisxAdSDKManager) {
            // Lets the container wrap its content while the ad view itself shrinks to 0 by 0, then
            // tells the manager the modal closed.
            SizeManager.applySize(
                visxAdSDKManager.adViewContainer,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            SizeManager.applySize(visxAdSDKManager.adView, 0, 0)
            visxAdSDKManager.onModalClosed()
        }

        /**
         * Runs on the UI thread from setCloseButtonPosition. Anchors the close region to the ad
         * view's id at the current density and updates its layout. If either is missing it logs an
         * error but still sets visibility. The button is visible unless custom close was requested
         * through setExpandProperties.
         */
        private fun applyCloseButtonPosition(jsBridge: JavaScriptBridge) {
            val manager = jsBridge.manager
            val region = manager.closeRegion
            val visxAdView = manager.adView
            if (region != null && visxAdView != null) {
                val id = visxAdView.id
                val density = manager.getDensity()
                region.anchorId = id
                region.density = density
                region.updateLayoutParams()
            } else {
                VISXLog.log(
                    LogType.REMOTE_ERROR,
                    CloseHandler.TAG,
                    "CloseButtonFailed : CloseEventRegion and/or VisxAdView is null. Close button position not set",
                    VisxLogLevel.ERROR,
                    "setCloseButtonPosition",
                    manager
                )
            }
            CloseHandler.setCloseButtonVisibility(
                jsBridge.manager, !jsBridge.customCloseEnabled
            )
        }
    }
}
