/*
 * Loads and shows a Google Mobile Ads rewarded ad for the RewardedVideoAd base class. loadInternal
 * sets process-wide MobileAds state (mute and the child-directed tag), builds a request with
 * consent extras and targeting, and starts an asynchronous load. The load callback stores the
 * RewardedAd, attaches the full-screen and paid-event listeners and reports success, so
 * showInternal can only succeed after that callback has run. unloadInternal detaches the callback
 * and drops the ad. Each SDK event is translated into one of the base class's notify methods.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.TargetingInformation

internal class AdMobRewardedVideo : RewardedVideoAd() {

    /**
     * Assigned only in onAdLoaded; it stays null before a load completes, after a failed load and
     * after unloadInternal, and showInternal returns false while it is null.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Builds a new request for each load from the current consent state and the given targeting; a
     * null targetingInformation yields a request with only the consent extras, if any.
     */
    private fun getAdRequest(targetingInformation: TargetingInformation?): AdRequest {
        val requestBuilder: AdRequest.Builder = AdRequest.Builder().setRequestAgent("gravite")
        // The extras bundle is added only when all three hold: consent is required, the consent
        // string is not version 2, and this network's non-IAB consent is WITHHELD.
        if (ConsentHelper.isConsentRequired() && ConsentHelper.getConsentStringVersion() != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 && ConsentHelper.getConsentForNetwork(config.network) == NonIABConsent.WITHHELD) {
            val extras = Bundle()
            extras.putString("npa", "1")
            extras.putInt("rdp", 1)
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        if (targetingInformation != null) {
            if (targetingInformation.keywordTargetingMap != null) {
                // Every keyword set is flattened into one keyword list and the map keys are
                // dropped, so {"a": [x, y], "b": [z]} adds x, y and z.
                for (keywordsSet in targetingInformation.keywordTargetingMap!!.values) {
                    for (keyword in keywordsSet) {
                        requestBuilder.addKeyword(keyword)
                    }
                }
            }
            // A non-null multi-URL list takes precedence, and the single content URL is used only
            // when that list is null.
            if (targetingInformation.multiContentTargetingUrls != null) {
                requestBuilder.setNeighboringContentUrls(
                    targetingInformation.multiContentTargetingUrls!!
                )
            } else if (targetingInformation.contentTargetingUrl != null) {
                requestBuilder.setContentUrl(targetingInformation.contentTargetingUrl!!)
            }
        }
        return requestBuilder.build()
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Only the part after the first colon is used when one exists: "p:unit" gives "unit",
        // "p:unit:x" also gives "unit", and an id without a colon is used whole.
        val placementIdSplit = adId.split(":").toTypedArray()
        val placementId = if (placementIdSplit.size >= 2) {
            placementIdSplit[1]
        } else {
            placementIdSplit[0]
        }
        MobileAds.initialize(this.activity)
        MobileAds.setAppMuted(isMuteVideoAds)
        // The current global configuration is copied and only the child-directed tag is replaced,
        // so this setting applies to every later Google ad request in the process.
        val requestConfiguration = MobileAds.getRequestConfiguration()
            .toBuilder()
            .setTagForChildDirectedTreatment(
                if (ChildNetworkStopList.isChildDirected) {
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                } else {
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                }
            )
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        // The load is asynchronous; returning true only means it was started, and success or
        // failure arrives later through the load callback.
        RewardedAd.load(
            activity.applicationContext,
            placementId,
            getAdRequest(targetingInformation),
            createRewardedAdLoadCallback()
        )

        return true
    }

    override fun showInternal(): Boolean {
        if (rewardedAd != null) {
            rewardedAd?.show(activity, createOnUserEarnedRewardListener())
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // The callback is detached before the reference is dropped, so full-screen events from
        // this ad are no longer forwarded.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                notifyListenerThatAdFailedToLoad(loadAdError.message)
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                // The ad is stored and its callback attached before the listener is notified, so a
                // show triggered by that notification finds a ready ad.
                this@AdMobRewardedVideo.rewardedAd = rewardedAd
                this@AdMobRewardedVideo.rewardedAd?.fullScreenContentCallback =
                    createFullScreenContentCallback()
                notifyListenerThatAdWasLoaded()
                this@AdMobRewardedVideo.rewardedAd?.onPaidEventListener =
                    OnPaidEventListener { adValue ->
                        notifyListenerNetworkImpression(
                            AATKitNetworkImpression(
                                adValue.valueMicros / 1000.toDouble(),
                                adValue.currencyCode,
                                GoogleHelper.aatKitPrecisionFrom(adValue.precisionType)
                            )
                        )
                    }
            }
        }
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failure to show is reported through the same notification used for load
                // failures.
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                // The pause notification is sent before the shown notification.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdDismissedFullScreenContent() {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }
        }
    }

    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener {
        return OnUserEarnedRewardListener {
            // The amount is passed as a string, so type "coins" with amount 10 becomes
            // AATKitReward("coins", "10").
            notifyListenerThatUserEarnedIncentive(
                AATKitReward(it.type, it.amount.toString())
            )
        }
    }
}
