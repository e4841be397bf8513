/*
 * Handles the creative's request for a placement effect. It checks four numeric size strings,
 * stores the viewport size on the manager, and returns early when both dimensions exceed the
 * bridge maximums. It then applies the effect and runs setup for understitial, sticky or any other
 * effect, each of which may rewrite the manager's webView size and schedule a redraw. The last
 * size and effect are kept in singleton fields shared by every manager, so trackers hear only of
 * new sizes and repeated identical calls draw a warning. Results reach the ad's JavaScript as
 * success, warning or error events.
 */
package com.zendelia.visx.sdk.javascriptbridge

import android.util.Log
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.effect.Effect
import com.zendelia.visx.sdk.adview.effect.ManualUnderstitialHandler
import com.zendelia.visx.sdk.adview.effect.StickyHandler
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.display.ReDraw
import org.json.JSONObject

object VisxBridgeHandler {

    private val TAG = VisxBridgeHandler::class.java.simpleName

    /**
     * These start at -1, so the first call with a non-negative viewport counts as a size change.
     * They persist across calls and across managers because the object is a singleton.
     */
    private var lastViewportWidth = -1
    private var lastViewportHeight = -1
    /**
     * Updated only on calls whose viewport size matched the previous one, so a call that changes
     * size leaves it untouched.
     */
    private var lastEffect = "none"

    /**
     * Validates the size parameters sent by the creative, applies the placement effect
     * and reports the result back to the ad's JavaScript.
     */
    @JvmStatic
    fun setPlacementEffect(
        manager: VisxAdSDKManager,
        effect: String,
        webViewWidth: String,
        webViewHeight: String,
        viewportWidth: String,
        viewportHeight: String
    ) {
        // This and the initPlacementEffect call run before any parameter check, so they happen
        // even for calls that are later rejected as invalid.
        Effect.prepare(manager)

        // JSONObject.quote turns the effect into a quoted, escaped JavaScript string literal, so
        // sticky is passed as "sticky".
        manager.adView?.postJs("mraid.initPlacementEffect(" + JSONObject.quote(effect) + ");")

        // matches() needs the whole string to fit: an optional minus sign followed by digits. So
        // "320", "-1" and "007" pass, while "1.5", " 320" or an empty string lead to the error
        // branch.
        if (webViewWidth.isNotEmpty() && webViewWidth.matches("-?[0-9]\\d*|0".toRegex()) &&
            webViewHeight.isNotEmpty() && webViewHeight.matches("-?[0-9]\\d*|0".toRegex()) &&
            viewportWidth.isNotEmpty() && viewportWidth.matches("-?[0-9]\\d*|0".toRegex()) &&
            viewportHeight.isNotEmpty() && viewportHeight.matches("-?[0-9]\\d*|0".toRegex())
        ) {

            // Stored before the size check, so a call that aborts still leaves the manager holding
            // the viewport size.
            manager.webViewHeight = Convert.parseInt(viewportHeight)
            manager.webViewWidth = Convert.parseInt(viewportWidth)

            // Abort when the requested size exceeds the maximum size known to the bridge
            if (manager.webViewHeight > manager.javaScriptBridge
                    .maxHeight || Convert.parseInt(viewportHeight) > manager
                    .javaScriptBridge.maxHeight
            ) {
                // The return is reached only when height and width both exceed their maxima. Width
                // counts as too large if either the viewport width or the webView width is above
                // maxWidth. With maxHeight 250 and maxWidth 300, a 200x400 (width x height)
                // viewport passes on.
                if (manager.webViewWidth
                    > manager.javaScriptBridge.maxWidth || Convert.parseInt(webViewWidth) > manager.javaScriptBridge
                        .maxWidth
                ) {
                    VISXLog.log(
                        LogType.REMOTE_LOGGING,
                        TAG,
                        "VisxMaxSizeViolation",
                        VisxLogLevel.NOTICE,
                        "visxSetPlacementEffect",
                        manager
                    )
                    return
                }
            }

            // Applied only after validation and the size check pass, and before the per-effect
            // setup below.
            manager.applyEffect(effect)

            // Three spellings select understitial handling; any other name falls to the else
            // branch and gets viewport-sized inline handling.
            when (effect) {
                "understitial-mini", "understitialMini", "understitial" -> {

                    // Understitial mixes sources: width comes from the webView width, height from
                    // the viewport height, and the redraw is full-screen.
                    manager.webViewWidth = Convert.parseInt(webViewWidth)
                    manager.webViewHeight = Convert.parseInt(viewportHeight)

                    ReDraw.scheduleRedraw(
                        manager,
                        fullScreen = true,
                        viewPortRedraw = false
                    )

                    // With both a cell view and a container, the standard understitial starts.
                    // With only a container, a manual handler is created once and reused, but only
                    // when the manager's effectName is understitial-mini; for any other name, the
                    // timer of an existing handler is cancelled.
                    if (manager.adCellView != null && manager.adViewContainer != null) {
                        manager.initUnderstitial()
                    } else if (manager.adViewContainer != null) {
                        VISXLog.info(
                            VisxAdSDKManager.logTag,
                            "setUniversalAd() -> anchorView is null, initializing Manual Understitial Effect"
                        )
                        if (manager.effectName == "understitial-mini") {
                            if (manager.manualUnderstitialHandler == null) {
                                manager.manualUnderstitialHandler = ManualUnderstitialHandler()
                            }
                            manager.manualUnderstitialHandler?.updateView(manager)
                        } else {
                            manager.manualUnderstitialHandler?.timer?.cancel()
                        }
                    } else {
                        Log.e(
                            VisxAdSDKManager.logTag,
                            "setUniversalAd() -> visxAdViewContainer is null"
                        )
                    }
                }

                "sticky" -> {
                    // The handler is created on the first sticky call and reused after that. This
                    // branch keeps the viewport size stored above and schedules no redraw.
                    if (manager.stickyHandler == null) manager.stickyHandler = StickyHandler(manager)
                    manager.stickyHandler?.initInlineToSticky()
                }
                else -> {

                    // The last two assignments win, so this branch ends with the webView size
                    // equal to the viewport size before the viewport redraw is scheduled.
                    manager.webViewWidth = Convert.parseInt(webViewWidth)
                    manager.webViewHeight = Convert.parseInt(viewportHeight)

                    manager.webViewWidth = Convert.parseInt(viewportWidth)
                    manager.webViewHeight = Convert.parseInt(viewportHeight)

                    ReDraw.scheduleRedraw(
                        manager,
                        fullScreen = false,
                        viewPortRedraw = true
                    )

                    // The ad is moved back to y = 0 only while the bridge is active and the ad
                    // view exists; otherwise only a debug line is logged.
                    if (manager.javaScriptBridge.isActive()) {
                        if (manager.adView != null) manager.adView?.y = 0.0f
                        else VISXLog.debug(
                            "Reset Ad Position - visxAdView is NULL"
                        )
                    } else {
                        VISXLog.debug(
                            "JavaScriptBridge is not active OR visxAdManager for mraid.resetAdPosition() is null"
                        )
                    }
                }
            }

            // Only report a size change or warn about an unchanged call once per distinct value
            var sizeChanged = false
            var effectChanged = false
            // Example from a fresh start: the first 320x50 call notifies both trackers. A second
            // 320x50 call with effect sticky differs from lastEffect none, so sticky is recorded
            // without a warning. A third identical call fires the warning.
            if ((Convert.parseInt(viewportWidth) != lastViewportWidth) ||
                (Convert.parseInt(viewportHeight) != lastViewportHeight)
            ) {
                lastViewportWidth = Convert.parseInt(viewportWidth)
                lastViewportHeight = Convert.parseInt(viewportHeight)
                sizeChanged = true
            }

            if (sizeChanged) {
                // The public tracker is notified first, then the internal one, both with the
                // parsed viewport size.
                manager.getActionTracker().onAdSizeChanged(Convert.parseInt(viewportWidth), Convert.parseInt(viewportHeight))
                manager.internalActionTracker.onAdSizeChanged(Convert.parseInt(viewportWidth), Convert.parseInt(viewportHeight))
            } else {
                if (effect != lastEffect) {
                    lastEffect = effect
                    effectChanged = true
                }

                if (!effectChanged) manager.adView?.fireWarningEvent(
                    "Size and placement effect same as previous",
                    "mraid.visxSetPlacementEffect()"
                )
            }

            // Success is reported for every call that passed validation and the size check, even
            // when a warning was fired just before.
            manager.adView?.fireEvent(
                "success", hashMapOf(
                    "action" to "visxSetPlacementEffect"
                )
            )
        } else {
            // Reached when any of the four strings is empty or not an integer; in that case
            // nothing is applied or stored on the manager.
            Log.e(
                TAG,
                "visxSetPlacementEffect Some or all of the parameters have null value"
            )
            manager.adView?.fireErrorEvent(
                "Some parameter data is null",
                "visxSetPlacementEffect"
            )
        }
    }

}
