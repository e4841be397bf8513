/*
 * Loads and shows a Huawei rewarded ad. Loading initialises the SDK, applies the mute flag and
 * request options, then starts an asynchronous load whose listener reports success or an error
 * code. The RewardAd object is kept until unload destroys it. Its status listener maps opening to
 * the pause and shown notifications, and maps the SDK reward to an AATKitReward.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.HuaweiHelper

class HuaweiRewardedVideo : RewardedVideoAd() {

    private var rewardAd: RewardAd? = null

    /**
     * Always returns true; whether the ad actually loaded is reported later through the listener
     * from createRewardAdLoadListener.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        HwAds.init(activity)
        HwAds.setVideoMuted(isMuteVideoAds)
        HuaweiHelper.setRequestOptions(config.network)
        val adParam = AdParam.Builder().build()

        rewardAd = RewardAd(activity, adId).apply {
            loadAd(adParam, createRewardAdLoadListener())
        }
        return true
    }

    /**
     * The SDK ad is paused before the base class pauses, and resume reverses this order, so the
     * base class is running again before the ad resumes.
     */
    override fun pause() {
        rewardAd?.pause()
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        rewardAd?.resume()
    }

    /**
     * Returns false both before any load and while the RewardAd has not finished loading.
     */
    public override fun showInternal() =
        rewardAd?.let {
            if (it.isLoaded) {
                it.show(activity, createRewardAdStatusListener())
                true
            } else {
                false
            }
        } ?: false

    public override fun unloadInternal() {
        rewardAd?.destroy()
        rewardAd = null
    }

    private fun createRewardAdLoadListener() = object : RewardAdLoadListener() {
        override fun onRewardedLoaded() {
            super.onRewardedLoaded()
            notifyListenerThatAdWasLoaded()
        }

        override fun onRewardAdFailedToLoad(errorCode: Int) {
            notifyListenerThatAdFailedToLoad("error code $errorCode")
            super.onRewardAdFailedToLoad(errorCode)
        }
    }

    private fun createRewardAdStatusListener() = object : RewardAdStatusListener() {
        override fun onRewardAdOpened() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            super.onRewardAdOpened()
        }

        // The amount is passed as text, so a reward of 10 becomes AATKitReward(name, "10").
        override fun onRewarded(reward: Reward) {
            notifyListenerThatUserEarnedIncentive(AATKitReward(reward.name, reward.amount.toString()))
            super.onRewarded(reward)
        }
    }

}
