/*
 * Fits Mintegral's reward-video handler into RewardedVideoAd. loadInternal gets the placement and
 * unit ids from MintegralHelper, builds an MBRewardVideoHandler, sets the mute mode and the
 * listener, and then calls load. The listener passes SDK events on. The ad counts as loaded only
 * when onVideoLoadSuccess fires, not on onLoadSuccess. A reward is reported only when the ad
 * closes after a completed view. The handler field is the shared state: showInternal reads it and
 * unloadInternal drops it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

internal class MintegralRewardedVideo : RewardedVideoAd() {
    /**
     * A new handler is built on each successful load. It is null before the first load and after
     * unload.
     */
    private var mbRewardedVideoHandler: MBRewardVideoHandler? = null

    private fun createRewardVideoListener() = object : RewardVideoListener {
        // Left empty because the loaded event is sent from onVideoLoadSuccess instead.
        override fun onLoadSuccess(id: MBridgeIds?) {
        }

        override fun onVideoLoadSuccess(id: MBridgeIds?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdShow(id: MBridgeIds?) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        // A reward needs a non-null rewardInfo with isCompleteView set. If either is missing, the
        // ad closes with no reward. Name and amount are taken unchanged from rewardInfo.
        override fun onAdClose(id: MBridgeIds?, rewardInfo: RewardInfo?) {
            if (rewardInfo != null && rewardInfo.isCompleteView) {
                notifyListenerThatUserEarnedIncentive(AATKitReward(rewardInfo.rewardName, rewardInfo.rewardAmount))
            }
        }

        override fun onEndcardShow(id: MBridgeIds?) {
        }

        override fun onVideoComplete(id: MBridgeIds?) {
        }

        override fun onShowFail(id: MBridgeIds?, errorMsg: String?) {
            // Both branches send the same message, so the result does not depend on id; errorMsg
            // may be null.
            when (id) {
                null -> notifyListenerThatAdFailedToLoad(errorMsg)
                else -> notifyListenerThatAdFailedToLoad(errorMsg)
            }
        }

        override fun onVideoAdClicked(id: MBridgeIds?) {
            notifyListenerThatAdWasClicked()
        }

        override fun onVideoLoadFail(id: MBridgeIds?, errorMsg: String?) {
            when (id) {
                null -> notifyListenerThatAdFailedToLoad(errorMsg)
                else -> notifyListenerThatAdFailedToLoad(errorMsg)
            }
        }
    }

    /**
     * If initialization or key parsing fails, the error goes to the listener and false is returned
     * without building a handler.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val initResult = MintegralHelper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
                return false
            }
            is ActionResult.Success -> {
                val values = initResult.value
                mbRewardedVideoHandler = MBRewardVideoHandler(this.activity, values.placementId, values.unitId)
                // 1 plays the video muted, 2 with sound
                mbRewardedVideoHandler?.playVideoMute(
                    if (isMuteVideoAds) 1
                    else 2
                )
                // The listener is attached before load() so that the load callbacks have somewhere
                // to go.
                mbRewardedVideoHandler?.setRewardVideoListener(createRewardVideoListener())
                mbRewardedVideoHandler?.load()
                return true
            }
        }
    }

    public override fun showInternal(): Boolean {
        // isReady is checked on the current handler; a null handler fails the comparison and
        // returns false without showing.
        return if (mbRewardedVideoHandler?.isReady == true) {
            mbRewardedVideoHandler?.show()
            true
        } else {
            false
        }
    }

    public override fun unloadInternal() {
        mbRewardedVideoHandler = null
    }
}
