package com.melnoto.sdk

import android.util.Log

/**
 * Singleton holding the SDK-wide settings.
 */
object RTBSDKManager {
    /** The version of the SDK */
    val version: String
        get() = "1.1.4"

    /** Is the SDK initialized */
    var isInitialized: Boolean = false

    /** Does the SDK run in debug mode */
    var debugMode: Boolean? = false

    /** The logging level of the SDK */
    var logLevel: Int = Log.INFO

    /** Whether auto load is enabled */
    var isAutoLoadEnabled = true

    /** The GDPR consent status */
    var gdprConsent: Boolean? = null

    /** The CCPA consent status */
    var ccpaConsent: Boolean? = null

}
