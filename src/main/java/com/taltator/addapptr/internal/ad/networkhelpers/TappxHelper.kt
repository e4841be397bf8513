/*
 * Records the first Tappx app key used in the process and refuses any other. On each accepted call
 * it then applies the child-directed and location-collection settings to the Tappx SDK. A false
 * return means the adId differs from the key already recorded and no settings were changed.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log

import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.tappx.sdk.android.Tappx

object TappxHelper {
    /**
     * Set once by the first call and never cleared.
     */
    private var appKeyInUse: String? = null

    fun init(context: Context, adId: String): Boolean {
        appKeyInUse?.let {
            if (it != adId) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                            TappxHelper::class.java,
                            "Tappx already initialized with different app key. Check your network key configuration."
                        )
                    )
                }
                return false
            }
        }

        // At this point the stored key is either null or equal to adId, so this only records the
        // first key.
        if (appKeyInUse == null) {
            appKeyInUse = adId
        }
        // Applied on every successful call, so changes to the child-directed or geo-tracking
        // settings reach Tappx on the next init.
        Tappx.setCoppaCompliance(context, ChildNetworkStopList.isChildDirected())
        Tappx.setCollectLocationEnabled(context, LocationUtils.isGeoTrackingEnabled())
        return true
    }
}
