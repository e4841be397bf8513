/*
 * Hosts an auto-loading banner in a fixed size frame sized from the placement's banner size, which
 * getPlacementView hands out for the app to add to its layout. When a banner arrives, presentAd
 * swaps it into the frame, destroying the one shown before, and the stored gravity positions it.
 * One listener object serves three roles: display listener, no-ad listener and have-ad listener
 * called on each successful load. A default image fills the frame only while the frame is empty.
 */
package com.taltator.addapptr.internal

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.get

import com.taltator.addapptr.AutoLoadBannerPlacement
import com.taltator.addapptr.AutoLoadBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.FixedSizeFrameLayout
import com.taltator.addapptr.HaveAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.Logger

class AutoLoadBannerPlacementImplementation(
    name: String,
    placementSize: BannerSize,
    private val applicationContext: Context
) : AutoLoadBanner(name, placementSize), AutoLoadBannerPlacement {
    override var listener: AutoLoadBannerPlacementListener?
        /**
         * Set listener for this AutoLoadBannerPlacement
         *
         * @param listener instance of AutoLoadBannerPlacementListener which will transmit ad state changes
         */
        set(listener) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(
                    Log.VERBOSE,
                    Logger.formatMessage(
                        this,
                        "Setting listener $listener for sticky banner placement $name."
                    )
                )
            }
            // The same listener is registered for display and no-ad events on the base class and
            // kept locally for have-ad callbacks.
            super.setDisplayListener(listener)
            haveAdListener = listener
            super.setNoAdListener(listener)
        }
        /**
         * Returns current AutoLoadBannerPlacementListener set for this placement.
         *
         * @return current AutoLoadBannerPlacementListener set for this placement.
         */
        get() = super.getDisplayListener() as? AutoLoadBannerPlacementListener

    private var haveAdListener: HaveAdListener? = null
    private val bannerFrame =
        FixedSizeFrameLayout(applicationContext, placementSize.width, placementSize.height, false)
    private var gravity = Gravity.CENTER

    override fun getPlacementView(): View = bannerFrame

    private var loadedBanner: BannerPlacementLayout? = null

    override fun hasAd(): Boolean {
        // True once any banner has been presented, since this class sets loadedBanner but does not
        // clear it.
        return loadedBanner != null
    }

    // implement needed abstract methods
    override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
        haveAdListener?.onHaveAd(this)
    }

    override fun presentAd(bannerView: BannerPlacementLayout) {
        // Removing all children also drops a default image, so the new banner replaces it.
        bannerFrame.removeAllViews()
        // The previous banner is destroyed before its reference is overwritten, so only one banner
        // stays alive in the frame.
        loadedBanner?.destroy()
        loadedBanner = bannerView

        // Uses the gravity stored by setContentGravity, so a gravity set before loading still
        // applies to later banners.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            gravity
        )
        bannerFrame.addView(bannerView, params)
    }

    override fun setDefaultImage(image: Bitmap) {
        val imageView = ImageView(applicationContext).apply { setImageBitmap(image) }
        // Added only to an empty frame so it never covers a banner already shown; the next
        // presentAd removes it.
        if (bannerFrame.childCount == 0) bannerFrame.addView(imageView)
    }

    override fun setDefaultImage(resId: Int) {
        val imageView = ImageView(applicationContext).apply { setImageResource(resId) }
        if (bannerFrame.childCount == 0) bannerFrame.addView(imageView)
    }

    override fun setContentGravity(gravity: Int) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Setting gravity $gravity for placement $name"))
        }
        // Stored first so later banners get the new gravity even if updating the current child
        // fails.
        this.gravity = gravity

        try {
            if (bannerFrame.childCount > 0) {
                // Only the first child is adjusted, which is the one banner or default image that
                // presentAd and setDefaultImage leave in the frame.
                bannerFrame[0].layoutParams
                    ?.let {
                        if (it is FrameLayout.LayoutParams) {
                            it.gravity = gravity
                            bannerFrame[0].layoutParams = it
                        }
                    }
            }
        } catch (ex: Throwable) {
            // Errors while changing layout params are logged and swallowed, leaving the stored
            // gravity for the next banner.
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(
                    Log.ERROR,
                    Logger.formatMessage(
                        this,
                        "Exception when trying to change gravity for placement $name",
                    ),
                    ex
                )
            }
        }
    }
}
