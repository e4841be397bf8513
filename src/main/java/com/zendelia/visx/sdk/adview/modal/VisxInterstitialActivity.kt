/*
 * Shows a banner ad full screen by taking the ad container stored in
 * VisxAdSDKManager.containersByAdUnit under the "ad_unit_id_key" extra and moving it into a new
 * RelativeLayout root. Closing always goes through closeModal, which is reached from the back key,
 * from the container's ModalViewCallback.onClosed, or from onCreate when there is nothing to show.
 * closeModal tells the container it is destroyed, clears the root and finishes. The container is
 * removed from the map, so only the first launch for a given ad unit id finds it.
 */
package com.zendelia.visx.sdk.adview.modal

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer.ModalViewCallback
import com.zendelia.visx.sdk.adview.webview.VisxAdView

/**
 * This class is used to show modal Banners as a fullscreen activity.
 *
 */
internal class VisxInterstitialActivity : Activity() {

    companion object {
        private val TAG = "VisxInterstitialActivity"

        /**
         * Removing all children of the root detaches the ad container that onCreate added to it.
         */
        private fun clearRootViews(act: VisxInterstitialActivity) {
            act.rootView?.removeAllViews()
        }
    }

    /**
     * Set in onCreate from the SDK manager's map; it stays null when that map had no entry for the
     * ad unit id.
     */
    private var adContainer: VisxAdViewContainer? = null
    /**
     * Created only when the container has a first child; otherwise it stays null and closeModal
     * skips the clearing step.
     */
    private var rootView: RelativeLayout? = null

    private var modalCallback: ModalViewCallback? = null

    /**
     * The container is notified before its views are detached; runOnUiThread runs the clearing at
     * once on the UI thread and otherwise posts it.
     */
    private fun closeModal() {
        adContainer?.notifyDestroy()
        rootView?.let {
            runOnUiThread {
                clearRootViews(this)
            }
        }
        finish()
    }

    /**
     * Zero means no background; a non-negative value is resolved as a color resource id; a
     * negative value is used as an ARGB color, e.g. opaque black 0xFF000000 is -16777216 as an
     * Int.
     */
    private  fun setRootBackground(background: Int) {
        if (background != 0) {
            if (background >= 0) {
                rootView?.setBackgroundColor(ContextCompat.getColor(this, background))
            } else {
                rootView?.setBackgroundColor(background)
            }
        }
    }

    override fun onBackPressed() {
        // Only a VisxAdView at index 0 gets the back event; the JS is posted before the modal
        // is closed.
        adContainer?.getChildAt(0).let { view ->
            if (view is VisxAdView ) {
                view.postJs("mraid.fireEvent('visxOnBackPressed');")
            }
        }
        closeModal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adUnitId = intent.extras?.getString("ad_unit_id_key")
        // getInt yields 0 when the key is absent, which setRootBackground treats as no background.
        val background = intent.extras?.getInt("color_key") ?: 0

        if (adUnitId == null) {
            Log.d("VISX_SDK --->", "VisxInterstitialActivity onCreate failed. AdUnitId is null")
            finish()
            return
        }
        // Below Android 11 full screen is set with window flags, and the no-title request must
        // come before setContentView; from Android 11 the status bar is hidden after the content
        // is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }


        modalCallback = object : ModalViewCallback() {
            override fun onClosed() {
                closeModal()
            }
        }

        // remove hands the container to this activity, so the map no longer holds it.
        adContainer = VisxAdSDKManager.containersByAdUnit.remove(adUnitId)

        if (adContainer != null) {
            if (adContainer?.getChildAt(0) != null) {
                adContainer?.modalViewCallback = modalCallback

                rootView = RelativeLayout(this@VisxInterstitialActivity)
                // A view can have only one parent, and addView throws IllegalStateException if the
                // container is still attached elsewhere.
                adContainer?.parent?.let {
                    (it as ViewGroup).removeView(adContainer)
                }

                rootView?.addView(adContainer)
                val rootLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)

                rootView?.layoutParams = rootLayoutParams
                setContentView(rootView)

                setRootBackground(background)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.hide(WindowInsets.Type.statusBars())
                }
            } else {
                // rootView is still null here, so closeModal only notifies the container and
                // finishes.
                closeModal()
                adContainer?.onResume()
            }

        } else {
            Log.d("VISX_SDK --->", "Visx AdViewContainer in Interstitial is null. Closing Interstitial Modal")
            closeModal()
        }
    }
}
