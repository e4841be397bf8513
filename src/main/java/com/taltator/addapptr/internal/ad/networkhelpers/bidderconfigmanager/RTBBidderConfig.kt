/*
 * Derives a per-bidder AdConfig from a shared one: a copy of the original whose network and adId
 * come from the bidder adapter.
 */
package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.protocols.RTBDSPAdProtocol

class RTBBidderConfig(private val adapter: RTBDSPAdProtocol, originalConfig: AdConfig) {
    /**
     * Compared with the current network name in RTBRequestConfigManager to select this config.
     */
    var name: String = adapter.bidderName
    var config: AdConfig

    init {
        val tmpConfig = originalConfig.copy()
        // Only a bidder named "Admob" changes the network, to ADMOBBIDDING; any other bidder keeps
        // the original's network.
        getNetwork(adapter.bidderName)?.let {
            tmpConfig.network = it
        }
        // A bidder without an adID gets an empty adId rather than inheriting the original's.
        adapter.adID?.let {
            tmpConfig.adId = it
        } ?: run {
            tmpConfig.adId = ""
        }

        config = tmpConfig
    }

    companion object {
        fun getNetwork(name: String): AdNetwork? =
            when (name) {
                "Admob" -> AdNetwork.ADMOBBIDDING
                else -> null
            }
    }
}
