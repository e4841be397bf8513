/*
 * Parses a Gravite RTB key of the form "bundleId:placementId". On success it passes the
 * geo-tracking setting and the child-directed flag to RTBSDKManager before returning the parts. A
 * malformed key yields null after a warning, and the manager is not touched in that case.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.util.Log
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBSDKManager

object GraviteRTBHelper {
    data class ParsedKey(val bundleId: String, val placementId: Int)

    fun setUpAndParseKey(adId: String): ParsedKey? {
        val splitKey = adId.split(":")

        /**
         * Parts after the second are ignored.
         */
        if (splitKey.size >= 2) {
            val bundleId = splitKey[0]
            // The placement must be an integer; e.g. "app:12" gives 12, while "app:abc" logs the
            // exception and returns null.
            val placementId = try {
                splitKey[1].toInt()
            } catch (exception: NumberFormatException) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                            this,
                            "Error parsing key for Gravite RTB"
                        ),
                        exception
                    )
                }
                return null
            }

            val manager = RTBSDKManager.a
            manager.h(LocationUtils.isGeoTrackingEnabled)
            manager.f(ChildNetworkStopList.isChildDirected)

            return ParsedKey(bundleId, placementId)
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(this,
                        "Not enough arguments for Gravite RTB config! Check your network key configuration.")
                )
            }
            return null
        }
    }
}
