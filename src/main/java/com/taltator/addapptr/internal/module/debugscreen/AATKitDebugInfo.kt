/*
 * Carries debug values as one immutable object: optional test and consent details, per-placement
 * info, four lists of ad networks, extra SDK names, device type and an optional advertising ID.
 */
package com.taltator.addapptr.internal.module.debugscreen

import com.taltator.addapptr.AdNetwork

class AATKitDebugInfo(
    val testBundleId: String?,
    val testId: Int?,
    val consentInfo: String?,
    val placementDebugInfo: List<PlacementDebugInfo>,
    val availableAdNetworks: List<AdNetwork>,
    val disabledAdNetworks: List<AdNetwork>,
    val removedAdNetworks: List<AdNetwork>,
    val unsupportedAdNetworks: List<AdNetwork>,
    val extraSDKs: List<String>,
    val deviceType: String,
    val advertisingId: String?
)
