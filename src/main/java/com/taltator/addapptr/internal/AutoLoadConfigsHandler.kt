/*
 * Decides which banner configs fit an auto-load placement: a config with no size or the
 * placement's exact size fits, and a 320x53 config is also accepted for a 320x50 placement.
 * Request filtering passes the list through unchanged.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

internal open class AutoLoadConfigsHandler: InfeedBannerConfigsHandler {
    override fun isConfigSupported(config: AdConfig, placementBannerSize: BannerSize): Boolean {
        return config.bannerSize == null || config.bannerSize == placementBannerSize ||
                (config.bannerSize == BannerSize.Banner320x53 && placementBannerSize == BannerSize.Banner320x50)
    }

    override fun filterRequestConfigs(
        configs: List<AbstractAdConfig>,
        request: BannerRequest
    ): List<AbstractAdConfig> {
        return configs
    }
}
