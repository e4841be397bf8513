package com.melnoto.sdk

/**
 * Fullscreen ad request configuration.
 */
class RTBFullscreenRequestConfiguration(placementId: Int, bundleId: String) : RTBAbstractRequestConfiguration(placementId, bundleId)
