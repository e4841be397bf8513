/*
 * Rebuilds the global Huawei ads request options from the current consent state and the
 * child-directed flag. Each call starts from the current HwAds options, overrides consent,
 * personalization and child protection, and stores the result back.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.RequestOptions
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.ChildNetworkStopList

object HuaweiHelper {

    @Synchronized
    fun setRequestOptions(network: AdNetwork) {
        // Branch order matters: with a version-2 consent string the string itself is passed and
        // personalization stays on; only otherwise does a WITHHELD non-IAB consent for the given
        // network switch to non-personalized ads.
        val builder: RequestOptions.Builder = if (ConsentHelper.isConsentRequired && ConsentHelper.consentStringVersion == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
            HwAds.getRequestOptions().toBuilder()
                .setConsent(ConsentHelper.getConsentString())
                .setNonPersonalizedAd(0) // 0 == false
        } else if (ConsentHelper.isConsentRequired && ConsentHelper.getConsentForNetwork(network) == NonIABConsent.WITHHELD) {
            HwAds.getRequestOptions().toBuilder().setNonPersonalizedAd(1) // 1 == true
        } else {
            HwAds.getRequestOptions().toBuilder().setNonPersonalizedAd(0) // 0 == false
        }

        builder.setTagForChildProtection( if (ChildNetworkStopList.isChildDirected) 1 else 0 ) //0 == false
        HwAds.setRequestOptions(builder.build())
    }
}
