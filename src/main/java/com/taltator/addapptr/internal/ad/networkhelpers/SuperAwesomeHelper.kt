/*
 * Initializes AwesomeAds and turns the adId into the numeric placement id used to request
 * SuperAwesome ads, logging a warning and returning an error when the adId is not an integer.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.util.Log

import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger

import tv.superawesome.sdk.publisher.AwesomeAds

object SuperAwesomeHelper {

    /**
     * Read on each init call, so it must be set before initAndExtractPlacementId to take effect.
     */
    var debugEnabled: Boolean = false

    fun initAndExtractPlacementId(activity: Activity, adId: String): ActionResult<Int> {
        // Runs before parsing, so the SDK is initialized even when the adId turns out to be
        // invalid.
        AwesomeAds.init(activity, debugEnabled)

        return try {
            // "123" gives 123, while "12a" or " 123" throw NumberFormatException.
            val placementId: Int = Integer.parseInt(adId)
            ActionResult.Success(placementId)
        } catch (nfe: NumberFormatException) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(SuperAwesomeHelper::class.java, "cannot parse integers for SuperAwesome config")
                )
            }
            ActionResult.Error("Cannot parse adId.")
        }
    }
}
