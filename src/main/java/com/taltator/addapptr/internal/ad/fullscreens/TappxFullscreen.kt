/*
 * Adapts a Tappx interstitial to the FullscreenAd lifecycle. loadInternal initializes the network,
 * creates an interstitial that won't show itself when ready, attaches a listener and starts
 * loading. Load, failure and click callbacks become listener notifications, while shown and
 * dismissed are ignored. showInternal shows only a ready ad, and unloadInternal destroys and drops
 * it.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxInterstitial
import com.tappx.sdk.android.TappxInterstitialListener

class TappxFullscreen : FullscreenAd() {

    var tappxInterstitial: TappxInterstitial? = null

    private fun createTappxInterstitialListener(): TappxInterstitialListener {
        return object : TappxInterstitialListener {
            override fun onInterstitialLoaded(interstitial: TappxInterstitial) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onInterstitialLoadFailed(interstitial: TappxInterstitial, error: TappxAdError?) {
                // A null error becomes the text "null".
                notifyListenerThatAdFailedToLoad(error.toString())
            }

            override fun onInterstitialClicked(interstitial: TappxInterstitial) {
                notifyListenerThatAdWasClicked()
            }

            override fun onInterstitialShown(interstitial: TappxInterstitial) {}

            override fun onInterstitialDismissed(interstitial: TappxInterstitial) {}
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // On init failure no failure notification is sent here.
        if (!TappxHelper.init(activity, adId)) return false
        tappxInterstitial = TappxInterstitial(activity, adId).also {
            // Auto-show is off so display waits for showInternal.
            it.setAutoShowWhenReady(false)
        }

        tappxInterstitial?.setListener(createTappxInterstitialListener())
        tappxInterstitial?.loadAd()
        return true
    }

    override fun showInternal(): Boolean {
        tappxInterstitial?.let {
            // Returns false without notifying when the ad is missing or not yet ready.
            return if (it.isReady()) {
                it.show()
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                true
            } else {
                false
            }
        } ?: return false
    }

    override fun unloadInternal() {
        tappxInterstitial?.destroy()
        tappxInterstitial = null
    }
}
