/*
 * Filters ad configs for an in-feed banner request by the banner sizes the request names. Plain
 * AdConfig entries are kept or dropped whole. A CombinedRtaAdConfig is rebuilt with the same
 * priority from only its matching inner configs and dropped if none match. Configs of any other
 * type are left out in both branches.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal class InfeedConfigsHandler : InfeedBannerConfigsHandler {

    override fun filterRequestConfigs(configs: List<AbstractAdConfig>, request: BannerRequest): List<AbstractAdConfig> {
        val newConfigs = mutableListOf<AbstractAdConfig>()

        // With sizes given, a config matches when its size is listed, or when it is 320x53 and
        // 320x50 is requested.
        request.bannerSizes?.let { bannerSizes ->
            configs.forEach {
                if (it is CombinedRtaAdConfig) {
                    // A fresh combined config is built so the input object keeps all of its inner
                    // configs.
                    val newCombinedRtaAdConfig = CombinedRtaAdConfig(it.getPriority())
                    it.adConfigs.forEach { rtaAdConfig ->
                        if (bannerSizes.contains(rtaAdConfig.bannerSize) ||
                            // special case to handle requests for 320x50 - they can contain configs for 320x53
                            (rtaAdConfig.bannerSize == BannerSize.Banner320x53 && bannerSizes.contains(BannerSize.Banner320x50))
                        ) {
                            newCombinedRtaAdConfig.addConfig(rtaAdConfig)
                        }
                    }
                    if (newCombinedRtaAdConfig.adConfigs.isNotEmpty()) {
                        newConfigs.add(newCombinedRtaAdConfig)
                    }
                } else if (it is AdConfig) {
                    if (bannerSizes.contains(it.bannerSize) ||
                        // special case to handle requests for 320x50 - they can contain configs for 320x53
                        (it.bannerSize == BannerSize.Banner320x53 && bannerSizes.contains(BannerSize.Banner320x50))
                    ) {
                        newConfigs.add(it)
                    }
                }
            }
        } ?: run {
            configs.forEach {
                if (it is CombinedRtaAdConfig) {
                    val newCombinedRtaAdConfig = CombinedRtaAdConfig(it.getPriority())
                    it.adConfigs.forEach { rtaAdConfig ->
                        if (rtaAdConfig.bannerSize != null) {
                            newCombinedRtaAdConfig.addConfig(rtaAdConfig)
                        }
                    }
                    if (newCombinedRtaAdConfig.adConfigs.isNotEmpty()) {
                        newConfigs.add(newCombinedRtaAdConfig)
                    }
                } else if (it is AdConfig) {
                    if (it.bannerSize != null) {
                        newConfigs.add(it)
                    }
                }
            }
        }

        return newConfigs
    }

    /**
     * Ignores placementBannerSize; any config with a size counts as supported, since sizes are
     * matched against the request instead.
     */
    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize?) = config.bannerSize != null

}
