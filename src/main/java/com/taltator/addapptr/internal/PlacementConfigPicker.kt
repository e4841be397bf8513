/*
 * Picks one placement config at random, weighted by each config's share.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Logger.formatMessage

internal object PlacementConfigPicker {

    /**
     * Returns null for a null or empty list, and the single entry without randomness when there is
     * exactly one.
     */
    fun selectPlacementConfig(configs: List<PlacementConfig>?, placementName: String): PlacementConfig? {
        val totalShare = when {
            configs.isNullOrEmpty() -> return null
            configs.size == 1 -> return configs[0]
            else -> configs.sumBy { it.share }
        }

        var selected: PlacementConfig? = null
        val rand = Math.random()
        var compare = 0.0
        val divident = 1f / totalShare
        for (config in configs) {
            compare += config.share
            // rand / divident equals rand times totalShare, a point in [0, totalShare); the first
            // config whose running share reaches it wins. Example: shares [1, 3] and rand 0.3 give
            // 1.2, which passes 1 and stops at 4, so the second config.
            if (rand / divident <= compare) {
                selected = config
                break
            }
        }

        if (selected == null && Logger.isLoggable(Log.ERROR)) {
            Logger.log(Log.ERROR, formatMessage("Failed to select config from list: $configs for placement:$placementName"))
        }
        return selected
    }

}
