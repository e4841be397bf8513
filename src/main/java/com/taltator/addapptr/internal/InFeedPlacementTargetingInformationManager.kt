/*
 * Builds the TargetingInformation for one ad network from an in-feed BannerRequest. A delegate on
 * the request decides per network; without one, the global whitelist in AdController applies,
 * where an empty whitelist allows every network. Content-targeting URLs are attached regardless of
 * that decision, so a network refused targeting can still receive them.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestDelegate
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.Logger.formatMessage
import com.taltator.addapptr.internal.module.TargetingInformation

/** Manager handling loading targeting information for in-feed placements. */
internal class InFeedPlacementTargetingInformationManager(private val request: BannerRequest?) : PlacementTargetingInformationManager(null) {

    override fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        // No request means no targeting at all; logged as an error.
        if (request == null) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, formatMessage("Request is null, cannot get targeting information"))
            }
            return null
        }

        val delegate: BannerRequestDelegate? = request.delegate
        val targetingInfo = if (delegate != null) {
            if (delegate.shouldUseTargeting(request, network)) {
                request.targetingInformation
            } else {
                null
            }
        } else {
            if (AdController.networkWhitelistForTargeting.isEmpty() || AdController.networkWhitelistForTargeting.contains(network)) {
                request.targetingInformation
            } else {
                null
            }
        }

        val contentTargetingUrl = request.contentTargetingUrl
        val multiContentTargetingUrls = request.multiContentTargetingUrls
        // Returns null only when all three parts are absent.
        return if (targetingInfo != null || contentTargetingUrl != null || multiContentTargetingUrls != null) {
            TargetingInformation(targetingInfo, contentTargetingUrl, multiContentTargetingUrls)
        } else {
            null
        }
    }

}
