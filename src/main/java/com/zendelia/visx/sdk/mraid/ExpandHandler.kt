/*
 * Moves an MRAID ad into and out of its expanded state. expand prepares the container and view,
 * switches both the view and the manager to EXPANDED, registers the container under the ad unit id
 * and starts the modal activity with that id. expandAfterResize first undoes an active resize,
 * then runs expand on the UI thread. collapse stops the view's viewable state thread and then runs
 * resetToDefaultState on the UI thread, which sets both states back to DEFAULT, turns the close
 * region off and tells the manager that the modal closed. Missing objects in expand and collapse
 * go to one shared remote NOTICE log.
 */
package com.zendelia.visx.sdk.mraid

import android.view.ViewGroup
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.modal.VisxExpandAdModalActivity
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseHandler
import com.zendelia.visx.sdk.mraid.properties.MraidProperties

/**
 * class defining handling of mraid expand action.
 */
object ExpandHandler {
    private val TAG = ExpandHandler::class.java.simpleName

    /**
     * opens modal activity with expanded ad, lets the container wrap its content and
     * activates the close region and orientation handling.
     *
     * @param adViewMain The current adView to be expanded
     */
    @kotlin.jvm.JvmStatic
    fun expand(sdkManager: VisxAdSDKManager, adViewMain: VisxAdView?) {
        val adViewContainer = sdkManager.adViewContainer
        // If either object is missing, nothing changes: no state, close region or activity is
        // touched, and only a failure is logged.
        if (adViewContainer == null || adViewMain == null) {
            logExpandFailure(sdkManager, "VisxAdContainer and/or VisxAdView are null")
            return
        }
        // Width and height are both set on the container's params, since both reads return the
        // same layoutParams object. A container without params keeps its size.
        val containerLayoutParams = adViewContainer.layoutParams
        if (containerLayoutParams != null) {
            containerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val adViewLayoutParams = adViewContainer.layoutParams
        adViewLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        adViewContainer.bringToFront()
        adViewMain.setClickable(true)
        adViewMain.setLongClickable(true)
        // Orientation is applied and then forced while expanded. Both calls are skipped when the
        // manager has no orientation handler.
        sdkManager.orientationHandler?.applyOrientation()
        sdkManager.orientationHandler?.setForced(true)
        CloseHandler.setCloseRegionActive(sdkManager, true)
        adViewMain.state = MraidProperties.State.EXPANDED
        sdkManager.mraidState = MraidProperties.State.EXPANDED
        // The container is stored under the same adUnitId that the next line passes to the modal
        // activity, and it is stored before that activity starts.
        VisxAdSDKManager.Companion.adRegistry.put(
            sdkManager.adUnitId,
            sdkManager.adViewContainer
        )
        VisxExpandAdModalActivity.Companion.start(sdkManager.context, sdkManager.adUnitId)
        sdkManager.actionTracker.onAdLeftApplication()
        sdkManager.internalActionTracker.onAdLeftApplication()
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "MraidExpandSuccess",
            VisxLogLevel.DEBUG,
            "initExpand",
            sdkManager
        )
    }

    /**
     * resets a previous resize, then expands the ad on the ui thread.
     *
     * @param adViewMain The current adView to be expanded
     */
    fun expandAfterResize(
        sdkManager: VisxAdSDKManager,
        adViewMain: VisxAdView?,
        resizeHandler: ResizeHandler?
    ) {
        // An active resize is undone first, so expand starts from the unresized layout. With no
        // handler, or no active resize, this step is skipped.
        if (resizeHandler != null && resizeHandler.isResized) {
            resizeHandler.reset()
        }
        val activity = sdkManager.activity
        // With no activity, expand never runs and nothing is logged.
        if (activity != null) {
            activity.runOnUiThread { expand(sdkManager, adViewMain) }
        }
    }

    /**
     * stops the viewable state thread, then resets current element to DEFAULT state and
     * deactivates the close region.
     */
    fun collapse(sdkManager: VisxAdSDKManager) {
        val adViewMain = sdkManager.adView
        if (adViewMain != null) {
            // Only a live thread is stopped: it is flagged as stopped, interrupted and then
            // dropped from the view.
            if (adViewMain.viewableStateThread != null && adViewMain.viewableStateThread!!
                    .isAlive()
            ) {
                adViewMain.viewableStateThread?.setStopped(true)
                adViewMain.viewableStateThread?.interrupt()
                adViewMain.viewableStateThread = null
            }
            val activity = sdkManager.activity
            if (activity != null) {
                activity.runOnUiThread { resetToDefaultState(sdkManager) }
            }
        } else {
            logExpandFailure(sdkManager, "VisxAdSDKManager and/or VisxAdView are null")
        }
    }

    private fun logExpandFailure(sdkManager: VisxAdSDKManager, message: String) {
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "MraidExpandFailed Error: $message",
            VisxLogLevel.NOTICE,
            "initExpand",
            sdkManager
        )
    }

    /**
     * Undoes the state changes of expand. If the manager has no adView, only the view's state is
     * skipped; the manager's state, the close region and the modal-closed notice are still
     * handled.
     */
    fun resetToDefaultState(sdkManager: VisxAdSDKManager) {
        val adView = sdkManager.adView
        adView?.state = MraidProperties.State.DEFAULT
        sdkManager.mraidState = MraidProperties.State.DEFAULT
        CloseHandler.setCloseRegionActive(sdkManager, false)
        sdkManager.onModalClosed()
    }
}
