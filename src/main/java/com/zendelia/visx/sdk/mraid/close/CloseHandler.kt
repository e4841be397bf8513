/*
 * Provides stateless helpers that act on the close region and ad view held by a VisxAdSDKManager.
 * hide posts hideAd to the UI thread. hideAd deactivates the close region, marks the MRAID state
 * HIDDEN on both the manager and the ad view, and collapses the container. For interstitials it
 * also reports that the modal closed. setCloseButtonVisibility and setCloseRegionActive change the
 * close region, and they log an error when the manager has no ad view.
 */
package com.zendelia.visx.sdk.mraid.close

import android.view.View
import com.visx.sdk.SdkLogger
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.SizeManager

object CloseHandler {
    private val TAG = CloseHandler::class.java.simpleName

    fun hide(sdkManager: VisxAdSDKManager) {
        // The same manager is passed as both parameters, so the region that is deactivated and the
        // ad that is hidden belong to one manager.
        sdkManager.runOnUiThread { hideAd(sdkManager, sdkManager) }
    }

    fun hideAd(sdkManager: VisxAdSDKManager, adView: VisxAdSDKManager) {
        // The close region is deactivated before the adView check, so it turns GONE even when
        // there is no ad view to hide.
        setCloseRegionActive(sdkManager, false)
        if (adView.adView != null) {
            adView.mraidState = MraidProperties.State.HIDDEN
            adView.adView?.setState(MraidProperties.State.HIDDEN)
            // The container is shrunk to 0 by 0 and stays attached rather than being removed.
            SizeManager.applySize(adView.containerWrapper, 0, 0)
            if (adView.isInterstitial) {
                adView.modalClosed()
            }
        }
    }

    fun setCloseButtonVisibility(sdkManager: VisxAdSDKManager, makeVisible: Boolean) {
        if (sdkManager.closeRegion != null) {
            // The steps run in order: the region's visibility is set, then setCloseButtonVisible
            // also brings the region to the front when showing, then updateLayoutParams replaces
            // the params with 24 by 24 raw pixels. The next block enlarges the region only if an
            // ad view exists.
            sdkManager.closeRegion!!.visibility = if (makeVisible) View.VISIBLE else View.GONE
        }
        if (sdkManager.closeRegion != null) {
            sdkManager.closeRegion!!.setCloseButtonVisible(makeVisible)
        }
        if (sdkManager.closeRegion != null) {
            sdkManager.closeRegion!!.updateLayoutParams()
        }
        if (sdkManager.adView != null) {
            if (sdkManager.closeRegion != null) {
                // For example, a density of 3.0 makes the region 150 by 150 pixels. If there is no
                // ad view the 24 by 24 size from updateLayoutParams stays in place.
                val defaultPixelSize = (50 * sdkManager.closeRegion!!.density).toInt()
                sdkManager.closeRegion!!.layoutParams.height = defaultPixelSize
                sdkManager.closeRegion!!.layoutParams.width = defaultPixelSize
            }
        } else {
            val s = "CloseButton" + "Failed : " + "VisxAdView is null."
            VISXLog.log(
                LogType.REMOTE_ERROR,
                TAG,
                s,
                VisxLogLevel.ERROR,
                "setCloseButtonVisibility",
                sdkManager
            )
        }
    }

    fun setCloseRegionActive(sdkManager: VisxAdSDKManager, makeActive: Boolean) {
        if (sdkManager.adView != null) {
            // The safe call makes this a no-op when the manager has no close region, even though
            // an ad view exists.
            sdkManager.closeRegion?.setCloseRegionActive(makeActive)
        } else {
            SdkLogger.log(VISXLog,
                "VisxAdView is null when setCloseRegionActive() is called ",
                "msg",
                "VISX_SDK --->",
                "VisxAdView is null when setCloseRegionActive() is called "
            )
        }
    }
}
