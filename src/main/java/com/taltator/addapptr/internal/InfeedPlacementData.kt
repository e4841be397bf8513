package com.taltator.addapptr.internal

import com.taltator.addapptr.BannerSize

/** Data class containing all properties required for in-feed placements. */
internal data class InfeedPlacementData(
    val configHandler: InfeedBannerConfigsHandler,
    val size: BannerSize,
    val useGlobalTargeting: Boolean
)
