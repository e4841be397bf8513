/*
 * Loads a Kidoz banner, accepting only the multi-size configuration. After KidozHelper initializes
 * the SDK with the ad id, loadInternal records a custom size, creates a KidozBannerView, attaches
 * the callback, lays it out without showing it and starts the load. Once onAdLoaded runs, the view
 * is shown, gets a click handler and the load is reported. getBannerView returns the view and
 * getCustomSize returns the recorded size.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleBannerHelper
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.ads.banner.BannerAdCallback
import com.kidoz.sdk.api.ads.banner.KidozBannerView
import com.kidoz.sdk.api.general.KidozError

internal class KidozBanner : BannerAd() {

    private var kidozBanner: KidozBannerView? = null
    private var loadedView: View? = null
    /**
     * Null until initialization succeeds in loadInternal.
     */
    private var bannerCustomSize: CustomSize? = null

    private fun createBannerAdCallback(): BannerAdCallback {
        return object : BannerAdCallback {
            override fun onAdShown() {}

            override fun onAdLoaded() {
                // The view is shown and made clickable only after the load succeeds; its click
                // reports pause before click.
                kidozBanner?.show()
                kidozBanner?.setOnClickListener {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdWasClicked()
                }
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdFailedToLoad(error: KidozError?) {
                notifyListenerThatAdFailedToLoad(error?.getMessage())
            }

            override fun onAdClosed() {}

            override fun onAdFailedToShow(error: KidozError?) {}

            override fun onAdImpression() {

            }
        }
    }

    override fun getBannerView(): View? {
        return kidozBanner
    }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition,
        waterfallId: String
    ): Boolean {
        // Any other size returns false after only logging a warning.
        if (size != BannerSize.MultipleSizes) {
            Logger.w(GoogleBannerHelper::class.java, "Kidoz supports only config with multi-size banners. Check your network key configuration.")
            return false
        }

        when (val result = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> bannerCustomSize = CustomSize(-1, -2, true)
        }

        kidozBanner = KidozBannerView(activity)
        kidozBanner?.setKidozBannerListener(createBannerAdCallback())
        // The view is laid out without being shown; show is called later, from onAdLoaded.
        kidozBanner?.setLayoutWithoutShowing()
        kidozBanner?.load()

        return true
    }

    override fun unloadInternal() {
        loadedView = null
        // Destroys the view before dropping the reference, so getBannerView returns null
        // afterwards.
        kidozBanner?.destroy()
        kidozBanner = null
    }

    override fun getCustomSize(): CustomSize? {
        return bannerCustomSize
    }

}
