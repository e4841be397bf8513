/*
 * Adapts ironSource demand-only rewarded videos, where the SDK takes one listener for all
 * instances and names each callback by instance id. The companion object registers that listener
 * once and maps each instance id to the wrapper that claimed it, so callbacks reach the right
 * object. Loading extracts the instance id through the helper and claims it via loadRV. Showing
 * and availability checks go straight to the SDK by that id. Unloading, or the SDK's close
 * callback, releases the claim.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.util.Log

import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

class IronSourceRewardedVideo : RewardedVideoAd() {
    private var instanceId: String? = null

    /**
     * Returns false when the helper reports an error or another wrapper already holds the instance
     * id. instanceId is stored only after a successful claim, so after a refused load unload has
     * nothing to release.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String) =
        IronSourceHelper.initAndExtractInstanceId(activity, adId).let {
            when (it) {
                is ActionResult.Error -> {
                    notifyListenerThatAdFailedToLoad(it.message)
                    false
                }
                is ActionResult.Success -> {
                    val extractedInstanceId = it.value
                    Loader.loadRV(activity, extractedInstanceId, this).also { success ->
                        if (success) {
                            instanceId = extractedInstanceId
                        }
                    }
                }
            }
        }

    override fun showInternal(): Boolean =
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
            true
        } else {
            false
        }

    override fun unloadInternal() {
        instanceId?.let {
            Loader.unload(it)
        }
        instanceId = null
    }

    private companion object Loader {
        private val usedInstances = mutableMapOf<String, IronSourceRewardedVideo>()

        /**
         * Callbacks for ids with no entry in usedInstances, such as those arriving after unload,
         * are dropped by the safe calls.
         */
        private val ironSourceListener = object : ISDemandOnlyRewardedVideoListener {
            override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerThatAdWasLoaded()
            }

            // Closing the ad releases the claim and clears instanceId right away, so the same
            // instance id can be loaded again.
            override fun onRewardedVideoAdClosed(instanceId: String?) {
                usedInstances[instanceId]?.unloadInternal()
            }

            override fun onRewardedVideoAdOpened(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerPauseForAd()
                usedInstances[instanceId]?.notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoAdRewarded(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                usedInstances[instanceId]?.notifyListenerThatAdFailedToLoad(error?.errorMessage)
            }

            override fun onRewardedVideoAdClicked(instanceId: String?) {
                usedInstances[instanceId]?.notifyListenerThatAdWasClicked()
            }

            // A show failure is logged and then handled as a dismissal through the base class
            // fallback, not as a load failure.
            override fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(
                        Log.ERROR,
                        Logger.formatMessage("IronSourceRewardedVideo", "Failed to show ad for instanceId: $instanceId, error: $error")
                    )
                }
                usedInstances[instanceId]?.fallbackNotifyListenerThatAdWasDismissed()
            }
        }

        init {
            IronSource.setISDemandOnlyRewardedVideoListener(ironSourceListener)
        }

        /**
         * The first caller for an id claims it and gets true. If the SDK already has an ad
         * available for that id, the loaded notification is sent at once instead of starting
         * another load. A second wrapper asking for an id that is still claimed gets a failure
         * notification and false.
         */
        fun loadRV(activity: Activity, instanceId: String, ironSourceRewardedVideo: IronSourceRewardedVideo): Boolean =
            if (usedInstances[instanceId] == null) {
                usedInstances[instanceId] = ironSourceRewardedVideo
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                    ironSourceRewardedVideo.notifyListenerThatAdWasLoaded()
                } else {
                    IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
                }
                true
            } else {
                ironSourceRewardedVideo.notifyListenerThatAdFailedToLoad("ironSource RV ad already in use for instanceId: $instanceId")
                false
            }

        fun unload(instanceId: String) {
            usedInstances.remove(instanceId)
        }
    }
}
