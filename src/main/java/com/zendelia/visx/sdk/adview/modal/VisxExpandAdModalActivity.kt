/*
 * Shows an ad container full screen in its own Activity and puts it back where it came from when
 * closed. start builds an intent carrying the ad unit id. onCreate uses that id to take the
 * container out of VisxAdSDKManager.adRegistry, remembers its old parent, moves it into a
 * RelativeLayout root and adds a close button. The close button, the back key and the container's
 * ModalViewCallback all lead to closeActivity, which runs restoreAdView and then finishes. While
 * the modal is shown, a global layout listener resets the ad child's y to zero.
 */
package com.zendelia.visx.sdk.adview.modal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView

class VisxExpandAdModalActivity : Activity() {

    /**
     * Null when the registry held no entry for the id; then no content view is set and the close
     * button is never attached.
     */
    var adContainer: VisxAdViewContainer? = null
    /**
     * At most one of wrapperView and parentGroup is set, and only when the container had a parent;
     * restoreAdView reinserts the container into whichever one is set.
     */
    private var wrapperView: VisxContainerWrapperView? = null
    private var parentGroup: ViewGroup? = null
    private lateinit var rootView: RelativeLayout
    private lateinit var modalCallback: VisxAdViewContainer.ModalViewCallback
    private lateinit var closeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // extras!! throws if the intent carries no extras; createIntent always puts the id.
        val position = intent.extras!!.getString("ad_unit_id_key")

        if (position == null) {
            Log.d("VISX_SDK --->", "VisxExpandAdModalActivity onCreate failed. AdUnitId is null")
            finish()
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Hide the title bar and go fullscreen
            requestWindowFeature(1)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        modalCallback = object : VisxAdViewContainer.ModalViewCallback {
            override fun onClosed() {
                closeActivity()
            }
        }

        // remove consumes the registry entry, so a second launch with the same id finds no
        // container. The cast throws if the stored object is of another type.
        adContainer = VisxAdSDKManager.adRegistry.remove(position) as VisxAdViewContainer?
        val initialView = adContainer
        if (initialView != null) {
            initialView.setModalViewCallback(modalCallback)
            // Create a RelativeLayout to display the interstitialViewContainer full screen
            rootView = RelativeLayout(this)
            // A View can have only one parent, so the container is detached before being added to
            // rootView. Its parent is remembered first for restoreAdView.
            if ((initialView.parent != null)) {
                if (initialView.parent is VisxContainerWrapperView) {
                    wrapperView = initialView.parent as VisxContainerWrapperView
                } else {
                    parentGroup = initialView.parent as ViewGroup
                }
                (initialView.parent as ViewGroup).removeView(initialView)
            }
            // Set the new RelativeLayout as the content view
            setContentView(rootView)

            // From API 30 the status bar is hidden through the window's insets controller instead
            // of the fullscreen flag used below API 30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            }
            // Add the interstitialViewContainer to the root view
            rootView.addView(initialView)

            rootView.setBackgroundColor(Color.parseColor("#33000000"))
            // Make the ad container fill the root view
            initialView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            rootView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Add layout listener to adjust ad position
            addLayoutListener(rootView)
        }
        // Add close button
        addCloseButton()
    }

    override fun onPause() {
        super.onPause()
        // Disable closing animation
        overridePendingTransition(0, 0)
    }

    /**
     * super.onBackPressed already finishes the activity; closeActivity then restores the container
     * and calls finish again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        closeActivity()
    }

    /**
     * Activity.runOnUiThread runs the action at once when called on the UI thread, so from the
     * click, back and callback paths the container is restored before finish. From another thread
     * the restore is only posted.
     */
    fun closeActivity() {
        // restoreAdView skips rootView, which is lateinit and stays unset when onCreate found no
        // container.
        runOnUiThread { restoreAdView(this) }
        finish()
    }

    /**
     * Fires on every layout pass of rootView and clears any y shift left on the ad child, such as
     * the one adjustAdPosition applies.
     */
    private fun addLayoutListener(layout: RelativeLayout) {
        layout.viewTreeObserver
            .addOnGlobalLayoutListener { resetAdPosition(this) }
    }

    /**
     * Runs whether or not a container was found, so closeButton is initialised before any close
     * path reaches restoreAdView.
     */
    private fun addCloseButton() {
        // Create the close button with a click listener
        closeButton = Button(this)
        closeButton.text = ""
        closeButton.background = getDrawable(R.drawable.close_button)
        closeButton.setOnClickListener { v: View? -> onCloseClicked(this, v) }

        // Add the close button to the adContainer
        adContainer?.addView(closeButton)

        // Set layout params for the close button (top right corner)
        val params = RelativeLayout.LayoutParams(
            (24 * resources.displayMetrics.density).toInt(),
            (24 * resources.displayMetrics.density).toInt()
        )

        // Anchor the close button to the top right corner of the ad view
        val adView = adContainer?.getChildAt(0)
        // The button is 24 dp square in pixels; for example, a density of 2.75 gives 66 px. The
        // alignment rules take effect only under a RelativeLayout parent. Without an ad child, the
        // button keeps the params the container gave it in addView.
        if (adView != null) {
            val viewId = adContainer?.getChildAt(0)?.id
            viewId?.let {
                params.addRule(RelativeLayout.ALIGN_TOP, it)
                params.addRule(RelativeLayout.ALIGN_RIGHT, it)
            }
            closeButton.layoutParams = params
        }
    }

    companion object {
        /**
         * The context is cast to Activity only after startActivity, so a non-Activity context
         * still starts the modal and then reaches the catch, which only logs.
         */
        fun start(context: Context, adUnitId: String) {
            val intent = createIntent(context, adUnitId)
            try {
                context.startActivity(intent)
                // Disable opening animation
                (context as Activity).overridePendingTransition(0, 0)
            } catch (e: Exception) {
                Log.d("VISX_SDK --->", "VisxExpandAdModalActivity start failed. ", e)
            }
        }

        fun createIntent(context: Context, adUnitId: String): Intent {
            val intent = Intent(context, VisxExpandAdModalActivity::class.java)
            // Pass the ad unit id to the activity
            intent.putExtra("ad_unit_id_key", adUnitId)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Reverses onCreate: the container is told it was consumed, loses the close button, leaves
         * the modal layout and goes back into the remembered parent.
         */
        private fun restoreAdView(context: VisxExpandAdModalActivity) {
            if (context::rootView.isInitialized) context.rootView.removeAllViews()
            val adContainer = context.adContainer
            if (adContainer != null) {
                adContainer.onInterstitialConsumed()
                adContainer.removeView(context.closeButton)
                if ((adContainer.parent != null)) {
                    (adContainer.parent as ViewGroup).removeView(adContainer)
                }
                val wrapperView = context.wrapperView
                if (wrapperView != null) {
                    // The insert position depends on the wrapper's child count. With two children
                    // the container goes between them. With one, it goes after a child whose id is
                    // 10001 and before any other. With none, it is appended. With three or more,
                    // it is not reinserted.
                    if (wrapperView.childCount > 0) {
                        if (wrapperView.childCount == 2) {
                            wrapperView.addView(adContainer, 1)
                        } else if (wrapperView.childCount == 1) {
                            if (wrapperView.getChildAt(0).id == 10001) {
                                wrapperView.addView(adContainer)
                            } else {
                                wrapperView.addView(adContainer, 0)
                            }
                        }
                    } else {
                        wrapperView.addView(adContainer)
                    }
                }
                val parentGroup = context.parentGroup
                // addView without an index appends, so the container ends up last in parentGroup
                // whatever its original position.
                parentGroup?.addView(adContainer)
            }
        }

        private fun onCloseClicked(context: VisxExpandAdModalActivity, v: View?) {
            context.closeActivity()
        }

        private fun resetAdPosition(context: VisxExpandAdModalActivity) {
            // This allows to fix the AdView position if there are on setY modification on any AdFormat
            val childView = context.adContainer?.getChildAt(0)
            childView?.y = 0f
        }
    }
}
