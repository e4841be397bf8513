/*
 * Shows a companion HTML ad as a sticky overlay on the activity window. A transparent mirror
 * layout is placed at the ad cell's window position and height, and a sized container holding a
 * WebView and a close button sits inside it; the container slides in or out with 500 ms property
 * animations. The first showSticky call builds the views in show and registers a global layout
 * listener. That listener computes anchorHeight and slideDistance, runs the first animateIn and
 * sets isPrepared, so later showSticky calls go straight to animateIn.
 */
package com.zendelia.visx.sdk.adview.effect

import android.animation.Animator
import android.graphics.Color
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.iab.omid.library.yoc.adsession.FriendlyObstructionPurpose
import com.visx.sdk.SdkLogger
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.close.CloseEventRegion
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.display.DisplayUtil
import com.zendelia.visx.sdk.util.omsdk.OMSDKUtil
import kotlin.math.roundToInt

class CompanionHandler(
    private val manager: VisxAdSDKManager,
    private val html: String,
    width: String,
    height: String
) {

    /**
     * Transparent overlay added to the decor view and aligned to the anchor's window y; it is the
     * container's parent and is registered with the OM SDK session as a friendly obstruction.
     */
    private var anchorMirror: RelativeLayout? = null
    private var webView: WebView? = null
    private var container: RelativeLayout? = null
    /**
     * Target translationY of the shown container, computed in the layout listener; it stays 0
     * until that listener runs.
     */
    private var slideDistance = 0f
    /**
     * Set only by the layout listener from the mirror's measured height; the same-named local in
     * show is a different variable.
     */
    private var anchorHeight = 0
    /**
     * Becomes true after the first layout callback; until then showSticky routes through show
     * instead of animateIn.
     */
    private var isPrepared = false
    private var layoutListener: OnGlobalLayoutListener? = null
    private var layoutObserver: ViewTreeObserver? = null
    /**
     * Pixel size from the dp string, e.g. "250" at density 2.0 gives 500f; non-numeric or
     * non-positive input gives 0.
     */
    private val scaledHeight: Float = parseSize(height) * manager.density
    private val scaledWidth: Float = parseSize(width) * manager.density
    /**
     * Assigned only in createCloseButton during show, so hide and the animation listeners need
     * show to have run first.
     */
    private lateinit var closeButton: Button
    /**
     * When true, the first layout callback animates the container in; that callback then clears
     * it.
     */
    var needsInitialAnimation = true
    private var isOpen = true

    /**
     * Referencing the RemoteConfigHandler object forces its singleton to initialize when this
     * handler is constructed.
     */
    private fun initRemoteConfig() {
        RemoteConfigHandler
    }

    init {
        initRemoteConfig()
    }

    companion object {

        private const val TAG = "CompanionHandler"

        /**
         * Returns the parsed value when it is positive and 0 otherwise, e.g. "-5" gives 0; a
         * NumberFormatException from Convert.parseInt is logged and also gives 0.
         */
        private fun parseSize(size: String): Int {

            return try {

                if (Convert.parseInt(size) <= 0)
                    0
                else
                    Convert.parseInt(size)

            } catch (e: NumberFormatException) {

                SdkLogger.log(VISXLog, "Value for CompanionHandler size is not number", "msg", "VISX_SDK --->",
                    "Value for CompanionHandler size is not number")
                0
            }
        }
    }

    /**
     * Hide branded takeover companion views
     */
    fun hide() {

        // Posted to the UI thread; with no activity nothing happens. GONE also drops the views
        // from layout, unlike the INVISIBLE used by the rising-up hide.
        manager.activity?.runOnUiThread {
            container?.visibility = View.GONE
            webView?.visibility = View.GONE
            closeButton.visibility = View.GONE
            anchorMirror?.visibility = View.GONE
        }
    }

    /**
     * Show branded takeover sticky
     * @param animation type of animation
     * @param direction animation direction
     */
    fun showSticky(animation: String, direction: String) {
        // The first call builds everything; the layout listener registered in show then performs
        // the initial slide-in.
        if (!isPrepared) {
            manager.activity?.runOnUiThread {
                show(direction)
            }
            return
        }

        // Once prepared, the existing container is slid in again; a null container only produces a
        // remote notice log.
        if (container != null) {
            manager.activity?.runOnUiThread {
                animateIn(direction)
            }
        } else {

            // Log error message if branded takeover sticky is not initialized
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                "BrandedTakeoverFailed : Branded takeover not initialized",
                VisxLogLevel.NOTICE,
                "showBrandedTakeoverSticky",
                manager
            )
        }
    }

    /**
     * Create close button for branded takeover sticky
     */
    private fun createCloseButton() {

        // Clicking slides the sticky away and tells the creative through MRAID; without an adView
        // no event is sent.
        closeButton = CloseEventRegion.createCloseButton(manager, webView)
        closeButton.setOnClickListener {

            // Hide container with animation
            hideWithAnimation("rising-up")

            // Fire closed event
            manager.adView?.let { adView ->
                adView.postJs(
                    "mraid.fireEvent('visxStickyIsClosed');"
                )

                isOpen = false
            }
        }
    }

    /**
     * Hide the companion view with distinct animation
     * @param animation Hide animation, either "rising-up" or "left-to-right" or "right-to-left"
     */
    private fun hideWithAnimation(animation: String) {

        // Does nothing without a container or for an unknown animation name.
        container?.let { container ->

            when (animation) {

                "rising-up" -> {
                    // Rising-up moves the container down by slideDistance plus its own height and
                    // makes the views INVISIBLE at the end, so they keep their layout space.
                    container.animate().setListener(object : Animator.AnimatorListener {

                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            this@CompanionHandler.container?.visibility = View.INVISIBLE
                            webView?.visibility = View.INVISIBLE
                            closeButton.visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                        .translationY(slideDistance + container.height)
                        .setDuration(500)
                }

                "left-to-right", "right-to-left" -> {
                    // Slides one container width sideways and leaves the views visible. No
                    // listener is set here, so the listener last attached to this view's shared
                    // animator still gets the callbacks.
                    container.animate()
                        .translationX(if (animation.equals("left-to-right")) container.width.toFloat() else -container.width.toFloat())
                        .setDuration(500)
                }
            }
        }
    }

    /**
     * Method to prepare the web view by encoding the HTML content and loading it into the web view
     * as base64 encoded data.
     */
    private fun loadEncodedHtml() {

        // Kotlin's toByteArray uses UTF-8, which matches the charset passed to loadData.
        val data = html.toByteArray()
        val encodedHtml = Base64.encodeToString(
            data,
            Base64.NO_PADDING
        )
        // loadData is posted to the WebView's message queue, so it runs on the UI thread after the
        // current work has finished.
        webView?.let { webView ->

            webView.post {
                webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
            }
        }
    }

    /**
     * Show branded takeover sticky
     * @param direction direction of animation
     */
    private fun show(direction: String) {

        // An existing WebView is reused, so repeated calls do not create a second one.
        if (webView == null) {
            webView = WebView(manager.appContext)
            webView?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        webView?.id = 51
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.settings?.javaScriptEnabled = true
        if (container == null) {
            container = RelativeLayout(manager.appContext)
        }
        // Both stay invisible until the animateIn start listener reveals them.
        webView?.visibility = View.INVISIBLE
        container?.visibility = View.INVISIBLE

        // The container gets the rounded pixel size, e.g. 500f becomes 500 px.
        val containerLL = LinearLayout.LayoutParams(
            scaledWidth.roundToInt(),
            scaledHeight.roundToInt()
        )
        val webViewLL = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        container?.layoutParams = containerLL
        webView?.layoutParams = webViewLL
        // The activity must be non-null here: casting the null result of the safe-call chain to
        // ViewGroup throws.
        val activityView = manager
            .activity
            ?.window
            ?.decorView as ViewGroup
        anchorMirror = RelativeLayout(manager.appContext)
        var anchorHeight = 0
        val anchorLocation = IntArray(2)

        // The ad cell's height and window position are used, or the whole decor view when there is
        // no ad cell.
        manager.adCellView?.let {

            anchorHeight = it.height
            it.getLocationInWindow(anchorLocation)

        } ?: run {
            anchorHeight = activityView.height
            activityView.getLocationInWindow(anchorLocation)
        }
        // For a non-RecyclerView the navigation bar is subtracted here, which is the only
        // subtraction on the fallback path.
        if (manager.adCellView !is RecyclerView) {
            anchorHeight -= DisplayUtil.getNavigationBarHeight(manager.appContext)
        }
        // Example: a cell height of 1800, a navigation bar of 120 and a stickyPosition of 0 give a
        // mirror height of 1680.
        anchorHeight += manager.stickyPosition

        anchorMirror?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            anchorHeight
        )
        activityView.addView(anchorMirror)
        // Set after addView so the mirror's top lines up with the anchor's window y.
        anchorMirror?.y = anchorLocation[1].toFloat()
        OMSDKUtil.addFriendlyObstruction(
            anchorMirror,
            manager.omSession,
            FriendlyObstructionPurpose.OTHER,
            "Transparent Anchor View Mirror for CompanionAd"
        )
        layoutObserver = anchorMirror?.viewTreeObserver
        layoutListener =
            (OnGlobalLayoutListener {
                // Example for a RecyclerView: a measured height of 1680, a scaledHeight of 500 and
                // a stickyOffset of 20 give a slideDistance of 1160.
                this.anchorHeight = anchorMirror?.measuredHeight ?: 0
                slideDistance = (if ((manager.adCellView is RecyclerView)) {
                    (anchorMirror?.measuredHeight ?: 0) - scaledHeight - manager.stickyOffset
                } else {
                    DisplayUtil.getAdSize(manager).height.toFloat() - scaledHeight - manager.stickyOffset
                })

                // A resized or expanded ad hides the sticky instead of showing it. The listener
                // still marks the handler prepared, and it keeps firing on each layout until
                // animateIn removes it.
                if (manager.mraidState === MraidProperties.State.RESIZED || manager.mraidState === MraidProperties.State.EXPANDED) {

                    Log.i(
                        "VISX_SDK --->",
                        "CompanionHandler dismissed, state resize or expand"
                    )
                    hideWithAnimation("rising-up")

                } else if (needsInitialAnimation) {
                    animateIn(direction)
                }
                isPrepared = true
                needsInitialAnimation = false
            })
        layoutObserver?.addOnGlobalLayoutListener(layoutListener)
        // The nesting is WebView in container in mirror; the close button is added last, so it
        // draws above the WebView.
        loadEncodedHtml()
        container?.addView(webView)
        anchorMirror?.addView(container)

        createCloseButton()
        container?.addView(closeButton)
    }

    /**
     * Method to animate the sticky ad in with specified direction
     * @param direction direction of animation
     */
    private fun animateIn(direction: String) {
        var animation: ViewPropertyAnimator? = null

        // The listener is detached once, so later layouts do not re-run the first show. Removing a
        // listener from an observer that is no longer alive would throw, hence the isAlive check.
        if (layoutObserver != null && layoutListener !=
            null && layoutObserver?.isAlive == true) {
            layoutObserver?.removeOnGlobalLayoutListener(layoutListener)
            layoutListener = null
            layoutObserver = null
        }
        // Setting y or x adjusts the translation, so these lines set the animation's start point.
        // Here the container's bottom meets the mirror's bottom, e.g. 1680 − 500 = 1180.
        container?.y = (anchorHeight - scaledHeight)
        container?.x = 0f
        val tmpAnimatorListener: Animator.AnimatorListener = object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

                this@CompanionHandler.container?.visibility = View.VISIBLE
                webView?.visibility = View.VISIBLE
                closeButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        }

        // The horizontal slides start one container width off-screen and move to translationX 0;
        // any other direction string takes the vertical slide.
        if (direction == "left-to-right") {
            container?.x = -(container?.width?.toFloat() ?: 0f)
            animation = container?.animate()?.translationX(0f)?.setListener(tmpAnimatorListener)
        } else if (direction == "right-to-left") {
            container?.x = (container?.width?.toFloat() ?: 0f)
            animation =
                container?.animate()?.translationX(0f)?.setListener(tmpAnimatorListener)
        } else {
            // The container starts one height lower and then moves up to translationY equal to
            // slideDistance.
            container?.y = (anchorHeight - scaledHeight + (container?.height ?: 0))
            animation = container?.animate()?.translationY(slideDistance)?.setListener(tmpAnimatorListener)
        }
        animation?.setDuration(500)
        // Log success message if branded takeover sticky is prepared and animated in
        VISXLog.log(
            LogType.REMOTE_LOGGING,
            TAG,
            "BrandedTakeoverSuccess",
            VisxLogLevel.DEBUG,
            "showBrandedTakeoverSticky",
            manager
        )

        // The creative is told the sticky is displayed as soon as the animation starts, not when
        // it ends.
        manager.adView?.postJs(
            "mraid.fireEvent('visxStickyIsDisplayed');"
        )
    }
}
