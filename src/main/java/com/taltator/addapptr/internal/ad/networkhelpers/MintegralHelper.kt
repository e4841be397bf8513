/*
 * Prepares the Mintegral SDK from a colon-separated adId and returns the placement and unit ids
 * the caller needs to request ads. The do-not-track and consent status are passed to the SDK
 * before init, and the COPPA status after it. isAppOpen separately parses a pipe-separated
 * key=value string to tell whether the isAppOpen flag is set.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log

import com.taltator.addapptr.consent.TCF2ConsentReader
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.mbridge.msdk.out.MBridgeSDKFactory

object MintegralHelper {

    data class MintegralValues(val placementId: String, val unitId: String)

    @Synchronized
    fun initAndExtractMintegralValues(
        application: Application,
        adId: String
    ): ActionResult<MintegralValues> {
        /**
         * Four parts map to app id, app key, placement id and unit id in that order; fewer parts
         * return an error without touching the SDK.
         */
        val adIdParts = adId.split(":")
        if (adIdParts.size < 4) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        MintegralHelper::class.java,
                        "Not enough arguments for Mintegral config! Check your network key configuration."
                    )
                )
            }
            return ActionResult.Error("AdId does not have two required parts")
        }

        var appId = adIdParts[0]
        var appKey = adIdParts[1]
        var placementId = adIdParts[2]
        var unitId = adIdParts[3]

        // with more than four parts, the first part is skipped
        if (adIdParts.size != 4) {
            // For "x:a:b:c:d" this yields app id "a", app key "b", placement "c" and unit "d";
            // parts after the fifth are ignored.
            appId = adIdParts[1]
            appKey = adIdParts[2]
            placementId = adIdParts[3]
            unitId = adIdParts[4]
        }

        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        val mapConfig = sdk.getMBConfigurationMap(appId, appKey)
        // CCPA Support
        ConsentHelper.hasCCPAConsent?.let {
            sdk.setDoNotTrackStatus(!it)
        }
        val consentReader = TCF2ConsentReader(application)
        val iabVendorId = 867
        /**
         * TCF2 consent for this vendor id maps to consent status 1, and anything else maps to 0.
         */
        if (consentReader.consentForVendor(iabVendorId)) {
            sdk.setConsentStatus(application, 1)
        } else {
            sdk.setConsentStatus(application, 0)
        }

        sdk.init(
            mapConfig,
            application
        )

        sdk.setCoppaStatus(application, ChildNetworkStopList.isChildDirected())

        return ActionResult.Success(MintegralValues(placementId, unitId))
    }

    /**
     * Returns true only if extraInfo contains isAppOpen=1, as in "isAppOpen=1|x=y"; with repeated
     * keys the last value wins. Null input, or any segment without "=" (its pair[1] throws), gives
     * false.
     */
    fun isAppOpen(extraInfo: String?): Boolean {
        if (extraInfo == null) {
            return false
        }
        try {
            val pairs =
                extraInfo.split("|").map {
                    val pair = it.split("=")
                    Pair(pair[0], pair[1])
                }.toMap()
            return pairs["isAppOpen"] == "1"
        } catch (e: Exception) {
            return false
        }
    }

}
