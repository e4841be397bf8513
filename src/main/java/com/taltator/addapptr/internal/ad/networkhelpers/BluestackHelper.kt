/*
 * Coordinates process-wide Bluestack SDK state shared by the Bluestack ad objects. initialize pins
 * one appId for the process, refuses a call with a different appId, and starts the SDK only if it
 * is not yet initialized. A list of placement IDs lets callers claim a placement and have a second
 * claim of the same one refused. createMngPreference builds request preferences from consent-gated
 * location and the app's targeting data. Every method is synchronized on the object, so concurrent
 * callers see a consistent appId and placement list.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.util.Log
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import com.mngads.MNGAdsFactory
import com.mngads.util.MNGPreference

internal object BluestackHelper {
    /**
     * Set by the first accepted initialize call; nothing in this object clears it, so later calls
     * must pass the same appId.
     */
    private var appIdInUse: String? = null
    private val placementsIdInUse: MutableList<String> = ArrayList()

    @Synchronized
    fun initialize(context: Context, appId: String): Boolean {
        // Example: after initialize(ctx, "A"), a call with "B" returns false, while a repeat call
        // with "A" returns true.
        if (appIdInUse != null && appIdInUse != appId) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        BluestackHelper::class.java,
                        "Bluestack already initialized with different appId. Check your network key configuration."
                    )
                )
            }
            return false
        } else {
            appIdInUse = appId
        }

        // The SDK may already be initialized, in which case only the appId is recorded.
        if (!MNGAdsFactory.isInitialized()) {
            MNGAdsFactory.initialize(context, appId)
        }
        return true
    }

    @Synchronized
    fun addPlacementIdInUse(placementId: String): Boolean {
        // A duplicate returns false so the caller can treat it as a failure;
        // removePlacementIdInUse frees the ID again.
        return if (placementsIdInUse.contains(placementId)) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(BluestackHelper::class.java, "Bluestack already used the same placementId."))
            }
            false
        } else {
            placementsIdInUse.add(placementId)
            true
        }
    }

    @Synchronized
    fun removePlacementIdInUse(placementId: String) {
        placementsIdInUse.remove(placementId)
    }

    @Synchronized
    fun createMngPreference(activity: Activity, targetingInformation: TargetingInformation?): MNGPreference? {
        var preferences: MNGPreference? = null
        // Location is left out only when consent is required, the consent string is not version 2,
        // and the non-IAB consent for Bluestack is WITHHELD; in every other case the current
        // location is used.
        val location: Location? = if (ConsentHelper.isConsentRequired && ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
            if (ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK) == NonIABConsent.WITHHELD) {
                null
            } else {
                LocationUtils.getLocation()
            }
        } else {
            LocationUtils.getLocation()
        }

        // With neither location nor targeting, no preferences object is created and null is
        // returned.
        if (location != null || targetingInformation != null) {
            preferences = MNGPreference()

            if (location != null) {
                preferences.setLocation(location, 1, activity)
            }

            if (targetingInformation != null) {
                if (targetingInformation.keywordTargetingMap != null) {
                    val keywords: Collection<List<String>> = targetingInformation.keywordTargetingMap!!.values
                    for (values in keywords) {
                        val keywordsPair: MutableList<String> = ArrayList()
                        // Each keyword becomes key=keyword, joined with semicolons; e.g. {"a":
                        // ["x", "y"], "b": ["z"]} gives "a=x;a=y;b=z".
                        for ((key, value) in targetingInformation.keywordTargetingMap!!) {
                            for (keyword in value) {
                                keywordsPair.add("$key=$keyword")
                            }
                        }
                        preferences.setKeyword(TextUtils.join(";", keywordsPair))
                    }
                }

                if (targetingInformation.contentTargetingUrl != null) {
                    preferences.setContentUrl(targetingInformation.contentTargetingUrl)
                }
            }
        }

        return preferences
    }
}
