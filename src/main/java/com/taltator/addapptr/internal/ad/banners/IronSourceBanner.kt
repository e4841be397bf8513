/*
 * Loads ironSource demand-only banners, each tied to an instance id taken from the ad id. A
 * companion set shared by every IronSourceBanner tracks the ids that are in use. loadInternal
 * rejects an id already in the set, creates the layout and listener, reserves the id and starts
 * the load. unloadInternal destroys the banner for that id and frees it. The listener forwards
 * load, failure and click events to the BannerAd base.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal class IronSourceBanner : BannerAd() {
    private var demandOnlyBannerView: ISDemandOnlyBannerLayout? = null
    private var instanceId: String? = null

    /**
     * Instance ids of banners that are currently loaded; each instance id may only be used by one banner at a time.
     */
    private companion object {
        /**
         * The set lives in the companion, so one set serves all instances; ids are added only in
         * loadInternal and removed only in unloadInternal.
         */
        val usedInstanceIds: MutableSet<String> = mutableSetOf()
    }

    private fun createListener(): ISDemandOnlyBannerListener {
        return object : ISDemandOnlyBannerListener {
            override fun onBannerAdLoaded(instanceId: String?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                notifyListenerThatAdFailedToLoad(error?.errorMessage)
            }

            override fun onBannerAdShown(instanceId: String?) {
            }

            override fun onBannerAdClicked(instanceId: String?) {
                // The click is reported before the pause, the reverse of some other banners.
                notifyListenerThatAdWasClicked()
                notifyListenerPauseForAd()
            }

            override fun onBannerAdLeftApplication(instanceId: String?) {
            }
        }
    }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition,
        waterfallId: String
    ): Boolean {
        // An Error result fails the load with its message; a Success result supplies the instance
        // id.
        val instanceId: String = when (val result = IronSourceHelper.initAndExtractInstanceId(
            activity,
            adId
        )) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
            is ActionResult.Success -> result.value
        }

        // Another banner holding this id blocks the load until that banner is unloaded.
        if (instanceId in usedInstanceIds) {
            notifyListenerThatAdFailedToLoad("ironSource banner ad already in use for instanceId: $instanceId")
            return false
        }

        // Only the two 320-wide small sizes and 300x250 are accepted.
        val adComponentSize = when (size) {
            BannerSize.Banner320x53, BannerSize.Banner320x50 -> ISBannerSize.BANNER
            BannerSize.Banner300x250 -> ISBannerSize.RECTANGLE
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }

        setBannerView(IronSource.createBannerForDemandOnly(activity, adComponentSize))
        // The listener is attached before loadISDemandOnlyBanner so no callback is missed.
        getBannerView()?.setBannerDemandOnlyListener(createListener())

        // The id is reserved before the load starts, and it stays reserved after a failed load
        // until unloadInternal runs.
        this.instanceId = instanceId
        usedInstanceIds.add(instanceId)

        IronSource.loadISDemandOnlyBanner(activity, getBannerView(), instanceId)

        return true
    }

    override fun getBannerView(): ISDemandOnlyBannerLayout? {
        return demandOnlyBannerView
    }

    /**
     * Used by loadInternal to store the layout that getBannerView returns.
     */
    fun setBannerView(bannerView: ISDemandOnlyBannerLayout?) {
        this.demandOnlyBannerView = bannerView
    }

    override fun unloadInternal() {
        // instanceId is null when loadInternal stopped before reserving an id, so nothing is
        // destroyed or removed then.
        instanceId?.let {
            IronSource.destroyISDemandOnlyBanner(it)
            usedInstanceIds.remove(it)
        }
        instanceId = null
    }
}
