/*
 * Initializes the Kidoz SDK from a colon-separated adId and pins the process to the first adId
 * that passed validation. A later call with the same adId passes the check and initializes the SDK
 * again, while a different adId is rejected with a warning and an error result.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log

import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.KidozSDK

object KidozHelper {

    /**
     * Stays null until a well-formed adId has been accepted; after that, every call is compared
     * against it.
     */
    private var adIdPartAreUsed: String? = null

    /**
     * Synchronized so that the comparison with the stored adId and the later assignment cannot
     * interleave between two callers.
     */
    @Synchronized
    fun initialize(
        context: Context,
        adId: String
    ): ActionResult<Nothing?> {

        adIdPartAreUsed?.let {
            if (adId != it) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                            KidozHelper::class.java,
                            "Kidoz already initialized with different adId. Check your network key configuration."
                        )
                    )
                }
                return ActionResult.Error("Kidoz already initialized with different gameId.")
            }
        }

        // For "a:b" the SDK gets "a" and "b"; any parts after the second are ignored.
        val adIdParts = adId.split(":")
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(KidozHelper::class.java, "not enough arguments for Kidoz config"))
            }
            return ActionResult.Error("Not enough arguments in adId.")
        }

        // Stored only after validation, so a malformed adId never blocks a later correct one.
        adIdPartAreUsed = adId
        KidozSDK.initialize(context, adIdParts[0], adIdParts[1])
        return ActionResult.Success(null)
    }
}
