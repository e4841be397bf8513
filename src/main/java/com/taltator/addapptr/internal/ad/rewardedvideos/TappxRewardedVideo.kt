/*
 * Wraps a Tappx rewarded video. loadInternal initialises Tappx through the helper, creates the SDK
 * object, stores it, attaches a listener and starts loading. The listener forwards load, start,
 * completion and click events to the RewardedVideoAd notifications. showInternal and
 * unloadInternal act on the stored object.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxRewardedVideoListener

class TappxRewardedVideo : RewardedVideoAd() {
    /**
     * Null until a load gets past init, and set back to null on unload.
     */
    var tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // If init fails, this returns false without sending a load-failure notification.
        if (TappxHelper.init(activity, adId).not()) {
            return false
        }
        com.tappx.sdk.android.TappxRewardedVideo(activity, adId).also {
            tappxRewardedVideo = it
            it.setListener(createTappxRewardedVideoListener())
            it.loadAd()
        }
        return true
    }

    private fun createTappxRewardedVideoListener(): TappxRewardedVideoListener {
        return object : TappxRewardedVideoListener {
            override fun onRewardedVideoLoaded(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoLoadFailed(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?, error: TappxAdError?) {
                // The string template turns a null error into the text "null".
                notifyListenerThatAdFailedToLoad("$error")
            }

            override fun onRewardedVideoStart(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoCompleted(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?) {
                // Completion counts as an earned reward with no reward details.
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoClosed(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?) {
            }

            override fun onRewardedVideoPlaybackFailed(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?) {
            }

            override fun onRewardedVideoClicked(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo?) {
                notifyListenerThatAdWasClicked()
            }
        }
    }

    public override fun showInternal(): Boolean {
        return tappxRewardedVideo?.let {
            // This return leaves showInternal itself, because let is inline, and yields false when
            // the video is not ready.
            if (it.isReady().not()) {
                return false
            }
            it.show()
            true
        } ?: false
    }

    override fun unloadInternal() {
        // After this, showInternal returns false until another load succeeds.
        tappxRewardedVideo?.destroy()
        tappxRewardedVideo = null
    }
}
