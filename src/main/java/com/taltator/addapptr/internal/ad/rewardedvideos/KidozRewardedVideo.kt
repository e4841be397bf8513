/*
 * Fits a Kidoz rewarded ad into the shared fullscreen-ad flow. loadInternal first initializes
 * Kidoz through KidozHelper and then starts an asynchronous load. The callback object keeps the
 * RewardedAd that the SDK hands back and passes SDK events on to the base class's notify methods.
 * showInternal plays the stored ad. That ad is the only shared state: only onAdLoaded sets it and
 * unloadInternal clears it, so show only works after the load callback has arrived.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAd
import com.kidoz.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback
import com.kidoz.sdk.api.general.KidozError

internal class KidozRewardedVideo : FullscreenAd() {
    /**
     * Null until onAdLoaded delivers an ad, and null again after unloadInternal; while it is null
     * showInternal returns false.
     */
    private var kidozRewardedVideo: RewardedAd? = null

    private fun createRewardedAdCallback(): RewardedAdCallback = object : RewardedAdCallback {
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            kidozRewardedVideo = rewardedAd
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdShown(rewardedAd: RewardedAd) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        // This callback carries no reward details, so the reward is reported with null instead of
        // a name and amount.
        override fun onRewardReceived() {
            notifyListenerThatUserEarnedIncentive(null)
        }

        override fun onAdFailedToLoad(error: KidozError?) {
        }

        override fun onAdImpression() {
        }

        override fun onAdClosed(rewardedAd: RewardedAd?) {
        }

        override fun onAdFailedToShow(error: KidozError?) {
            notifyListenerThatAdFailedToLoad(error?.message ?: "Kidoz load failed")
        }
    }

    /**
     * Returning true only means the request has started, and the result arrives later through the
     * callback. If initialization fails, the error is reported to the listener and no load is
     * started.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val initResult = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
                return false
            }

            is ActionResult.Success -> {
                RewardedAd.load(activity, createRewardedAdCallback())
            }
        }
        return true
    }

    public override fun showInternal(): Boolean {
        // A null ad makes the comparison with true fail, so both "no ad" and "not loaded" return
        // false without calling show.
        return if (kidozRewardedVideo?.isLoaded == true) {
            kidozRewardedVideo?.show()
            true
        } else {
            false
        }
    }

    public override fun unloadInternal() {
        kidozRewardedVideo = null
    }
}
