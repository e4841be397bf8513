/*
 * Reports the SDK version string for each AdNetwork. Networks that SupportedNetworks says have no
 * SDK get null straight away. The others go through one when: some branches ask the network's SDK
 * at run time, and the rest return fixed strings. Any Throwable raised while reading a version is
 * logged and turned into null, so callers must handle null.
 */
package com.taltator.addapptr

import android.util.Log
import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.appnexus.opensdk.SDKSettings
import com.criteo.publisher.Criteo
import com.google.android.gms.ads.MobileAds
import com.huawei.hms.ads.HwAds
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.ogury.sdk.Ogury
import com.melnoto.sdk.RTBSDKManager
import com.smaato.sdk.core.SmaatoSdk
import java.util.Locale
import tv.teads.sdk.TeadsSDK

/**
 * Utility class returning the SDK version for the given ad network.
 */
object AdNetworkUtils {
    /**
     * Returns the SDK version for the given ad network as a `String` or
     * `null` if it can't be retrieved.
     *
     * SDKs may provide the version name value in various formats, therefore
     * no assumptions should be made regarding the structure of the resulting string.
     */
    fun getSDKVersionName(adNetwork: AdNetwork): String? = if (!SupportedNetworks.hasSDKForNetwork(adNetwork)) {
        // Networks without an SDK return null before any SDK class is called.
        null
    } else {
        try {
            // The when is an expression with no else branch, so every AdNetwork value needs its
            // own branch, and adding a value without one fails to compile.
            when (adNetwork) {
                AdNetwork.EMPTY -> null
                AdNetwork.RTB2,
                AdNetwork.ADMOB,
                AdNetwork.DFP,
                AdNetwork.DFPDIRECT -> MobileAds.getVersion().let {
                    // Locale.US keeps the digits ASCII; for example, major 22, minor 6 and micro 0
                    // give "22.6.0".
                    String.format(Locale.US, "%d.%d.%d", it.majorVersion, it.minorVersion, it.microVersion)
                }

                // Fixed strings like this one are returned as written and do not follow the SDK
                // actually on the classpath.
                AdNetwork.FACEBOOK -> "6.16.0"
                AdNetwork.CRITEOSDK -> Criteo.getVersion()
                AdNetwork.YOC -> "4.1.2"
                // Takes the third dash-separated part, so "a-b-1.2.3" yields "1.2.3"; fewer than
                // three parts gives null.
                AdNetwork.AMAZONHB -> AdRegistration.getVersion().split('-').let { if (it.size < 3) null else it[2] }
                AdNetwork.SMAATO -> SmaatoSdk.getVersion()
                AdNetwork.GRAVITERTB, AdNetwork.ADMOBBIDDING -> RTBSDKManager.version
                AdNetwork.PUBNATIVE -> "2.21.1"
                AdNetwork.INMOBI -> InMobiSdk.getVersion()
                AdNetwork.KIDOZ -> "9.0.2"
                AdNetwork.APPNEXUS -> SDKSettings.getSDKVersion()
                AdNetwork.MINTEGRAL -> "16.6.34"
                AdNetwork.VUNGLE2 -> "7.1.0"
                AdNetwork.FEEDAD -> "1.5.8"
                AdNetwork.HUAWEI -> HwAds.getSDKVersion()
                AdNetwork.TEADS -> TeadsSDK.getSdkVersion()
                AdNetwork.SMARTAD, AdNetwork.SMARTADSERVERDIRECT -> "7.23.1"
                AdNetwork.BLUESTACK -> "4.1.4"
                AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> AppLovinSdk.VERSION
                AdNetwork.TAPPX -> "4.0.7"
                AdNetwork.SUPERAWESOME -> "9.3.2"
                AdNetwork.IRONSOURCENEW -> IronSourceUtils.getSDKVersion()
                AdNetwork.OGURY -> Ogury.getSdkVersion()
                AdNetwork.UNITY -> "4.9.2"
            }
        } catch (e: Throwable) {
            // The level check comes first, so the message is only formatted when error logging is
            // enabled.
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Error checking network SDK version for $adNetwork"), e)
            }
            null
        }
    }
}
