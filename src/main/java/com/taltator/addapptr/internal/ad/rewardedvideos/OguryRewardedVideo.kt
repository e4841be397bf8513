/*
 * Fits an Ogury opt-in video ad into RewardedVideoAd. loadInternal initializes through
 * OguryHelper, reads the ad unit id, then creates, loads and keeps an OguryOptinVideoAd.
 * showInternal shows it once isLoaded is true. The shouldNotifyResume flag links show to close: it
 * is set just before show and used up by onAdClosed to send a single fallback dismissal. pause and
 * resume clear it, so no fallback dismissal follows them.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.OguryHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.ogury.core.OguryError
import com.ogury.ed.OguryOptinVideoAd
import com.ogury.ed.OguryOptinVideoAdListener
import com.ogury.ed.OguryReward
import org.json.JSONException

internal class OguryRewardedVideo : RewardedVideoAd() {
    private var rewardedVideo: OguryOptinVideoAd? = null
    /**
     * True only from a successful show call until the first of onAdClosed, pause or resume.
     */
    private var shouldNotifyResume = false

    private fun createRewardedVideoListener() = object : OguryOptinVideoAdListener {
        override fun onAdLoaded() {
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdDisplayed() {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdClicked() {
            notifyListenerThatAdWasClicked()
        }

        override fun onAdClosed() {
            // The flag is cleared before the dismissal is sent, so a repeated close callback sends
            // no second dismissal.
            if (shouldNotifyResume) {
                shouldNotifyResume = false
                fallbackNotifyListenerThatAdWasDismissed()
            }
        }

        override fun onAdError(oguryError: OguryError) {
            notifyListenerThatAdFailedToLoad(oguryError.localizedMessage)
        }

        override fun onAdRewarded(oguryReward: OguryReward) {
            notifyListenerThatUserEarnedIncentive(AATKitReward(oguryReward.name, oguryReward.value))
        }
    }

    /**
     * The annotation declares JSONException to Java callers of this method.
     */
    @Throws(JSONException::class)
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val result = OguryHelper.initAndParseKey(activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> {
                val optinVideoAdUnitId = result.value.adUnitId
                // The listener is attached before load() so load events reach it, and the ad is
                // stored so showInternal can find it.
                OguryOptinVideoAd(activity, optinVideoAdUnitId).also { ad ->
                    ad.setListener(createRewardedVideoListener())
                    ad.load()
                    rewardedVideo = ad
                }
                return true
            }
        }
    }

    override fun pause() {
        // Clearing the flag before the base pause means a later onAdClosed sends no fallback
        // dismissal.
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

    public override fun showInternal(): Boolean {
        rewardedVideo?.also { ad ->
            if (ad.isLoaded) {
                // Set before show() so that a close callback arriving afterwards finds it true.
                shouldNotifyResume = true
                ad.show()
                return true
            }
        }
        return false
    }

    public override fun unloadInternal() {
        rewardedVideo = null
    }
}
