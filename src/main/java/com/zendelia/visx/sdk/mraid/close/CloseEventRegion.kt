/*
 * Provides a transparent RelativeLayout that holds an ImageButton showing the close drawable,
 * which starts invisible and is centred in the region. init creates the button and immediately
 * calls setupCloseButton. After that, setCloseButtonVisible and setCloseRegionActive switch the
 * button and the region on and off, and a click listener set on the region is also given to the
 * button. The companion builds a separate plain Button with the same drawable. When the ad view
 * sits in a RelativeLayout, that Button is sized at 24 density-scaled pixels and pinned to the
 * ad's top-right corner.
 */
package com.zendelia.visx.sdk.mraid.close

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdSDKManager

class CloseEventRegion(context: Context?) : RelativeLayout(context) {
    val closeButton: ImageButton
    var density = 0f
    var anchorId = 0

    fun updateLayoutParams() {
        // The size is 24 by 24 raw pixels, not scaled by density, and the region's top and right
        // edges are aligned to the view whose id is anchorId.
        // CloseHandler.setCloseButtonVisibility calls this and then overwrites the width and
        // height with a density-scaled 50.
        val layoutParams = LayoutParams(24, 24)
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId)
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorId)
        this.layoutParams = layoutParams
    }

    fun setupCloseButton() {
        closeButton.setBackgroundColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
        closeButton.setImageResource(R.drawable.close_button)
        closeButton.visibility = INVISIBLE
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Passing -1 sets the rule to RelativeLayout's true value, so the button sits in the
        // centre of the region.
        layoutParams.addRule(CENTER_IN_PARENT, -1)
        closeButton.layoutParams = layoutParams
        addView(closeButton)
    }

    /**
     * Showing the button also makes the region VISIBLE and raises it above its siblings. Hiding it
     * only makes the button INVISIBLE, so the region keeps its visibility and its click area.
     */
    fun setCloseButtonVisible(makeVisible: Boolean) {
        if (makeVisible) {
            setCloseRegionActive(true)
            closeButton.visibility = VISIBLE
            bringToFront()
        } else {
            closeButton.visibility = INVISIBLE
        }
    }

    fun setCloseRegionActive(makeActive: Boolean) {
        visibility = if (makeActive) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * The same listener goes on both the region and the inner button, so a tap on the icon or on
     * the empty area around it has the same effect.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        closeButton.setOnClickListener(listener)
    }

    companion object {
        fun createCloseButton(
            sdkManager: VisxAdSDKManager,
            adView: WebView?
        ): Button {
            val closeButton = Button(sdkManager.getAppContext())
            closeButton.text = ""
            closeButton.background =
                sdkManager.getAppContext().getDrawable(R.drawable.close_button)
            // Alignment rules only work inside a RelativeLayout parent. In any other case the
            // Button is returned without layout params, and the caller's container decides its
            // size.
            if (adView != null && adView.parent is RelativeLayout) {
                val closeButtonSize =
                    (24 * sdkManager.getDensity()).toInt()
                val paramsCloseButton = RelativeLayout.LayoutParams(
                    closeButtonSize, closeButtonSize
                )
                val adViewId = adView.id
                paramsCloseButton.addRule(RelativeLayout.ALIGN_TOP, adViewId)
                paramsCloseButton.addRule(RelativeLayout.ALIGN_RIGHT, adViewId)
                closeButton.layoutParams = paramsCloseButton
            }
            return closeButton
        }
    }

    init {
        // The button is assigned before setupCloseButton runs, because that method styles it and
        // adds it as a child.
        closeButton = ImageButton(context)
        setupCloseButton()
    }
}
