/*
 * Fits a Smaato rewarded interstitial into RewardedVideoAd. loadInternal initializes through
 * SmaatoHelper to get an ad space id, creates an event listener, keeps it in a field and passes it
 * to RewardedInterstitial.loadAd. The loaded RewardedInterstitialAd arrives in onAdLoaded and is
 * stored for showInternal. Both onAdFailedToLoad and onAdError report through
 * notifyListenerThatAdFailedToLoad. unloadInternal drops both the listener and the ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmaatoHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError

internal class SmaatoRewardedVideo : RewardedVideoAd() {
    /**
     * Kept from load until unload; loadAd receives this same instance.
     */
    private var rewardevEventListener: EventListener? = null
    /**
     * Set only by onAdLoaded; null before that and after unload.
     */
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null

    private fun createRewardedEventListener() = object : EventListener {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            rewardedInterstitialAd = ad
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdFailedToLoad(rewardedRequestError: RewardedRequestError) {
            // Only the rewardedError part of the request error is forwarded, as text.
            notifyListenerThatAdFailedToLoad(rewardedRequestError.rewardedError.toString())
        }

        override fun onAdError(rewardedInterstitialAd: RewardedInterstitialAd, rewardedError: RewardedError) {
            notifyListenerThatAdFailedToLoad(rewardedError.toString())
        }

        override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
            notifyListenerThatAdWasClicked()
        }

        override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) {
        }

        override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {
        }

        override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
            notifyListenerThatUserEarnedIncentive(null)
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val result = SmaatoHelper.initAndExtractAdSpaceId(adId, this.activity.application)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> {
                rewardevEventListener = createRewardedEventListener()
                // The field was assigned on the line above, so the non-null assertion holds here.
                RewardedInterstitial.loadAd(result.value, rewardevEventListener!!)
            }
        }
        return true
    }

    override fun showInternal(): Boolean {
        // Returns true whether or not an ad is stored; when none is stored, the show call is
        // skipped.
        rewardedInterstitialAd?.showAd()
        return true
    }

    override fun unloadInternal() {
        rewardevEventListener = null
        // After unload, showInternal does nothing until a new onAdLoaded stores an ad.
        rewardedInterstitialAd?.also {
            rewardedInterstitialAd = null
        }
    }
}
