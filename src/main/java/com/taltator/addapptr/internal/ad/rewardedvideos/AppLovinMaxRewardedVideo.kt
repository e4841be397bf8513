/*
 * Loads and shows an AppLovin MAX rewarded ad from an adId of the form "sdkKey:adUnitId".
 * loadInternal sets the age restriction and mute state, then claims the ad unit id in
 * AppLovinMaxHelper's registry before it creates and loads the MaxRewardedAd. The listener turns
 * MAX events into base-class notifications. waitingForRewardCallback, set once a load starts and
 * cleared in unloadInternal, controls whether the base class may clear the interaction listener.
 * When a reward arrives, the listener clears interactionListener itself. unloadInternal releases
 * the claim and destroys the ad.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinMaxHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger

internal class AppLovinMaxRewardedVideo : RewardedVideoAd() {

    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Holds the claimed ad unit id so that unloadInternal can release it; it is null whenever this
     * instance holds no claim.
     */
    private var adUnitId: String? = null
    private var waitingForRewardCallback = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Only the first two parts are read, so "key:unit:extra" uses "key" and "unit".
        val ids = adId.split(":").toTypedArray()
        if (ids.size >= 2) {
            val sdk_key = ids[0]
            val adUnitId: String = ids[1]
            this.adUnitId = adUnitId
            AppLovinPrivacySettings.setIsAgeRestrictedUser(ChildNetworkStopList.isChildDirected, activity)
            val applovinSdk = AppLovinSdk.getInstance(sdk_key, AppLovinSdkSettings(activity), activity)
            applovinSdk.setMediationProvider("max")
            applovinSdk.settings.setMuted(isMuteVideoAds)
            // A false result means another instance already holds this ad unit id. The field is
            // reset so that unloadInternal does not release a claim this instance never got.
            if (!AppLovinMaxHelper.addUnitIdInUse(adUnitId)) {
                this.adUnitId = null
                notifyListenerThatAdFailedToLoad("adUnitId already in use")
                return false
            }
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, applovinSdk, activity)
            rewardedAd?.let {
                it.setListener(createMaxRewardedAdListener())
                it.loadAd()
            }
            // Set only once a load has started, and cleared only by unloadInternal.
            waitingForRewardCallback = true
            return true
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        AppLovinMaxRewardedVideo::class.java,
                        "Not enough arguments for AppLovinMax config! Check your network key configuration."
                    )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
        }

        // Reached only when the adId has fewer than two parts.
        return false
    }

    override fun showInternal(): Boolean {
        // Returns true only when an ad exists and the SDK reports it ready; otherwise nothing is
        // shown.
        return rewardedAd?.let {
            if (it.isReady) {
                it.showAd()
                true
            } else {
                false
            }
        } ?: false
    }

    override fun unloadInternal() {
        adUnitId?.let {
            AppLovinMaxHelper.removeUnitIdInUse(it)
        }
        rewardedAd?.destroy()
        rewardedAd = null
        if (waitingForRewardCallback) {
            waitingForRewardCallback = false
        }
    }

    override fun shouldClearInteractionListener(): Boolean {
        // While a reward callback may still arrive, the base class is told to keep the interaction
        // listener, so the reward notification in onUserRewarded still has a receiver.
        return !waitingForRewardCallback
    }

    private fun createMaxRewardedAdListener(): MaxRewardedAdListener {
        return object : MaxRewardedAdListener {
            override fun onAdDisplayed(maxAd: MaxAd) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdHidden(maxAd: MaxAd) {
            }

            override fun onAdLoaded(maxAd: MaxAd) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                notifyListenerThatAdFailedToLoad(maxError.message)
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
            }

            override fun onAdClicked(maxAd: MaxAd) {
                notifyListenerThatAdWasClicked()
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {
            }

            override fun onRewardedVideoCompleted(maxAd: MaxAd) {
            }

            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                notifyListenerThatUserEarnedIncentive(
                    AATKitReward(
                        maxReward.label,
                        maxReward.amount.toString()
                    )
                )
                // The listener is cleared through a posted task after the reward has been
                // reported, so the reward notification goes out first.
                handler.post { interactionListener = null }
            }
        }
    }
}
