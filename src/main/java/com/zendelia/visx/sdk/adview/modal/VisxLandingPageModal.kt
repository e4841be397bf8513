/*
 * Shows a web page in a WebView with a row of four image buttons along the bottom, all built in
 * code. onCreate makes the root layout and the WebView, loads the "url_key" extra, sets the
 * content and then calls initBrowserControls to add the bar. For each button, setupImageButton
 * sets its size and its press shading and loads a bitmap: first a density-specific file from the
 * class loader, then an app drawable with the same base name. The shared touch handler shades a
 * pressed button only when its isActive is true. The close button and the back key both finish the
 * activity.
 */
package com.zendelia.visx.sdk.adview.modal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.visx.sdk.DebugLogger
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.Util
import java.util.Random

/**
 * This class renders a web page with a bar of browser controls.
 *
 */
internal class  VisxLandingPageModal : Activity() {

    companion object {
        /**
         * Buttons are 40 dp tall and have weight 1 with zero width, so the four split the bar's
         * width equally.
         */
        fun setupImageButton(button: ControlButton, fileName: String, context: Context) {
            Log.i("VISX_SDK --->", "VisxLandingPageModal setupImageButton()")
            val density = context.resources.displayMetrics.density

            val sizePx = (32 * density).toInt()
            button.setBackgroundColor(Color.TRANSPARENT)
            val layoutParams = LinearLayout.LayoutParams(0, (40 * density).toInt())
            layoutParams.weight = 1.toFloat()
            button.layoutParams = layoutParams
            // The touch handler returns false, so the click listener still gets the event.
            button.setOnTouchListener { _, motionEvent -> onImageButtonTouch(button, motionEvent)}
            // The suffix follows the 32 dp size in pixels: density 1 gives 32 and "_mdpi.png", 1.5
            // gives 48 and "_hdpi.png", and 2 gives 64 and "_xhdpi.png".
            val suffix: String = when {
                sizePx <= 32 -> {
                    "_mdpi.png"
                }
                sizePx <= 48 -> {
                    "_hdpi.png"
                }
                else -> {
                    "_xhdpi.png"
                }
            }
            val resources = context.resources
            val packageName = context.packageName

            if (fileName.isEmpty()) {
                throw IllegalArgumentException("No filename specified")
            }

            // Looks for the full file name, e.g. "ic_menu_back_hdpi.png", among the resources of
            // Util's class loader.
            val decodeStream = Util::class.java.classLoader?.getResourceAsStream(fileName + suffix)
            val bmp = if (decodeStream == null) {

                // When that file is not there, the app drawable with the bare base name is decoded
                // instead.
                BitmapFactory.decodeResource(
                    resources,
                    resources.getIdentifier(fileName, "drawable", packageName)
                )
            } else {
                BitmapFactory.decodeStream(decodeStream)
            }
            button.setImageBitmap(bmp)
        }

        /**
         * A view that is not a ControlButton fails the cast and keeps its background unchanged.
         */
        private fun onImageButtonTouch(
            view: View,
            motionEvent: MotionEvent,
        ): Boolean {
            try {
                val button: ControlButton = view as ControlButton
                // The pressed shade is shown only for active buttons; ACTION_UP and ACTION_OUTSIDE
                // clear it.
                if (motionEvent.action == MotionEvent.ACTION_DOWN && button.isActive) {
                    // A translucent black overlay marks the button as pressed.
                    view.setBackgroundColor(0x22000000)
                } else if (motionEvent.action == MotionEvent.ACTION_OUTSIDE || motionEvent.action == MotionEvent.ACTION_UP) {
                    view.setBackgroundColor(Color.TRANSPARENT)
                }
            } catch (e: ClassCastException) {
            }
            // Returning false leaves the event unconsumed, so normal click handling follows.
            return false
        }
    }


    /**
     * Holds the WebView and the control bar; onBackPressed clears it.
     */
    private var rootView: RelativeLayout? = null

    @Suppress("UNUSED_PARAMETER")
    fun onCloseClick(v: View?) {
        finish()
    }

    // Back, forward and refresh do nothing yet.
    fun onBackClick(v: View?) {
    }

    fun onForwardClick(v: View?) {
    }

    fun onRefreshClick(v: View?) {
    }

    @SuppressLint("AppCompatCustomView")
    abstract class ControlButton(context: Context?) : ImageButton(context) {
        abstract val isActive: Boolean
    }

    private fun initBrowserControls() {
        DebugLogger.log(
            VISXLog, "VisxLandingPageModal initBrowserControls()", "msg", "VISX_SDK --->",
            "VisxLandingPageModal initBrowserControls()"
        )
        this.rootView?.setBackgroundColor(Color.WHITE)
        val browserControl = LinearLayout(this)
        // Starts at a random id and counts up until no view in the current hierarchy uses it.
        var myId = Random().nextInt()
        while (findViewById<View>(myId) != null) {
            myId++
        }
        browserControl.id = myId
        browserControl.setBackgroundColor(Color.WHITE)
        browserControl.orientation = LinearLayout.HORIZONTAL
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Children of a RelativeLayout are drawn in the order they are added, so this bar is drawn
        // over the bottom of the WebView, which fills the parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        browserControl.layoutParams = layoutParams
        // Back and forward report inactive, so they show no shade when pressed; refresh and close
        // do.
        val backButton = object : ControlButton(this) {
            override val isActive: Boolean
                get() = false
        }
        val forwardButton = object : ControlButton(this) {
            override val isActive: Boolean
                get() = false
        }
        val refreshButton = object : ControlButton(this) {
            override val isActive: Boolean
                get() = true
        }
        val closeButton = object : ControlButton(this) {
            override val isActive: Boolean
                get() = true
        }
        backButton.setOnClickListener { v -> onBackClick(v) }
        forwardButton.setOnClickListener { v -> onForwardClick(v) }
        refreshButton.setOnClickListener { v -> onRefreshClick(v) }
        closeButton.setOnClickListener { v -> onCloseClick(v) }
        // The file names are base names; setupImageButton throws on an empty name.
        setupImageButton(backButton, "ic_menu_back", this)
        setupImageButton(forwardButton, "ic_menu_forward", this)
        setupImageButton(refreshButton, "ic_menu_refresh", this)
        setupImageButton(closeButton, "ic_menu_close_clear_cancel", this)
        browserControl.addView(backButton)
        browserControl.addView(forwardButton)
        browserControl.addView(refreshButton)
        browserControl.addView(closeButton)
        this.rootView?.addView(browserControl)
    }

    override fun onBackPressed() {
        // The default back handling finishes the activity; the views are then cleared.
        super.onBackPressed()
        this.rootView?.removeAllViews()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title request has to come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        this.rootView = RelativeLayout(this)
        val urlView = WebView(this)

        val settings = urlView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        urlView.requestFocusFromTouch()
        urlView.webChromeClient = WebChromeClient()

        // The page to show comes in the launcher's "url_key" extra.
        if (intent.extras?.getString("url_key") != null) {
            val url = intent.extras?.getString("url_key")
            urlView.loadUrl(url ?: "")
        }
        // Both overloads load the link into this same view and return false, so navigation stays
        // inside this WebView.
        urlView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                view.loadUrl(url)
                return false
            }

            // On Android 7.0 and later the WebView calls this request-based overload.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                view.loadUrl(url)
                return false
            }
        }
        this.rootView?.addView(urlView)
        val rootLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        this.rootView?.layoutParams = rootLayoutParams
        setContentView(this.rootView)
        // Runs after setContentView so that the id search in initBrowserControls covers the
        // visible hierarchy.
        initBrowserControls()
    }
}
