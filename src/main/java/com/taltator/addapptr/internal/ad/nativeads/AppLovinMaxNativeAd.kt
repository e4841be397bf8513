/*
 * Loads and renders an AppLovin MAX native ad for the NativeAd base class. loadInternal splits the
 * ad ID into an SDK key and an ad unit ID, configures the SDK and starts a MaxNativeAdLoader. That
 * loader's listener stores the loaded MaxAd and forwards load, failure and click events.
 * attachToLayout then asks the same loader to render the stored ad into the layout, so it needs a
 * finished load and a MaxNativeAdView layout. unloadInternal releases both the ad and the loader,
 * and the text and image getters return null, so content reaches the screen only through render.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.banners.AppLovinMaxBanner
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

internal class AppLovinMaxNativeAd : NativeAd() {

    private var isExpired = false
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var nativeAd: MaxAd? = null


    override fun attachToLayout(layout: ViewGroup, mainImageView: View?, iconView: View?, ctaView: View?) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // The cast throws ClassCastException if the layout is not a MaxNativeAdView; if no load
        // has started, nativeAdLoader is null and nothing is rendered.
        nativeAdLoader?.render((layout as MaxNativeAdView), nativeAd)
    }

    override fun isExpired(): Boolean {
        return isExpired
    }

    override fun isReady(): Boolean {
        // Readiness depends only on a loaded ad being held, not on the expiry flag.
        return nativeAd != null
    }

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Expected format is "sdkKey:adUnitId"; parts after the second are ignored, e.g. "k:u:x"
        // uses k and u.
        val splitKey = adId.split(":")
        if (splitKey.size >= 2) {
            val sdkKey = splitKey[0]
            val adUnitId = splitKey[1]

            val params = AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(activity), activity)
            params.mediationProvider = "max"

            // Applied before the loader is built, so the request carries the current
            // child-directed setting.
            AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected, activity)

            val loader = MaxNativeAdLoader(adUnitId, params, activity)
            loader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
                    // Release the previously loaded ad before keeping the new one
                    nativeAd?.let { loader.destroy(it) }
                    nativeAd = ad
                    notifyListenerThatAdWasLoaded()
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                    notifyListenerThatAdFailedToLoad(adUnitId)
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    // The pause is signalled before the click, so listeners see the pause first.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdWasClicked()
                }
            })
            nativeAdLoader = loader
            loader.loadAd()
            // true means only that the request was started; success or failure arrives later
            // through the listener.
            return true
        }

        if (Logger.isLoggable(Log.WARN)) {
            Logger.log(
                Log.WARN,
                Logger.formatMessage(
                    AppLovinMaxBanner::class.java,
                    "Not enough arguments for AppLovinMax config! Check your network key configuration."
                )
            )
        }
        // A malformed ID is reported to the listener at once, as well as through the false return
        // value.
        notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
        return false
    }

    override fun unloadInternal() {
        super.unloadInternal()
        // The ad is destroyed through the loader before the loader itself is destroyed, because
        // that call needs the loader reference.
        nativeAd?.let { nativeAdLoader?.destroy(it) }
        nativeAdLoader?.destroy()
        nativeAd = null
        nativeAdLoader = null
    }

    override fun getAdvertiser(): String? {
        return null
    }

    override fun getBrandingLogo(): View? {
        return null
    }

    override fun getCallToAction(): String? {
        return null
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getIconUrl(): String? {
        return null
    }

    override fun getImageUrl(): String? {
        return null
    }

    override fun getTitle(): String? {
        return null
    }
}
