/*
 * Adapts the Vungle RewardedAd to the RewardedVideoAd base class. loadInternal asks VungleHelper
 * for a placement asynchronously; on success it stores the placement id, builds a RewardedAd with
 * a default AdConfig, attaches a listener and calls load. The listener forwards loaded, failed,
 * start, click and reward events only when the ad's placement id matches the stored one.
 * showInternal plays the ad only if the SDK reports that it can. unloadInternal detaches the
 * listener and drops the ad, but leaves placementId as it is.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.annotation.SuppressLint
import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.VungleHelper
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

class VungleRewardedVideo : RewardedVideoAd() {
    /**
     * Stays null until VungleHelper reports success; most listener callbacks compare the ad's
     * placement id against it.
     */
    private var placementId: String? = null

    @SuppressLint("StaticFieldLeak")
    private var rewardedVideoAd: RewardedAd? = null

    private fun createBaseAdListener(): RewardedAdListener {
        return object : RewardedAdListener {
            override fun onAdClicked(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId)) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                if (placementId.equals(baseAd.placementId)) {
                    notifyListenerThatAdFailedToLoad(adError.localizedMessage)
                }
            }

            override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                if (placementId.equals(baseAd.placementId)) {
                    // A play failure is reported through the load-failure notification, with a
                    // prefixed message.
                    notifyListenerThatAdFailedToLoad("Failed to play: ${adError.localizedMessage}")
                }
            }

            override fun onAdLoaded(baseAd: BaseAd) {
                // Any mismatch falls to the failure branch, whether canPlayAd is not true or the
                // placement id differs, so a load event for another placement also reports a
                // failure here.
                if (baseAd.canPlayAd() == true && placementId.equals(baseAd.placementId)) {
                    notifyListenerThatAdWasLoaded()
                } else {
                    notifyListenerThatAdFailedToLoad("Vungle rewardedVideo ad cannot play")
                }
            }

            override fun onAdRewarded(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId)) {
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            override fun onAdStart(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId)) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                }
            }

            override fun onAdEnd(baseAd: BaseAd) {}
            override fun onAdImpression(baseAd: BaseAd) {}
            override fun onAdLeftApplication(baseAd: BaseAd) {}
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // The returned Boolean comes from makeRequest itself; load results arrive later, first
        // through the LoadListener and then through the ad listener.
        return VungleHelper.makeRequest(activity, adId, object : VungleHelper.LoadListener {
            override fun onFailed(reason: String) {
                notifyListenerThatAdFailedToLoad(reason)
            }

            override fun onSucceeded(placementId: String) {
                this@VungleRewardedVideo.placementId = placementId
                rewardedVideoAd = RewardedAd(activity, placementId, AdConfig())
                rewardedVideoAd!!.setAdListener(createBaseAdListener())
                rewardedVideoAd!!.load()
            }
        })
    }

    public override fun showInternal(): Boolean {
        // Returns false without notifying when no ad exists or the SDK says it cannot play, for
        // example before onAdLoaded or after unloadInternal.
        if (placementId != null && rewardedVideoAd != null && rewardedVideoAd!!.canPlayAd() == true) {
            rewardedVideoAd!!.play()
            return true
        } else {
            return false
        }
    }

    override fun unloadInternal() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd!!.setAdListener(null)
            rewardedVideoAd = null
        }
    }
}
