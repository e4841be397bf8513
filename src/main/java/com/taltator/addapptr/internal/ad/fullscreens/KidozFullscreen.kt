/*
 * Wraps the Kidoz interstitial. loadInternal initializes Kidoz through KidozHelper, and on success
 * it starts an asynchronous load whose callback stores the ad and reports the result. An
 * initialization error is reported at once and returns false. Otherwise true is returned before
 * loading finishes.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.kidoz.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback
import com.kidoz.sdk.api.general.KidozError

internal class KidozFullscreen : FullscreenAd() {
    private var kidozInterstitial: InterstitialAd? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val result = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> InterstitialAd.load(activity, createInterstitialAdCallback())
        }

        // True means only that loading started; the outcome comes through the callback.
        return true
    }

    private fun createInterstitialAdCallback() = object : InterstitialAdCallback {
        override fun onAdLoaded(ad: InterstitialAd?) {
            // The ad may be null, in which case showInternal later returns false.
            kidozInterstitial = ad
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdFailedToLoad(error: KidozError?) {
            // A null error or message falls back to a fixed text, so listeners always get a
            // message.
            val errorMessage = error?.message ?: "Kidoz load failed"

            notifyListenerThatAdFailedToLoad(errorMessage)
        }

        override fun onAdShown(ad: InterstitialAd?) {
            // Pause is notified before shown, so the app is paused when the shown event arrives.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdFailedToShow(error: KidozError?) {
        }

        override fun onAdClosed(ad: InterstitialAd?) {
        }

        override fun onAdImpression() {
        }
    }

    public override fun showInternal(): Boolean {
        // Shows only an ad that reports itself loaded, so an unloaded or null ad returns false.
        return if (kidozInterstitial?.isLoaded() == true) {
            kidozInterstitial?.show()
            true
        } else {
            false
        }
    }

    public override fun unloadInternal() {
        kidozInterstitial = null
    }
}
