/*
 * Loads a banner through an RTB bidding view that can also run extra DSP adapters described in
 * config.extraInfo. loadInternal parses the key with GraviteRTBHelper and maps the size. It builds
 * the request configuration and the adapter list, hands that list to an RTBRequestConfigManager
 * and the banner view, and starts the request. The delegate records the CPM and tells the config
 * manager which network loaded or failed, so getPrice and getConfigForReporting reflect the last
 * result. pause and resume are forwarded to the adapters as well as to the base class.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.util.Size
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.GraviteRTBHelper
import com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager.RTBRequestConfigManager
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.RTBBannerView
import com.melnoto.sdk.RTBBannerViewDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

internal class GraviteRTBBanner : BannerAd() {

    private var banner: RTBBannerView? = null
    private var adapters: List<RTBDSPBannerProtocol>? = null
    private var configManager: RTBRequestConfigManager? = null
    /**
     * Stays 0.0 until a bid is received; getPrice returns it as is.
     */
    private var priceCpm: Double = 0.0

    private fun createListener(): RTBBannerViewDelegate {
        return object : RTBBannerViewDelegate {
            override fun bannerViewDidReceiveAd(
                bannerView: RTBBannerView,
                priceCPM: Float,
                networkName: String
            ) {
                // The delegate supplies a Float, widened here for getPrice.
                priceCpm = priceCPM.toDouble()
                // Records the network that won so getConfigForReporting can report it.
                configManager?.didLoadAd(networkName)
                notifyListenerThatAdWasLoaded()
            }

            override fun bannerViewDidFailToReceiveAd(
                bannerView: RTBBannerView,
                error: String,
                networkName: String
            ) {
                configManager?.didFailToLoad(networkName)
                notifyListenerThatAdFailedToLoad(error)
            }

            override fun bannerViewDidRecordClick(bannerView: RTBBannerView, networkName: String) {
                notifyListenerThatAdWasClicked()
            }

            override fun bannerViewDidPauseForAd(bannerView: RTBBannerView, networkName: String) {
                notifyListenerPauseForAd()
            }

            override fun bannerViewDidResumeAfterAd(bannerView: RTBBannerView, networkName: String) {
            }
        }
    }

    /**
     * Parses extraInfo into adapters; "admobBiddingKey=xyz|other=1" yields one AdMobDSPBanner with
     * id "xyz", and "other=1" is skipped.
     */
    private fun getDSPAdapters(activity: Activity, size: Size, waterfallId: String): List<RTBDSPBannerProtocol> {
        // A null extraInfo gives a null list, so the method returns an empty adapter list.
        val keyData = config.extraInfo?.split("|")
        val adapters = mutableListOf<RTBDSPBannerProtocol>()

        keyData?.forEach {
            val data = it.split("=")

            // Entries without exactly one "=" are skipped; "a=b=c" splits into three parts and is
            // dropped.
            if (data.size != 2) {
                return@forEach
            }

            val networkName = data[0]
            val adMobBiddingKey = data[1]

            if (networkName == "admobBiddingKey") {
                val adapter = AdMobDSPBanner()
                adapter.setAdID(adMobBiddingKey)
                adapters.add(adapter)
            }
        }

        // Every adapter gets the same request id, activity and size as the main banner.
        adapters.forEach {
            it.setRequestId(waterfallId)
            it.setActivity(activity)
            it.setBannerSize(size)
        }

        return adapters
    }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition,
        waterfallId: String
    ): Boolean {
        // A key the helper cannot parse yields null, which fails the load and returns false.
        val configuration = GraviteRTBHelper.setUpAndParseKey(adId) ?: run {
            notifyListenerThatAdFailedToLoad("Failed to parse GraviteRTB key: $adId")
            return false
        }

        // Only the sizes listed are accepted; the two 320-wide small sizes share one RTB size.
        val rtbSize = when (size) {
            BannerSize.Banner320x53, BannerSize.Banner320x50 -> RTBBannerSize.c.b()
            BannerSize.Banner300x250 -> RTBBannerSize.c.a()
            BannerSize.Banner768x90 -> RTBBannerSize.c.c()
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }

        val adRequest = RTBBannerRequestConfiguration(configuration.placementId, configuration.bundleId).apply {
            // When supplyChainData is non-null, its account id is passed to the request
            // configuration.
            supplyChainData?.let {
                e(it.accountId)
            }
        }

        val adapterList = getDSPAdapters(activity, Size(rtbSize.e(), rtbSize.d()), waterfallId)
        // Must be stored before the view is built, because dspAdapters reads this field.
        adapters = adapterList
        // Receives the same list the view uses, so its reporting config covers those adapters.
        configManager = RTBRequestConfigManager(this.config, adapterList)

        banner = RTBBannerView(activity).apply {
            setBannerSize(rtbSize)
            delegate = createListener()
            dspAdapters = adapters
            p(adRequest)
        }

        // True means the request was issued; the result arrives through the delegate.
        return true
    }

    override fun getBannerView(): View? {
        return banner
    }

    override fun unloadInternal() {
        // Drops the view and unloads each adapter; adapters created by the last load are the ones
        // unloaded.
        banner = null
        adapters?.forEach {
            it.unload()
        }
    }

    override fun getConfigForReporting(): AdConfig? {
        // Null before the first successful loadInternal.
        return configManager?.config
    }

    override fun getPrice(): Double = priceCpm

    override fun pause() {
        // Adapters are paused before the base class, and resume below runs the base class first.
        adapters?.forEach { it.pause() }
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        adapters?.forEach { it.resume(activity)  }
    }

}
