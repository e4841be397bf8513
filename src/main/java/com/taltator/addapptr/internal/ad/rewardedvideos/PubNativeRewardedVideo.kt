/*
 * Fits a HyBid rewarded ad into RewardedVideoAd. loadInternal initializes through PubNativeHelper,
 * extracts the zone id and reserves it with addZoneIdInUse before building and loading the
 * HyBidRewardedAd. unloadInternal destroys the ad and releases that zone id. shouldNotifyResume is
 * set when the ad opens and used up by onRewardedClosed to send a single fallback dismissal; pause
 * and resume clear it. If the helper rejects initialization or the zone reservation, load returns
 * false without telling the listener.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.PubNativeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

internal class PubNativeRewardedVideo : RewardedVideoAd() {
    private var rewardedAd: HyBidRewardedAd? = null
    /**
     * True only from onRewardedOpened until the first of onRewardedClosed, pause or resume.
     */
    private var shouldNotifyResume = false
    /**
     * Kept so that unloadInternal releases exactly the zone id this instance reserved; it stays
     * null if the reservation never succeeded.
     */
    private var zoneIdForRV: String? = null

    private fun createHyBidRewardedAdListener() = object : HyBidRewardedAd.Listener {
        override fun onRewardedLoaded() {
            notifyListenerThatAdWasLoaded()
        }

        override fun onRewardedLoadFailed(throwable: Throwable) {
            // Only the throwable's localized message is forwarded, with a fixed prefix; for a
            // message "timeout" the listener gets "error code: timeout".
            val message = "error code: ${throwable.localizedMessage}"
            notifyListenerThatAdFailedToLoad(message)
        }

        override fun onRewardedOpened() {
            // The flag is set on open rather than on show, so a fallback dismissal is only sent
            // for an ad that actually opened.
            shouldNotifyResume = true
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onRewardedClosed() {
            if (shouldNotifyResume) {
                shouldNotifyResume = false
                fallbackNotifyListenerThatAdWasDismissed()
            }
        }

        override fun onRewardedClick() {
            notifyListenerThatAdWasClicked()
        }

        override fun onReward() {
            notifyListenerThatUserEarnedIncentive(null)
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val result = PubNativeHelper.initAndExtractZoneId(activity.application, adId)) {
            is ActionResult.Error -> {
                // An initialization failure is only logged, and only when ERROR level is loggable;
                // the listener gets no failure callback.
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(
                        Log.ERROR,
                        Logger.formatMessage(
                            PubNativeRewardedVideo::class.java,
                            "Failed to initialize PubNative library: ${result.message}"
                        )
                    )
                }
                return false
            }
            is ActionResult.Success -> {
                val zoneId = result.value
                // A zone id the helper refuses ends the load with false, before any ad is created.
                when (PubNativeHelper.addZoneIdInUse(zoneId)) {
                    is ActionResult.Error -> {
                        return false
                    }
                    is ActionResult.Success -> {
                        zoneIdForRV = result.value
                        rewardedAd = HyBidRewardedAd(activity, result.value, createHyBidRewardedAdListener())
                        rewardedAd?.load()
                        return true
                    }
                }
            }
        }
    }

    override fun pause() {
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

    public override fun showInternal(): Boolean {
        // A null ad or one that is not ready skips show and returns false.
        rewardedAd?.also {
            if (it.isReady) {
                it.show()
                return true
            }
        }
        return false
    }

    public override fun unloadInternal() {
        rewardedAd?.destroy()
        // Releases the zone id reserved in loadInternal; if none was recorded, nothing is
        // released.
        zoneIdForRV?.also {
            PubNativeHelper.removeZoneIdInUse(it)
        }
    }
}
