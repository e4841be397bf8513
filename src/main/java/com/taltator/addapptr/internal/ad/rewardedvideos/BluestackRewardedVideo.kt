/*
 * Adapts the Bluestack rewarded video to the RewardedVideoAd base class. loadInternal splits the
 * ad id and initialises the SDK. It then reserves the placement in BluestackHelper and starts a
 * load. A listener reports load, error, show, click and reward events through the base notifiers.
 * showInternal plays only a ready video. unloadInternal releases the video and frees the
 * reservation, so a later load of that placement is not refused as in use.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MAdvertiseRewardedVideo
import com.mngads.listener.MAdvertiseRewardedVideoListener
import com.mngads.models.MAdvertiseVideoReward
import com.mngads.util.MNGPreference

class BluestackRewardedVideo : RewardedVideoAd() {
    /**
     * Placement reserved in BluestackHelper by this instance's load; kept so unloadInternal can
     * free exactly that reservation, and null when nothing is reserved.
     */
    private var placementId: String? = null
    /**
     * Set only after loadRewardedVideo has been started; showInternal and unloadInternal act on
     * it.
     */
    private var mAdvertiseRewardedVideo: MAdvertiseRewardedVideo? = null

    override fun loadInternal(
        activity: Activity,
        adId: String,
        waterfallId: String
    ): Boolean {
        // adId is expected as "<apiKey>:<placementId>"
        val values = adId.split(":").toTypedArray()
        if (values.size >= 2) {
            val apiKey = values[0]
            val placementId = values[1]
            try {
                // A failed SDK initialisation ends the load before any placement is reserved, so
                // nothing is left to release.
                if (!BluestackHelper.initialize(activity, apiKey)) {
                    notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                    return false
                }
                // The SDK placement id joins both parts: apiKey "abc" and placementId "123" give
                // "/abc/123".
                val buildId =
                    String.format("/%s/%s", apiKey, placementId)
                val mngPreference: MNGPreference =
                    BluestackHelper.createMngPreference(
                        activity,
                        targetingInformation
                    )
                // A refused reservation fails the load before the field is assigned, so
                // unloadInternal never frees a placement held by another instance.
                if (!BluestackHelper.addPlacementIdInUse(placementId)) {
                    notifyListenerThatAdFailedToLoad("placementId $placementId is already in use")
                    return false
                }
                this.placementId = placementId
                val rewardVideo = MAdvertiseRewardedVideo(activity)
                rewardVideo.setPlacementId(buildId)
                rewardVideo.setRewardedVideoListener(createMAdvertiseRewardedVideoListener())
                // Returning true only means the request was started; the listener reports the real
                // outcome.
                rewardVideo.loadRewardedVideo(mngPreference)
                mAdvertiseRewardedVideo = rewardVideo
                return true
            } catch (e: Exception) {
                // Any exception from the steps above becomes a load failure, and the method falls
                // through to return false.
                notifyListenerThatAdFailedToLoad(e.message)
            }
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        BluestackRewardedVideo::class.java,
                        "Not enough arguments for Bluestack config! Check your network key configuration."
                    )
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
        }
        return false
    }

    override fun showInternal(): Boolean {
        // Returns the SDK's own show result; a missing or not yet ready video returns false
        // without calling it.
        if (mAdvertiseRewardedVideo != null && mAdvertiseRewardedVideo!!.isRewardedVideoReady) {
            return mAdvertiseRewardedVideo!!.showRewardedVideo()
        }
        return false
    }

    override fun unloadInternal() {
        if (mAdvertiseRewardedVideo != null) {
            mAdvertiseRewardedVideo!!.releaseMemory()
        }
        mAdvertiseRewardedVideo = null

        // Freeing the reservation lets a later load of the same placement id pass
        // addPlacementIdInUse.
        if (placementId != null) {
            BluestackHelper.removePlacementIdInUse(placementId!!)
            placementId = null
        }
    }

    private fun createMAdvertiseRewardedVideoListener(): MAdvertiseRewardedVideoListener {
        return object : MAdvertiseRewardedVideoListener {
            override fun onRewardedVideoLoaded() {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoError(mAdvertiseError: Exception) {
                notifyListenerThatAdFailedToLoad(mAdvertiseError.localizedMessage)
            }

            override fun onRewardedVideoAppeared() {
                // Pause and shown are reported when the SDK says the video appeared, not when
                // showInternal is called.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoClosed() {
                // Not handled
            }

            override fun onRewardedVideoClicked() {
                notifyListenerThatAdWasClicked()
            }

            override fun onRewardedVideoCompleted(mAdvertiseVideoReward: MAdvertiseVideoReward?) {
                // The amount is passed on as text; a completion without a reward object still
                // grants the incentive, with a null reward.
                if (mAdvertiseVideoReward != null) {
                    notifyListenerThatUserEarnedIncentive(
                        AATKitReward(
                            mAdvertiseVideoReward.type,
                            mAdvertiseVideoReward.amount.toString()
                        )
                    )
                } else {
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }
        }
    }

}
