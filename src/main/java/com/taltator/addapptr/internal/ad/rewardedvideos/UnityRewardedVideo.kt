/*
 * Adapts the Unity Ads SDK to the RewardedVideoAd base class. loadInternal gets a placement id
 * from UnityHelper, registers it as in use, and starts UnityAds.load, whose listener reports
 * loaded or failed. showInternal passes the same id to UnityAds.show, whose listener reports
 * start, click and completion only for that id. The waitingForRewardCallback flag is set at show
 * start and cleared at completion, which keeps the interaction listener in place until the reward
 * outcome is known. unloadInternal releases the placement only if this instance registered it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.UnityHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewardedVideo : RewardedVideoAd() {
    private var placementId: String? = null
    /**
     * Holds the Boolean that addPlacementIdInUse returned for this placement; unloadInternal
     * checks it so the placement is released once, and only by an instance that registered it.
     */
    private var usedPlacementId = false
    private var waitingForRewardCallback = false

    private fun createIUnityAdsLoadListener(): IUnityAdsLoadListener {
        return object : IUnityAdsLoadListener {
            /**
             * Load callbacks do not compare the placement id, unlike the show callbacks below.
             */
            override fun onUnityAdsAdLoaded(placementId: String) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                notifyListenerThatAdFailedToLoad("$error, $message")
            }
        }
    }

    private fun createIUnityAdsShowListener(): IUnityAdsShowListener {
        return object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {}
            override fun onUnityAdsShowStart(placementId: String) {
                if (this@UnityRewardedVideo.placementId == placementId) {
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                    waitingForRewardCallback = true
                }
            }

            override fun onUnityAdsShowClick(placementId: String) {
                if (this@UnityRewardedVideo.placementId == placementId) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
                if (this@UnityRewardedVideo.placementId == placementId) {
                    // Only a COMPLETED state grants the incentive; any other completion state ends
                    // the show without a reward.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        notifyListenerThatUserEarnedIncentive(null)
                    }
                    waitingForRewardCallback = false
                    // Clearing is posted to the handler rather than done inside this SDK callback;
                    // with the flag now false, shouldClearInteractionListener reports true again.
                    handler.post { setInteractionListener(null) }
                }
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        when (val result = UnityHelper.initAndExtractPlacementId(adId, activity)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> {
                placementId = result.value
            }
        }

        // A Success whose value is null is still treated as a load failure.
        if (placementId == null) {
            notifyListenerThatAdFailedToLoad("Unity Ads default placement is not initialized")
            return false
        }

        when (val usedResult = UnityHelper.addPlacementIdInUse(placementId!!)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(usedResult.message)
                return false
            }
            is ActionResult.Success -> {
                usedPlacementId = usedResult.value
            }
        }

        UnityAds.load(placementId, createIUnityAdsLoadListener())
        return true
    }

    /**
     * Returns false between show start and completion, so the interaction listener survives until
     * onUnityAdsShowComplete settles the reward.
     */
    override fun shouldClearInteractionListener(): Boolean {
        return !waitingForRewardCallback
    }

    public override fun showInternal(): Boolean {
        UnityAds.show(activity, placementId, createIUnityAdsShowListener())
        return true
    }

    public override fun unloadInternal() {
        if (usedPlacementId) {
            UnityHelper.removePlacementIdInUse(placementId!!)
            usedPlacementId = false
        }
    }
}
