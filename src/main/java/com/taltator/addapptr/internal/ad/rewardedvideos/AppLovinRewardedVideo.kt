/*
 * Loads and shows a rewarded ad through AppLovin's incentivized interstitial from an adId of the
 * form "sdkKey" or "sdkKey:zoneId". With a zone id, the id is claimed in AppLovinHelper's
 * registry. Without one, a companion flag allows only one zone-less instance at a time across the
 * process. unloadInternal releases whichever claim this instance holds. showInternal sends the
 * pause and shown notifications as soon as it calls show, without waiting for a display callback.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.AppLovinHelper

internal class AppLovinRewardedVideo : RewardedVideoAd() {
    /**
     * Set on the first click and not cleared anywhere in this class.
     */
    private var adWasClicked = false
    private var myIncent: AppLovinIncentivizedInterstitial? = null
    private var zoneId: String? = null
    private var ad: AppLovinAd? = null
    /**
     * True only for the instance that set the shared zone-less flag, so that only this instance
     * resets it.
     */
    private var holdsNoZoneIdFlag = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val sdk_key: String
        var zoneId: String? = null
        // A single part is taken as the SDK key with no zone; with two or more parts, the first
        // two are the SDK key and the zone id.
        val ids = adId.split(":").toTypedArray()
        if (ids.size >= 2) {
            sdk_key = ids[0]
            zoneId = ids[1]
        } else {
            sdk_key = ids[0]
        }
        val applovinSdk = AppLovinSdk.getInstance(
            sdk_key, AppLovinSdkSettings(activity), activity
        )
        applovinSdk.settings.setMuted(isMuteVideoAds)
        if (zoneId != null) {
            this.zoneId = zoneId
            // When another instance already holds this zone, the field is reset so that
            // unloadInternal does not release that other instance's claim.
            if (!AppLovinHelper.addZoneIdInUse(zoneId)) {
                this.zoneId = null
                notifyListenerThatAdFailedToLoad("zoneId already in use")
                return false
            }
            myIncent = AppLovinIncentivizedInterstitial.create(zoneId, applovinSdk)
        } else {
            myIncent = AppLovinIncentivizedInterstitial.create(applovinSdk)
            // Fails while another instance holds the process-wide zone-less flag; otherwise this
            // instance takes the flag.
            if (usedRewardedVideoWithoutZoneId) {
                notifyListenerThatAdFailedToLoad(
                    "AppLovin rewarded video is already used without zoneId"
                )
                return false
            }
            usedRewardedVideoWithoutZoneId = true
            holdsNoZoneIdFlag = true
            myIncent = AppLovinIncentivizedInterstitial.create(applovinSdk)
        }
        if (myIncent != null) {
            myIncent!!.preload(createAdLoadListener())
        }
        return true
    }

    private fun createAdLoadListener(): AppLovinAdLoadListener {
        return object : AppLovinAdLoadListener {
            override fun adReceived(loadedAd: AppLovinAd) {
                ad = loadedAd
                notifyListenerThatAdWasLoaded()
            }

            override fun failedToReceiveAd(errorCode: Int) {
                notifyListenerThatAdFailedToLoad("error code $errorCode")
            }
        }
    }

    private fun createRewardListener(): AppLovinAdRewardListener {
        return object : AppLovinAdRewardListener {
            /**
             * The reward is built from the "currency" and "amount" entries, so {"currency":
             * "gold", "amount": "5"} gives AATKitReward("gold", "5"). A missing key becomes the
             * string "null", and a null map is passed on as a null reward.
             */
            override fun userRewardVerified(appLovinAd: AppLovinAd?, appLovinAdRewardMap: Map<String, String>?) {
                notifyListenerThatUserEarnedIncentive(
                    appLovinAdRewardMap?.let { AATKitReward(appLovinAdRewardMap["currency"].toString(),
                        appLovinAdRewardMap["amount"].toString()) }
                )
            }

            override fun validationRequestFailed(appLovinAd: AppLovinAd, i: Int) {}
            override fun userOverQuota(appLovinAd: AppLovinAd?, appLovinAdRewardMap: Map<String, String>?) {}
            override fun userRewardRejected(appLovinAd: AppLovinAd?, appLovinAdRewardMap: Map<String, String>?) {}
        }
    }

    private fun createAdClickListener(): AppLovinAdClickListener {
        return AppLovinAdClickListener { // report only the first click
            if (!adWasClicked) {
                adWasClicked = true
                notifyListenerThatAdWasClicked()
            }
        }
    }

    override fun showInternal(): Boolean {
        if (myIncent != null) {
            // Only the reward and click listeners are supplied; the two listener arguments between
            // them are null.
            myIncent!!.show(activity,
                createRewardListener(),
                null,
                null,
                createAdClickListener()
            )
            // Both notifications follow the show call directly, so they are sent even though no
            // display event has been received.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // A zone claim is released if one is held. Otherwise the zone-less flag is reset, but only
        // by the instance that owns it.
        if (zoneId != null) {
            AppLovinHelper.removeZoneIdInUse(zoneId!!)
        } else if (holdsNoZoneIdFlag) {
            usedRewardedVideoWithoutZoneId = false
            holdsNoZoneIdFlag = false
        }
    }

    companion object {
        /**
         * Shared by every instance in the process; true while some instance holds the single
         * zone-less slot.
         */
        private var usedRewardedVideoWithoutZoneId = false
    }
}
