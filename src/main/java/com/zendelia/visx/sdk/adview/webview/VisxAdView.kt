/*
 * Hosts an MRAID ad creative in a WebView and pushes native events into its page as JavaScript.
 * Every outgoing message goes through postJs, which queues a `javascript:` URL load on the view's
 * UI thread, so callers may run on any thread. Size, animation, visibility and layout callbacks
 * turn view changes into dp-based `sizeChange`, viewable, state and default-position calls. A
 * visibility change replaces the shared viewableStateThread, and detaching stops it. Exposure
 * values are kept in one ExposureChangeObservable, and its listeners hear only of changes.
 */
package com.zendelia.visx.sdk.adview.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.ViewableStateThread
import com.zendelia.visx.sdk.adview.viewability.ExposureChangeObservable
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogEvent
import com.zendelia.visx.sdk.logger.VisxLogLevel
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.display.DisplayUtil
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * The lint check is suppressed because the only constructor takes a bridge and a manager, so the
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
internal class VisxAdView(
    context: Context,
    jsBridge: JavaScriptBridge?,
    visxAdSDKManager: VisxAdSDKManager
) : WebView(context) {

    /**
     * Held weakly so the view does not keep the manager alive. It is handed to each
     * ViewableStateThread, so code reading it must allow for it being cleared.
     */
    val managerRef: WeakReference<VisxAdSDKManager>
    /**
     * The current viewability thread. It is replaced on each visibility change and cleared on
     * detach.
     */
    var viewableStateThread: ViewableStateThread? = null
    /**
     * True between onAnimationStart and onAnimationEnd, so onSizeChanged skips the per-frame
     * events. It is volatile so a write on one thread is seen by the others.
     */
    @Volatile
    var isAnimating = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    enum class Focus {
        INPUT, SELECT
    }

    private val exposureChangeObservable = ExposureChangeObservable()

    init {
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false
        // JavaScript must be on for the creative and for every postJs call. Media may autoplay
        // without a user tap.
        this.settings.javaScriptEnabled = true
        this.settings.mediaPlaybackRequiresUserGesture = false
        managerRef = WeakReference(visxAdSDKManager)
        if (jsBridge != null) {
            // The page reaches the bridge by the name `mraid_bridge`. With no bridge, a remote
            // warning is logged and the page loads without one.
            this.addJavascriptInterface(jsBridge, "mraid_bridge")
        } else {
            VISXLog.log(
                LogType.REMOTE_LOGGING,
                TAG,
                VisxLogEvent.WEB_VIEW_JS_BRIDGE_NOT_FOUND.message(),
                VisxLogLevel.WARNING,
                "constructor",
                visxAdSDKManager
            )
        }
        // The view starts invisible, so a later change to VISIBLE goes through onVisibilityChanged
        // and starts the first viewability thread.
        visibility = INVISIBLE
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setFocusedElementType(focus: String) {
        // The detected type is not used further
        val type = when {
            focus.contains("input") -> Focus.INPUT
            focus.contains("select") -> Focus.SELECT
            else -> null
        }
    }


    fun getExposureChangeObservable(): ExposureChangeObservable {
        return exposureChangeObservable
    }

    /**
     * Listeners are called only when the value differs from the stored one. For example, 50.0
     * followed by 50.0 notifies once.
     */
    fun setExposedPercentage(exposedPercentage: Double) {
        val observable = exposureChangeObservable
        if (exposedPercentage != observable.percentage) {
            observable.percentage = exposedPercentage
            observable.listeners.forEach {
                it.onExposureChanged(exposedPercentage)
            }
        }
    }

    fun getExposureChange(): Double {
        // Falls back to 0.0 when there is no thread or the thread has no viewability manager.
        return viewableStateThread?.viewabilityManager?.unclampedPercentage ?: 0.0
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // The first layout grows from zero, for example 0x0 to 320x50, and sends no event.
        if (oldWidth == 0 || oldHeight == 0) {
            return
        }
        if (isAnimating) {
            return
        }
        // Pixels become dp by dividing by density and rounding. For example, 961 px at density 3.0
        // gives 320.
        val width = (newWidth / density).roundToInt()
        val height = (newHeight / density).roundToInt()
        postJs("mraid.fireEvent('sizeChange', {'width':$width, 'height':$height});")
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        isAnimating = true
    }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        isAnimating = false
        // After an animation the final size is reported once, since onSizeChanged was muted while
        // it ran.
        val width = (width / density).roundToInt()
        val height = (height / density).roundToInt()
        postJs("mraid.fireEvent('sizeChange', {'width':$width, 'height':$height});")
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // A live previous thread is flagged stopped and dropped before a new one may start, so
        // only one thread is the current one.
        viewableStateThread?.let {
            if (it.isAlive) {
                it.stopped = true
                viewableStateThread = null
            }
        }

        if (visibility == View.VISIBLE) {
            viewableStateThread = ViewableStateThread(this, managerRef).apply {
                this.start()
            }
        } else {
            // Any state other than VISIBLE, such as INVISIBLE or GONE, tells the page it is not
            // viewable.
            setViewable(false)
        }
    }

    fun setViewable(isViewable: Boolean) {
        // The typeof guard keeps pages that do not define `non_mraid` from throwing.
        val viewableScript = "if(typeof non_mraid !== 'undefined') \tnon_mraid.setViewable($isViewable);"
        postJs(viewableScript)
    }

    override fun onDetachedFromWindow() {
        if (viewableStateThread?.isAlive == true) {
            viewableStateThread?.stopped = true
            // On detach the thread is also interrupted, so that a blocking sleep or wait ends at
            // once.
            viewableStateThread?.interrupt()
            viewableStateThread = null
        }
        super.onDetachedFromWindow()
    }

    fun fireEvent(event: String, mapOfParams: HashMap<String, String>) {
        // The map is serialized with JSONObject, so message "x" and action "y" produce
        // `mraid.fireEvent('error', {"message":"x","action":"y"});`.
        val json = JSONObject(mapOfParams).toString()
        val eventScript = "mraid.fireEvent('$event', $json);"
        this.postJs(eventScript)
    }

    fun fireErrorEvent(message: String, action: String) {
        val fullMap = HashMap<String, String>()
        fullMap["message"] = message
        fullMap["action"] = action
        fireEvent("error", fullMap)
    }

    fun fireWarningEvent(message: String, action: String) {
        val fullMap = HashMap<String, String>()
        fullMap["message"] = message
        fullMap["action"] = action
        fireEvent("warning", fullMap)
    }

    fun setState(state: MraidProperties.State) {
        // The state's string form is placed inside single quotes as the argument.
        val stateChangeScript = "mraid.setState('$state');"
        postJs(stateChangeScript)
    }

    fun postJs(jsCode: String) {
        // View.post runs scripts in the order they were posted on the UI thread, and holds them
        // until the view is attached.
        post {
            this.loadUrl("javascript:${jsCode}")
        }
    }

    fun setDefaultPosition(rootViewRect: Rect) {
        // The listener runs on every layout until the view has a non-zero size. It then reports
        // once and removes itself.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                getLocationOnScreen(location)
                val width = width
                val height = height

                if (width != 0 && height != 0) {
                    // Screen coordinates are made relative to rootViewRect before conversion, so
                    // the position is measured from the root view's top-left corner.
                    val x = DisplayUtil.dpFromPx((location[0] - rootViewRect.left), context)
                    val y = DisplayUtil.dpFromPx((location[1] - rootViewRect.top), context)
                    val widthDp = DisplayUtil.dpFromPx(width, context)
                    val heightDp = DisplayUtil.dpFromPx(height, context)

                    val jsonString = "{ \"x\" : $x , \"y\" : $y , \"width\" : $widthDp , \"height\" : $heightDp }"
                    // The JSON is passed as a single-quoted string, so the page receives text
                    // rather than an object.
                    val jsCode = "non_mraid.setDefaultPosition('$jsonString');"
                    postJs(jsCode)
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Pixels per dp, used to convert sizes for the page. For example, 3.0 turns 960 px into 320.
     */
    val density = context.resources.displayMetrics.density

    override fun loadUrl(url: String) {
        super.loadUrl(url)
    }

    /**
     * Each read posts a call to `mraid.getAbsoluteScreenSize()` and returns no value.
     */
    val absoluteScreenSize: Unit
        get() = postJs("mraid.getAbsoluteScreenSize()")

    companion object {
        private const val TAG = "VisxAdView"
    }
}
