/*
 * Loads and shows a Smart Ad Server rewarded video, either directly for a placement or through a
 * header-bidding round when the config marks an RTA rule. loadInternal builds the placement from
 * the helper's arguments and picks one of the two paths. On the bidding path the video manager is
 * created only after a bid response arrives, and that response also supplies the price. Both paths
 * attach the same kind of listener, which forwards SDK callbacks to the RewardedVideoAd notify
 * methods. showInternal and unloadInternal act on the stored manager, so they do anything only
 * after a load path has assigned it.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.view.ViewGroup
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmartAdServerHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse
import com.smartadserver.android.library.headerbidding.SASBiddingFormatType
import com.smartadserver.android.library.headerbidding.SASBiddingManager
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.model.SASAdStatus
import com.smartadserver.android.library.model.SASReward
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager

internal class SmartAdServerRewardedVideo : RewardedVideoAd() {

    /**
     * Null until a load path assigns it, and set back to null on unload; it is shared by
     * showInternal and unloadInternal.
     */
    private var rewardedVideoManager: SASRewardedVideoManager? = null
    /**
     * Stays 0.0 on the direct path, and on the bidding path until a bid response has loaded.
     */
    private var bidPrice: Double = 0.0

    /**
     * Used only on the bidding path. On success it builds the video manager from the bid response
     * rather than from a placement, so later events come through the same video listener as on the
     * direct path. On failure it reports the exception message as a load failure.
     */
    private fun createSasBiddingManagerListener(): SASBiddingManager.SASBiddingManagerListener = object : SASBiddingManager.SASBiddingManagerListener {
        override fun onBiddingManagerAdLoaded(sasBiddingAdResponse: SASBiddingAdResponse) {
            bidPrice = sasBiddingAdResponse.b().a()
            val rewardedManager = SASRewardedVideoManager(activity, sasBiddingAdResponse)
            rewardedManager.j(createVideoListener())
            rewardedManager.h()
            // Assigned only after the calls above, so showInternal returns false until a bid has
            // arrived and this line has run.
            rewardedVideoManager = rewardedManager
        }

        override fun onBiddingManagerAdFailedToLoad(exception: Exception) {
            notifyListenerThatAdFailedToLoad(exception.message)
        }
    }

    private fun createVideoListener(): SASRewardedVideoManager.RewardedVideoListener = object : SASRewardedVideoManager.RewardedVideoListener {
        override fun onRewardedVideoAdLoaded(sasRewardedVideoManager: SASRewardedVideoManager, sasAdElement: SASAdElement) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onRewardedVideoAdFailedToLoad(sasRewardedVideoManager: SASRewardedVideoManager, exception: Exception) {
            notifyListenerThatAdFailedToLoad(exception.message)
        }

        // The pause notification is sent before the shown notification, so the listener has paused
        // before it learns the ad is on screen.
        override fun onRewardedVideoAdShown(sasRewardedVideoManager: SASRewardedVideoManager) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onRewardedVideoAdFailedToShow(sasRewardedVideoManager: SASRewardedVideoManager, exception: Exception) {
        }

        override fun onRewardedVideoAdClicked(sasRewardedVideoManager: SASRewardedVideoManager) {
            notifyListenerThatAdWasClicked()
        }

        override fun onRewardedVideoAdClosed(sasRewardedVideoManager: SASRewardedVideoManager) {
        }

        override fun onRewardedVideoEvent(sasRewardedVideoManager: SASRewardedVideoManager, event: Int) {
        }

        override fun onRewardedVideoEndCardDisplayed(sasRewardedVideoManager: SASRewardedVideoManager, viewGroup: ViewGroup) {
        }

        override fun onRewardReceived(sasRewardedVideoManager: SASRewardedVideoManager, sasReward: SASReward) {
            // The reward amount is the text form of the value taken from sasReward, built by a
            // string template, and it is paired with the reward currency.
            notifyListenerThatUserEarnedIncentive(AATKitReward(sasReward.currency, "${sasReward.a()}"))
        }
    }

    /**
     * Returns bidPrice, so it is 0.0 unless a bid response has loaded.
     */
    override val price: Double
        get() = bidPrice

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // An Error result reports its message and returns false, and no SDK object is created.
        when (val prepareArgsResult =
            SmartAdServerHelper.initAndPrepareSmartAdServerArguments(
                activity,
                adId,
                targetingInformation,
                supplyChainData
            )) {
            is ActionResult.Success -> {
                val adPlacement = SASAdPlacement(
                    prepareArgsResult.value.siteId,
                    prepareArgsResult.value.pageId,
                    prepareArgsResult.value.formatId,
                    prepareArgsResult.value.target,
                    prepareArgsResult.value.supplyChainObject
                )
                // RTA-rule ads run a bidding round priced in USD. Returning true below means only
                // that the request started; the outcome arrives later through the listeners.
                if (config.isRtaRule) {
                    val biddingManager = SASBiddingManager(
                            activity,
                            adPlacement,
                            SASBiddingFormatType.REWARDED_VIDEO,
                            "USD",
                            createSasBiddingManagerListener()
                    )
                    biddingManager.k()
                } else {
                    val manager = SASRewardedVideoManager(activity, adPlacement)
                    manager.j(createVideoListener())
                    manager.h()
                    rewardedVideoManager = manager
                }
                return true
            }
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(prepareArgsResult.message)
                return false
            }
        }
    }

    public override fun showInternal(): Boolean {
        // Returns false when no manager is stored or its status is not READY. Only a READY manager
        // is asked to show, and then the result is true.
        return rewardedVideoManager?.let {
            if (it.e() == SASAdStatus.READY) {
                it.k()
                true
            } else {
                false
            }
        } ?: false
    }

    public override fun unloadInternal() {
        // Dropping the reference makes showInternal return false until the next load.
        rewardedVideoManager?.i()
        rewardedVideoManager = null
    }
}
