/*
 * A banner request configuration that adds nothing to the shared placement, bundle, floor and
 * extra fields.
 */
package com.melnoto.sdk

class RTBBannerRequestConfiguration(placementId: Int, bundleId: String) : RTBAbstractRequestConfiguration(placementId, bundleId)
