package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.ad.networkhelpers.PrebidHelper
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.DFPHelper
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Timer
import org.prebid.mobile.RewardedVideoAdUnit
import org.prebid.mobile.Signals.PlaybackMethod
import org.prebid.mobile.Signals.Protocols
import org.prebid.mobile.VideoBaseAdUnit

class DFPRewardedVideo : RewardedVideoAd() {
    private var rewardedAd: RewardedAd? = null
    private var prebidRequestStatus = PrebidHelper.PrebidRequestStatus.IDLE
    private var prebidTimeout: Timer? = null

    /**
     * Creates [RewardedAdLoadCallback] to handle ad load result.
     *
     * @return The callback.
     */
    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            super.onAdLoaded(ad)

            // The ad is stored before the loaded notification, so a show triggered by that
            // notification finds it.
            rewardedAd = ad
            // Full-screen callbacks are attached before anyone can call show.
            rewardedAd?.fullScreenContentCallback = createFullScreenContentCallback()

            // Successfully loaded in AATKit domain
            notifyListenerThatAdWasLoaded()

            // Each paid event becomes a network impression. valueMicros is divided by 1000, e.g.
            // 1,500 micros gives 1.5.
            rewardedAd?.onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
                val value: Double = adValue.valueMicros.toDouble() / 1000.0
                val currencyCode: String = adValue.currencyCode
                val precision = GoogleHelper.aatKitPrecisionFrom(adValue.precisionType)

                notifyListenerNetworkImpression(AATKitNetworkImpression(value, currencyCode, precision))
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)

            notifyListenerThatAdFailedToLoad(loadAdError.message)
        }
    }

    /**
     * Creates [FullScreenContentCallback] to get full-screen content callbacks.
     *
     * @return The callback.
     */
    private fun createFullScreenContentCallback(): FullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onAdShowedFullScreenContent() {
            // Show called successfully in AATKit domain
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClicked() {
            notifyListenerThatAdWasClicked()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // A failure to show is reported through the load-failure notification.
            notifyListenerThatAdFailedToLoad(adError.message)
        }
    }

    /**
     * Creates [OnUserEarnedRewardListener] to be invoked when the user has earned a reward.
     *
     * @return The listener.
     */
    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener = OnUserEarnedRewardListener { rewardItem ->
        notifyListenerThatUserEarnedIncentive(AATKitReward(rewardItem.type, rewardItem.amount.toString()))
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val enhancedAdId = DFPHelper.addChildAccountIdToKey(adId)

        // Initialisation, mute state and the child-directed tag are applied on every load. The
        // request configuration is process-wide for MobileAds, so it affects all later Google
        // requests.
        MobileAds.initialize(this.activity)
        MobileAds.setAppMuted(isMuteVideoAds)
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(
            if (ChildNetworkStopList.isChildDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
        ).build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        val adRequest = DFPHelper.getAdRequest(targetingInformation)

        val prebidAdUnitId = PrebidHelper.initAndExtractAdUnit(activity.applicationContext, config.extraInfo)

        // With a Prebid ad unit, the Google load is deferred until Prebid answers or the timeout
        // fires. Without one, it starts immediately.
        if (null != prebidAdUnitId) {
            requestAdFromPrebid(adRequest, prebidAdUnitId, activity, enhancedAdId)
        } else {
            RewardedAd.load(activity.applicationContext, enhancedAdId, adRequest, createRewardedAdLoadCallback())
        }

        // Always true. The outcome arrives through the load callback.
        return true
    }

    override fun showInternal(): Boolean {
        val currentRewardedAd = rewardedAd

        return if (null != currentRewardedAd) {
            // Returns true once show is issued. Whether it displayed is reported through the
            // full-screen callbacks.
            currentRewardedAd.show(activity, createOnUserEarnedRewardListener())
            true
        } else {
            false
        }
    }

    override fun unloadInternal() {
        // The callback is detached so events from the dropped ad no longer reach the listener.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    /**
     * Requests an new ad from Prebid Server. Request to the underlying network will be performed as soon as a response from Prebid Server arrives.
     *
     * @param adRequest      DFP ad request.
     * @param prebidAdUnitId The Prebid ad unit identifier.
     * @param activity       The activity to report.
     * @param enhancedAdId   The enhanced adUnitId (with or without the embedded child account ID) to use with DFP.
     */
    private fun requestAdFromPrebid(adRequest: AdManagerAdRequest, prebidAdUnitId: String, activity: Activity, enhancedAdId: String) {
        // ensure there is no running timer
        if (prebidTimeout != null) {
            // A timer left from an earlier request is stopped so it cannot start an extra load.
            prebidTimeout!!.stop()
        }

        // setup timeout for Prebid requests - this will make sure we never hold up the ad loading in case of connection issues etc.
        prebidTimeout = Timer(3500L, {
            if (prebidRequestStatus != PrebidHelper.PrebidRequestStatus.RESPONDED) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this@DFPRewardedVideo, "Prebid request timed out."))
                }
                prebidRequestStatus = PrebidHelper.PrebidRequestStatus.TIMEOUT
                // timed out Prebid requests should not block ads - show without Prebid data
                RewardedAd.load(activity.applicationContext, enhancedAdId, adRequest, createRewardedAdLoadCallback())
            }
        }, false, false)
        prebidTimeout!!.start()

        // Set after the timer starts. The timer only checks for RESPONDED, so IDLE or REQUESTED
        // both let it fire.
        prebidRequestStatus = PrebidHelper.PrebidRequestStatus.REQUESTED
        val videoUnit = RewardedVideoAdUnit(prebidAdUnitId)
        val parameters = VideoBaseAdUnit.Parameters()
        parameters.j(listOf("video/x-flv", "video/mp4"))
        if (isMuteVideoAds) {
            parameters.k(listOf(PlaybackMethod.c))
        } else {
            parameters.k(listOf(PlaybackMethod.b))
        }
        parameters.l(listOf(Protocols.c, Protocols.d))
        videoUnit.f(parameters)
        videoUnit.d(
            adRequest
        ) { resultCode ->
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(javaClass, "Prebid result code: $resultCode"))
            }
            // clean up timeout
            if (prebidTimeout != null) {
                // The timer is destroyed so it cannot fire after a response has arrived.
                prebidTimeout!!.destroy()
            }
            // The timeout has already started the load. Loading again here would issue a second
            // request, so the response is only logged.
            if (prebidRequestStatus == PrebidHelper.PrebidRequestStatus.TIMEOUT) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Got prebid response for timed out request"))
                }
            } else {
                // regardless of RC - ad request to underlying network should be performed
                prebidRequestStatus = PrebidHelper.PrebidRequestStatus.RESPONDED
                // The load runs for any result code, including Prebid errors.
                RewardedAd.load(activity.applicationContext, enhancedAdId, adRequest, createRewardedAdLoadCallback())
            }
        }
    }

}
