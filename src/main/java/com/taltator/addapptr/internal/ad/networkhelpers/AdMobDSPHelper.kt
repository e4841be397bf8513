/*
 * Groups fixed string keys for AdMob DSP extras; each entry carries its key in value.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

object AdMobDSPHelper {
    enum class Constants(val value: String) {
        SIGNAL("extadmobsignals"),
        AD_ID("extadmobtagid"),
        ID_HYBRID("extadmobhybrid"),
        VERSION("extadmobadptvers"),
        REQUEST_ID("extadmobplcmntreqid")
    }
}
