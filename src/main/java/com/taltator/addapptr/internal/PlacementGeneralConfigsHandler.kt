/*
 * Routes ad configs to placements. Each config whose size matches the placement's ad type is
 * checked: banners first by size and then by name, other formats by name alone. Accepted configs
 * are added to the placement through addConfig. The object keeps no state of its own and returns
 * nothing.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.Logger

internal object PlacementGeneralConfigsHandler {

    /**
     * A config whose size differs from the placement's ad type is skipped without logging. The
     * same happens for any ad type not listed in the when branches.
     */
    fun filterAdConfigs(placement: PlacementImplementation, config: ArrayList<AdConfig>) {
        for (adConfig in config) {
            if (placement.adType === adConfig.size) {
                when (placement.adType) {
                    AdType.BANNER -> {
                        filterWithBannerAdConfig(placement, adConfig)
                    }
                    AdType.NATIVE, AdType.REWARDED, AdType.FULLSCREEN -> {
                        matchPlacementWithConfig(placement, adConfig)
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun filterWithBannerAdConfig(
        placement: PlacementImplementation,
        config: AdConfig
    ) {
        // The classic banner check runs first. A placement of neither kind gets an error log and
        // no config.
        if (placement is ClassicBannerPlacementAbstract) {
            filterStickyBannerPlacement(config, placement)
        } else if (placement is InfeedBannerPlacementImplementation) {
            filterInfeedBannerPlacement(config, placement)
        } else {
            Logger.error(this, "Invalid placement type $placement")
        }
    }

    private fun matchPlacementWithConfig(placement: PlacementImplementation, config: AdConfig) {
        // A named config attaches only to the placement whose reportingName equals its name. An
        // unnamed config (null or empty) attaches only to placements that accept general rules.
        // For example, a config named "home" is ignored by a placement reporting as "detail", even
        // if that placement accepts general rules.
        if (!config.placementName.isNullOrEmpty()) {
            if (config.placementName == placement.reportingName) {
                Logger.verbose(this, "Add config: $config - placement: $placement")
                placement.addConfig(config)
            }
        } else if (placement.isAcceptsGeneralRules) {
            Logger.verbose(this, "(acceptsGeneralRules) Add config: $config - placement: $placement")
            placement.addConfig(config)
        } else {
            Logger.verbose(this, "Ignoring config: $config for placement: $placement")
        }
    }

    private fun filterInfeedBannerPlacement(adConfig: AdConfig, placement: InfeedBannerPlacementImplementation) {
        // For in-feed banners, size support is decided by the placement's own request config
        // handler, not by the config's list of sizes.
        if (placement.requestConfigHandler.isConfigSupported(adConfig, placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            Logger.verbose(this, "No matching sizes for config: $adConfig and placement: $placement")
        }
    }

    private fun filterStickyBannerPlacement(adConfig: AdConfig, placement: ClassicBannerPlacementAbstract) {
        // A sticky banner needs its exact size in the config's supportedPlacementSizes before name
        // matching runs.
        if (adConfig.supportedPlacementSizes.contains(placement.size)) {
            matchPlacementWithConfig(placement, adConfig)
        } else {
            Logger.verbose(this, "No matching sizes for config: $adConfig and placement: $placement")
        }
    }
}
