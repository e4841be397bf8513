/*
 * Adapts a real-time-bidding fullscreen SDK to the FullscreenAd lifecycle. loadInternal parses the
 * ad id into a key and builds the request configuration. It also builds DSP adapters from the
 * config's extra info and passes all of these to a new RTBFullscreenAd. Results arrive later
 * through the delegate from createListener, which stores the winning CPM and reports per-network
 * load outcomes to the RTBRequestConfigManager before notifying the base listener. The adapter
 * list is kept so pause and resume reach each adapter, and showInternal and unloadInternal act on
 * the stored ad.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.content.pm.PackageManager
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.GraviteRTBHelper
import com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager.RTBRequestConfigManager
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.RTBFullscreenAd
import com.melnoto.sdk.RTBFullscreenDelegate
import com.melnoto.sdk.RTBFullscreenRequestConfiguration
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol

class GraviteRTBFullscreen : FullscreenAd() {
    /**
     * Winning CPM of the last successful load; it stays 0.0 until one arrives.
     */
    private var price: Double = 0.0
    /**
     * Null before the first load, so pause and resume forward to nothing until then.
     */
    private var adapters: List<RTBDSPInterstitialProtocol>? = null
    private var interstitial: RTBFullscreenAd? = null
    /**
     * Replaced on every load; configForReporting returns null before the first one.
     */
    private var configManager: RTBRequestConfigManager? = null

    override val configForReporting: AdConfig?
        get() = configManager?.config

    override fun getPrice(): Double {
        return price
    }

    private fun createListener(): RTBFullscreenDelegate {
        return object : RTBFullscreenDelegate {
            override fun fullscreenAdDidReceiveAd(fullscreenAd: RTBFullscreenAd, priceCPM: Float, networkName: String) {
                // The price is stored before the load notification so getPrice already returns it
                // when listeners react.
                this@GraviteRTBFullscreen.price = priceCPM.toDouble()
                configManager?.didLoadAd(networkName)
                notifyListenerThatAdWasLoaded()
            }

            override fun fullscreenAdDidRecordClick(fullscreenAd: RTBFullscreenAd, networkName: String) {
                notifyListenerThatAdWasClicked()
            }

            /**
             * The pause callback is the only shown signal, and it is notified before the pause.
             */
            override fun fullscreenAdDidPauseForAd(fullscreenAd: RTBFullscreenAd, networkName: String) {
                notifyListenerThatAdIsShown()
                notifyListenerPauseForAd()
            }

            override fun fullscreenAdDidResumeAfterAd(fullscreenAd: RTBFullscreenAd, networkName: String) {
                // not used
            }

            override fun fullscreenAdDidFailToReceiveAd(fullscreenAd: RTBFullscreenAd, error: String, networkName: String) {
                configManager?.didFailToLoad(networkName)
                notifyListenerThatAdFailedToLoad(error)
            }
        }
    }

    override fun pause() {
        // Adapters pause before the base class and resume after it, mirroring each other.
        adapters?.forEach { it.pause() }
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        adapters?.forEach { it.resume(activity) }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        val key: GraviteRTBHelper.ParsedKey? = GraviteRTBHelper.setUpAndParseKey(adId)
        // A key that can't be parsed fails synchronously, and no ad object or adapters are
        // created.
        if (key == null) {
            notifyListenerThatAdFailedToLoad("Failed to parse GraviteRTB key: $adId")
            return false
        }

        val requestConfig = RTBFullscreenRequestConfiguration(key.placementId, key.bundleId)
        // hands the supply chain account id to the request configuration
        supplyChainData?.let { requestConfig.e(it.accountId) }

        val adapters = getDSPAdapters(activity, waterfallId).also { this.adapters = it }
        configManager = RTBRequestConfigManager(config, adapters)

        val ad = RTBFullscreenAd(activity)
        val listener = createListener()
        // delegate, DSP adapters, then the request itself
        ad.p(listener)
        ad.q(adapters)
        ad.o(requestConfig)
        interstitial = ad
        return true
    }

    /**
     * Only "|"-separated pairs with exactly one "=" and the key admobBiddingKey yield an adapter.
     * For "admobBiddingKey=abc|x=1", one AdMobDSPFullscreen with id "abc" results, while "a=b=c"
     * splits into three parts and is skipped. Null extra info gives an empty list.
     */
    private fun getDSPAdapters(activity: Activity, requestId: String): List<RTBDSPInterstitialProtocol> {
        val extraInfo = config.extraInfo
        val extraPairs = extraInfo?.split("|")
        val result = mutableListOf<RTBDSPInterstitialProtocol>()
        extraPairs?.forEach {
            val keyValue = it.split("=")
            if (keyValue.size == 2) {
                val key = keyValue[0]
                val value = keyValue[1]
                if (key == "admobBiddingKey") {
                    result.add(AdMobDSPFullscreen().also {
                        it.setAdID(value)
                    })
                }
            }
        }

        // Each adapter receives the waterfall id as its request id and the loading activity.
        result.forEach {
            it.setRequestId(requestId)
            it.setActivity(activity)
        }
        return result
    }

    override fun showInternal(): Boolean {
        // False when nothing has been loaded.
        return interstitial?.r(activity) == true
    }

    override fun unloadInternal() {
        // Only the ad is dropped; adapters and configManager remain until the next load replaces
        // them.
        interstitial = null
    }
}
