/*
 * Holds a banner placement id and bundle id, plus an optional bid floor and extra info.
 */
package com.melnoto.sdk

abstract class RTBAbstractRequestConfiguration(val placementId: Int, val bundleId: String) {
    var bidFloor: Float? = null
    var extraInfo: String? = null
}
