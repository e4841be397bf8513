/*
 * Narrows configs for a multi-size placement to those that declare a banner size. Combined configs
 * are rebuilt at the same priority with only their sized sub-configs and dropped when none remain;
 * configs of any other type are left out entirely.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal class AutoLoadMultiSizeConfigsHandler : AutoLoadConfigsHandler() {
    override fun filterRequestConfigs(
        configs: List<AbstractAdConfig>,
        request: BannerRequest
    ): List<AbstractAdConfig> {
        val result = arrayListOf<AbstractAdConfig>()
        configs.forEach {
            when (it) {
                is CombinedRtaAdConfig -> {
                    // A new combined config is built rather than editing the input, so the
                    // original keeps all its sub-configs for other uses.
                    CombinedRtaAdConfig(it.priority).also { combined ->
                        it.adConfigs.forEach { sub ->
                            if (sub.bannerSize != null) {
                                combined.addConfig(sub)
                            }
                        }
                        if (combined.adConfigs.isNotEmpty()) {
                            result += combined
                        }
                    }
                }
                is AdConfig -> {
                    if (it.bannerSize != null) {
                        result += it
                    }
                }
            }
        }
        return result
    }

    /**
     * Any size is accepted here, since the multi-size placement only needs a config to declare
     * one.
     */
    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize): Boolean =
        config.bannerSize != null
}
