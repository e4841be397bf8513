/*
 * Builds the targeting information for an ad request. It combines a placement's own targeting with
 * global and server-supplied values from GlobalTargetingInformation and with the network whitelist
 * on AdController. Subclasses can override getSpecificTargetingInformation to vary placement
 * targeting by network. extractTargetingInfo then merges that result with the global sources when
 * global targeting is on.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.TargetingInformation

internal open class PlacementTargetingInformationManager(
    private val placementTargetingInformation: TargetingInformation?
) {
    /**
     * The base version ignores the network and returns the placement's targeting as given.
     */
    open fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        return placementTargetingInformation
    }

    /**
     * When useGlobalTargeting is false, the placement-specific info is returned unchanged.
     */
    fun extractTargetingInfo(ad: Ad, useGlobalTargeting: Boolean): TargetingInformation? {
        val specificTargetingInfo = getSpecificTargetingInformation(ad.config.network)
        var resultingTargetingInfo: TargetingInformation? = specificTargetingInfo
        if (useGlobalTargeting) {
            // An empty whitelist admits every network. Otherwise keywords are kept only for listed
            // networks, while content URLs are still taken for every network.
            val storeWithWhiteList =
                AdController.networkWhitelistForTargeting.isEmpty() || AdController.networkWhitelistForTargeting.contains(
                    ad.config.network
                )
            val targetingKeywords = if (!storeWithWhiteList) {
                null
            } else {
                // Placement keywords replace global ones rather than merging with them. Global
                // keywords are used only when the placement has none.
                val finalKeywordsFromPlacementAndGlobal =
                    if (!specificTargetingInfo?.keywordTargetingMap.isNullOrEmpty()) {
                        specificTargetingInfo?.keywordTargetingMap
                    } else if (!GlobalTargetingInformation.keywordTargetingMap.isNullOrEmpty()) {
                        GlobalTargetingInformation.keywordTargetingMap
                    } else {
                        null
                    }

                val finalTargetingKeywordsFromServer =
                    if (GlobalTargetingInformation.keywordTargetingFromServer.isNullOrEmpty()) {
                        null
                    } else {
                        GlobalTargetingInformation.keywordTargetingFromServer
                    }

                if (finalKeywordsFromPlacementAndGlobal.isNullOrEmpty()) {
                    finalTargetingKeywordsFromServer
                } else if (finalTargetingKeywordsFromServer.isNullOrEmpty()) {
                    finalKeywordsFromPlacementAndGlobal
                } else {
                    // When both sides are non-empty, the keys are unioned and the lists
                    // concatenated, placement or global first. For example, {a=[x]} with server
                    // {a=[y], b=[z]} gives {a=[x, y], b=[z]}.
                    finalKeywordsFromPlacementAndGlobal.keys.union(
                        finalTargetingKeywordsFromServer.keys
                    ).associateWith { hashkey: String ->
                        val existingKeywordsFromPlacementAndGlobal =
                            finalKeywordsFromPlacementAndGlobal[hashkey] ?: emptyList()
                        val newKeywordsFromServer =
                            finalTargetingKeywordsFromServer[hashkey] ?: emptyList()
                        existingKeywordsFromPlacementAndGlobal + newKeywordsFromServer
                    }
                }
            }

            // Placement URLs override the global ones field by field.
            val targetingContentUrl =
                specificTargetingInfo?.contentTargetingUrl
                    ?: GlobalTargetingInformation.contentTargetingUrl
            val targetingMultiContentUrl =
                specificTargetingInfo?.multiContentTargetingUrls
                    ?: GlobalTargetingInformation.multiContentTargetingUrls
            // When nothing is found the result is null, even if specific info existed but held no
            // values.
            if (targetingKeywords != null || targetingContentUrl != null || targetingMultiContentUrl != null) {
                resultingTargetingInfo =
                    TargetingInformation(targetingKeywords, targetingContentUrl, targetingMultiContentUrl)
            } else {
                resultingTargetingInfo = null
            }
        }
        return resultingTargetingInfo
    }
}
