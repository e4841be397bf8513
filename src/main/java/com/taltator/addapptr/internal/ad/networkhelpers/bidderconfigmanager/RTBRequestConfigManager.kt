/*
 * Tracks which network the waterfall currently targets and hands out the matching AdConfig. When
 * the current name equals a bidder name, the bidder's derived config is returned; otherwise the
 * default config is returned. didFailToLoad and didLoadAd update the current name and getConfig
 * reads it, so getConfig reflects the latest event.
 */
package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.protocols.RTBDSPAdProtocol

import java.util.ArrayList

/**
 * Picks the ad config for Gravite and its bidders depending on waterfall events
 * (didFailToLoad, didLoadAd, getConfig).
 */
class RTBRequestConfigManager(
    private val defaultConfig: AdConfig,
    bidders: List<RTBDSPAdProtocol>,
) {

    /**
     * Null until the first event, so getConfig starts with the default config.
     */
    private var currentNetworkName: String? = null
    private val graviteSDKName = "Gravite"

    private val biddersConfig = ArrayList<RTBBidderConfig>(bidders.map { RTBBidderConfig(it, defaultConfig) })
    fun didFailToLoad(network: String) {
        var nextNetwork = network

        // When Gravite fails, the next network is drawn at random. With one bidder "Admob",
        // Gravite and Admob each come first half the time, so Gravite may be picked again.
        if (nextNetwork == graviteSDKName) {
            val networks = mutableListOf<String>()
            networks.add(graviteSDKName)
            networks.addAll(biddersConfig.map { it.name })
            networks.shuffle()
            nextNetwork = networks.first()
        }

        currentNetworkName = nextNetwork
    }

    fun didLoadAd(network: String) {
        currentNetworkName = network
    }

    fun getConfig(): AdConfig {
        // With duplicate bidder names the first one wins; a name with no bidder, such as Gravite,
        // falls back to defaultConfig.
        val config: AdConfig? = biddersConfig.firstOrNull { it.name == currentNetworkName }?.config

        return config ?: defaultConfig
    }
}
