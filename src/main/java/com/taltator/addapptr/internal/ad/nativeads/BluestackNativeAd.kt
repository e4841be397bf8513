/*
 * Loads a Bluestack (MNG) native ad and exposes its text fields and badge image through the
 * NativeAd interface. loadInternal parses "appId:placementId", initializes the SDK through
 * BluestackHelper and starts an MNGAdsFactory request. The request's native listener stores the
 * MNGNativeObject and builds an ImageView from its badge. attachToLayout registers the ad's views
 * for interaction only when the layout and views have the types the SDK needs. unloadInternal
 * releases the factory, destroys the native object and drops the logo, after which isReady is
 * false again.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.MNGNativeObject
import com.mngads.listener.MNGClickListener
import com.mngads.listener.MNGNativeListener
import com.mngads.views.MAdvertiseNativeContainer

class BluestackNativeAd : NativeAd() {

    private var bluestackBrandingLogo: ImageView? = null
    private var mngNativeObject: MNGNativeObject? = null
    private var mngAdsNativeAdsFactory: MNGAdsFactory? = null

    override fun attachToLayout(layout: ViewGroup, mainImageView: View?, iconView: View?, ctaView: View?) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // Needs an MAdvertiseNativeContainer layout, a ViewGroup for the main image and an
        // ImageView icon; e.g. passing an ImageView as mainImageView fails the check, and only an
        // error is logged.
        if (layout is MAdvertiseNativeContainer && mainImageView is ViewGroup && iconView is ImageView) {
            mngNativeObject?.registerViewForInteraction(layout, mainImageView, iconView, ctaView)
        } else {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Failed to attach Bluestack Native Ad to layout. Passed views do not match Bluestack requirements."))
            }
        }
    }

    /**
     * The advertiser value comes from the object's social context field.
     */
    override fun getAdvertiser(): String? {
        return mngNativeObject?.socialContext
    }

    override fun getBrandingLogo(): View? {
        return bluestackBrandingLogo
    }
    override fun getCallToAction(): String? {
        return mngNativeObject?.callToAction
    }

    override fun getDescription(): String? {
        return mngNativeObject?.body
    }

    override fun getTitle(): String? {
        return mngNativeObject?.title
    }

    /**
     * Icon and image URLs are not offered; null is returned for both.
     */
    override fun getIconUrl(): String? {
        return null
    }

    override fun getImageUrl(): String? {
        return null
    }

    /**
     * Expiry is not tracked, so a loaded ad counts as usable until it is unloaded.
     */
    override fun isExpired(): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return mngNativeObject != null
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Only the first two colon-separated parts are used; fewer than two fails at once with a
        // logged warning.
        val splitKey = adId.split(":")
        if (splitKey.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        BluestackNativeAd::class.java,
                        "Not enough arguments for Bluestack config! Check your network key configuration."
                    )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }

        val appId = splitKey[0]
        val placementId = splitKey[1]

        try {
            val helper = BluestackHelper
            // Fails when the helper already holds a different appId, because it keeps one appId
            // per process.
            if (!helper.initialize(activity, appId)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }
            // Example: appId "123" and placementId "456" give the placement path "/123/456".
            val placementIdInit = java.lang.String.format("/%s/%s", appId, placementId)
            mngAdsNativeAdsFactory = MNGAdsFactory(activity).also {
                it.setPlacementId(placementIdInit)
                it.setNativeListener(createMngNativeListener())
                it.setClickListener(createMngClickListener())
                // The preferences may be null when neither location nor targeting is available;
                // they are passed to the load as they are.
                val preferences = helper.createMngPreference(activity, targetingInformation)
                it.loadNative(preferences)
            }
            // true only means the request started; the outcome arrives through the native
            // listener.
            return true
        } catch (mngException: Exception) {
            notifyListenerThatAdFailedToLoad(mngException.message)
            return false
        }
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // Both references are cleared after release, so a later load starts with a fresh factory
        // and object.
        mngAdsNativeAdsFactory?.releaseMemory()
        mngAdsNativeAdsFactory = null

        mngNativeObject?.destroy()
        mngNativeObject = null

        bluestackBrandingLogo = null
    }

    private fun createMngClickListener(): MNGClickListener {
        return MNGClickListener {
            notifyListenerPauseForAd()
            notifyListenerThatAdWasClicked()
        }
    }

    private fun createMngNativeListener(): MNGNativeListener {
        return object : MNGNativeListener {
            override fun nativeObjectDidFail(e: Exception) {
                notifyListenerThatAdFailedToLoad(e.localizedMessage)
            }

            override fun nativeObjectDidLoad(nativeObject: MNGNativeObject) {
                // The badge bitmap is wrapped in a new ImageView built with activity, replacing
                // any earlier logo view.
                bluestackBrandingLogo = ImageView(activity).apply {
                    setImageBitmap(nativeObject.badge)
                }

                // The object is stored before notifying, so isReady is already true when listeners
                // react.
                mngNativeObject = nativeObject
                notifyListenerThatAdWasLoaded()
            }
        }
    }
}
