/*
 * Chooses which ad config of a placement to request next by weighing each config's priority
 * against how far its share of impressions lags behind its target percentage, with fill rate and
 * last try time as tie breakers. The config list is set from outside, and replacing it clears the
 * last pick. pickAdConfig stores its result in pickedConfig, while canPickConfig runs the same
 * selection without storing anything.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

class AdConfigPicker {
    /**
     * Ad configs for this placement.
     */
    var configurations: ArrayList<AbstractAdConfig>? = null
        set(configurations) {
            field = configurations
            // Clearing the pick keeps pickedConfig from pointing at a config that may not be in
            // the new list.
            pickedConfig = null
        }

    /**
     * Last picked AdConfig.
     */
    var pickedConfig: AbstractAdConfig? = null
        private set

    private fun pickAd(
        adConfigs: ArrayList<AbstractAdConfig>,
        placementStats: PlacementStats
    ): AbstractAdConfig? {
        var pickedConfig: AbstractAdConfig? = null
        // minP starts very high, so the first enabled config seen becomes the candidate unless its
        // priority number is at least 999999.
        var minP = 999999
        var minT = 0L
        var maxD = 0.0f
        var maxP = 0
        for (adConfig in adConfigs) {
            if (adConfig is AdConfig &&
                !SupportedNetworks.isNetworkEnabled(adConfig.network)
            ) {
                // don't pick ad networks that are not enabled
                continue
            }

            // d measures how far a config lags behind its share: with 200 total impressions, 25
            // percent and 20 impressions of its own, expected is 50 and d is 2.5.
            val d: Float = if (adConfig.percentage == 0) {
                // 0 %
                0.0f
            } else if (placementStats.totalImpressionsCount == 0) {
                // Zero total impressions: d = percentage/50
                adConfig.percentage / 50.0f
            } else {
                // D = (total * (percentage/100)) / impressions of this config
                val totalImpressions = placementStats.totalImpressionsCount
                val expectedImpressions = totalImpressions * adConfig.percentage / 100.0f
                var currentImpressions =
                    placementStats.getImpressionsCount(adConfig).toFloat()
                if (currentImpressions == 0.0f) {
                    // A config with no impressions yet divides by 0.8, so in the example above it
                    // would score 62.5 and rank ahead of configs already shown.
                    currentImpressions = 0.8f
                }
                expectedImpressions / currentImpressions
            }
            // A lower priority number always replaces the current candidate; a higher d only wins
            // when the priority is not worse.
            var update = adConfig.priority < minP
            if (d > maxD && adConfig.priority <= minP) {
                update = true
            }
            if (adConfig.priority == minP &&
                d == maxD &&
                adConfig.percentage > maxP
            ) {
                update = true
            }
            var c = 100
            var previousC = 100
            if (adConfig.priority == minP &&
                d == maxD &&
                adConfig.percentage == maxP
            ) {
                val adConfigStat = placementStats.totalNetworksStatistics[adConfig]
                val previousConfigStat =
                    if (pickedConfig != null) placementStats.totalNetworksStatistics[pickedConfig] else null
                if (adConfigStat != null && adConfigStat.numRequests > 0) {
                    // Fill rate in whole percent by integer division, e.g. 40 responses to 50
                    // requests gives 80; a config without stats or requests counts as 100.
                    c = 100 * adConfigStat.numResponses / adConfigStat.numRequests
                }
                if (previousConfigStat != null && previousConfigStat.numRequests > 0) {
                    previousC = 100 * previousConfigStat.numResponses / previousConfigStat.numRequests
                }
                if (c > previousC) {
                    update = true
                }
            }
            // Final tie breaker prefers the config whose last try is older.
            if ((adConfig.priority == minP &&
                        d == maxD &&
                        adConfig.percentage == maxP &&
                        c == previousC && adConfig.lastTryTimestamp < minT)
            ) {
                update = true
            }
            if (update) {
                maxP = adConfig.percentage
                minP = adConfig.priority
                minT = adConfig.lastTryTimestamp
                pickedConfig = adConfig
                maxD = d
            }
        }
        return pickedConfig
    }

    fun canPickConfig(stats: PlacementStats): Boolean {
        return if (configurations == null) {
            false
        } else {
            // Runs the selection but leaves pickedConfig untouched.
            val pickedConfig = pickAd(configurations!!, stats)
            pickedConfig != null
        }
    }

    fun pickAdConfig(stats: PlacementStats): AbstractAdConfig? {
        if (configurations == null) return null
        pickedConfig = pickAd(configurations!!, stats)
        return pickedConfig
    }

    fun removeConfig(config: AbstractAdConfig?) {
        if (config != null) {
            // Removes the config from the list in place, so later picks skip it; pickedConfig is
            // not cleared.
            configurations?.remove(config)
        }
    }
}
