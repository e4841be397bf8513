/*
 * Wraps a FeedAd interstitial as a rewarded video: loading resolves a placement id, starts an
 * asynchronous request and keeps the returned handle, and the request listener stores the
 * presenter once the ad is ready. Showing needs that presenter, so it works only after onAdLoaded
 * has run. Unloading cancels the request and clears both fields. Playback events become base class
 * notifications, and completing the placement grants a reward with no name or amount.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.feedad.android.FeedAd
import com.feedad.android.FeedAdError
import com.feedad.android.InterstitialAd
import com.feedad.android.InterstitialAdPlaybackListener
import com.feedad.android.InterstitialAdPresenter
import com.feedad.android.InterstitialAdRequestListener
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.FeedAdHelper

class FeedAdRewardedVideo : RewardedVideoAd() {
    private var interstitialAd: InterstitialAd? = null
    private var feedAdInterstitialAdPresenter: InterstitialAdPresenter? = null

    /**
     * Returns true as soon as a request is issued, not when the ad has loaded, because the load
     * result arrives later through the request listener. It reports a failure and returns false
     * when the helper yields no placement id or FeedAd refuses a new request for that placement.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String) =
        FeedAdHelper.initAndExtractPlacementId(activity.application, adId)?.let { placementId ->
            if (FeedAd.canRequestAd(placementId)) {
                interstitialAd =
                    FeedAd.requestInterstitialAd(
                        activity,
                        placementId,
                        createInterstitialAdRequestListener(),
                        FeedAdHelper.createAdRequestOptions(targetingInformation)
                    )
                true
            } else {
                notifyListenerThatAdFailedToLoad("FeedAd fullscreen can't be requested")
                false
            }
        } ?: false.also {
            notifyListenerThatAdFailedToLoad("Failed to initialise FeedAd")
        }

    private fun createInterstitialAdRequestListener() = object : InterstitialAdRequestListener {
        override fun onError(feedAdError: FeedAdError) = notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)

        override fun onAdLoaded(interstitialAdPresenter: InterstitialAdPresenter) {
            feedAdInterstitialAdPresenter = interstitialAdPresenter
            notifyListenerThatAdWasLoaded()
        }
    }

    /**
     * The ad is reported as paused-for and shown right after show is called, without waiting for a
     * playback callback. The method returns false while no presenter has arrived.
     */
    override fun showInternal(): Boolean {
        feedAdInterstitialAdPresenter?.let { adPresenter ->
            adPresenter.show(activity, createInterstitialAdPlaybackListener(), true)
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        } ?: return false
    }

    override fun unloadInternal() {
        interstitialAd?.cancel()
        interstitialAd = null
        feedAdInterstitialAdPresenter = null
    }

    private fun createInterstitialAdPlaybackListener() = object : InterstitialAdPlaybackListener {
        override fun onError(feedAdError: FeedAdError) = notifyListenerThatAdFailedToLoad(feedAdError.errorMessage)

        override fun onCanceled() {
            // do nothing
        }

        override fun onPlacementComplete() = notifyListenerThatUserEarnedIncentive(null)

        override fun onOpened() = notifyListenerThatAdWasClicked()

        override fun onSkipped() {
        }
    }

}
