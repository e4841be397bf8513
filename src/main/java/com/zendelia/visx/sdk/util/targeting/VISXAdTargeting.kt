/*
 * Builds the map of query parameters for an ad request from device, app, consent, location and SDK
 * state. When fine location is granted, buildRequestParams first refreshes LocationHelper from the
 * newest last-known fix. It then copies the SDK manager's flags into the instance fields, and
 * finally combines those fields with shared preferences, display metrics and package data into
 * params, which it returns. The map belongs to the instance and is rewritten on each call, so
 * every key holds its value from the latest build. Setting appName and storeUrl beforehand
 * replaces the label and store link that are otherwise derived.
 */
package com.zendelia.visx.sdk.util.targeting

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.util.Log
import android.webkit.WebView
import androidx.preference.PreferenceManager
import com.iab.omid.library.yoc.Omid
import com.visx.sdk.SdkLogger
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.ExpirationTimeoutUtil
import com.zendelia.visx.sdk.util.LocationHelper
import com.zendelia.visx.sdk.util.Util
import com.zendelia.visx.sdk.util.display.DisplayUtil

class VISXAdTargeting {

    var appName = ""
    var storeUrl = ""
    var advertisingId = ""

    /**
     * Sent as dnt; it starts at "1" and is set to "0" whenever the SDK manager reports
     * effectReset.
     */
    private var doNotTrack = "1"
    private var limitAdTracking = "0"
    private var latitude = ""
    private var longitude = ""
    /**
     * Replaced on each build by "1800" for interstitials or "900" otherwise; a custom id from
     * ExpirationTimeoutUtil can still override it when params are filled.
     */
    private var expirationTime = "900"

    /**
     * Filled by buildRequestParams and returned as this same instance, so a caller keeping the map
     * sees it overwritten by the next build.
     */
    private val params = HashMap<String, String>()

    companion object {
        private var instance: VISXAdTargeting? = null
        // Checked first by getAppPackageName; while it is empty, the name is looked up again on
        // every call.
        private var packageName = ""

        // Returns packageName if set, otherwise the name from the package manager's info for the
        // context's own package; a null name becomes an empty string, and a failed lookup throws
        // NameNotFoundException.
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppPackageName(context: Context): String {
            var appPackageName = packageName
            if (appPackageName.isEmpty()) {
                appPackageName = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).packageName ?: ""
            }
            return appPackageName
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun buildRequestParams(sdkManager: VisxAdSDKManager): HashMap<String, String> {

        // Location related
        val locationManagerPermission = sdkManager.getAppContext().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")
        // The permission result is mirrored into LocationHelper.locationPermissionGranted in both
        // branches, before any location is read.
        if (locationManagerPermission == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.locationPermissionGranted = true

            val locationManager = sdkManager.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val locationGPS =
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            val locationNet =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) // cellular tower position

            // When both providers have a fix, the newer timestamp wins: GPS at 2000 and network at
            // 1500 picks GPS, and equal times pick network. With only one fix that one is used;
            // with none, LocationHelper keeps its previous values.
            if (locationGPS != null && locationNet != null) {
                if (locationGPS.time > locationNet.time) {
                    LocationHelper.updateLocation(locationGPS)
                } else {
                    LocationHelper.updateLocation(locationNet)
                }
            } else {
                if (locationGPS != null) {
                    LocationHelper.updateLocation(locationGPS)
                } else if (locationNet != null) {
                    LocationHelper.updateLocation(locationNet)
                }
            }
        } else {
            LocationHelper.locationPermissionGranted = false
            SdkLogger.log(
                VISXLog,
                "Location Permission NOT Granted (SDK Check)",
                "msg",
                "VISX_SDK --->",
                "Location Permission NOT Granted (SDK Check)"
            )
        }

        // Other params
        val adId = sdkManager.getAdvertiserId()
        // A missing or empty advertiser id is replaced by a fixed placeholder, so ifa is never
        // empty.
        advertisingId = if (!adId.isNullOrEmpty()) {
            adId
        } else {
            "00000000-0000-0000-0000-000000000000"
        }

        if (sdkManager.effectReset) {
            doNotTrack = "0"
        }

        limitAdTracking = if (sdkManager.isLimitAdTracking) {
            "1"
        } else {
            "0"
        }
        latitude = LocationHelper.latitude.toString()
        longitude = LocationHelper.longitude.toString()
        // This value is used for exp only when no custom expiration id is set further down.
        expirationTime = if (sdkManager.isInterstitial) {
            "1800"
        } else {
            "900"
        }

        with(sdkManager.getAppContext()) {
            val ifa: String = advertisingId

            // A WebView is created on this context just to read its default user agent string.
            val ua: String = WebView(this).settings.userAgentString ?: ""

            val appPackage = getAppPackageName(this)

            var application_store_url = storeUrl
            // The store link is derived from the package name only when storeUrl was not set; if
            // the lookup fails, the link stays empty and the exception is only printed.
            if (application_store_url.isEmpty()) {
                try {
                    application_store_url = "https://play.google.com/store/apps/details?id=" + getAppPackageName(this)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }

            // Falls back to the app label, and to a fixed message when the label is null.
            val application_name: String = appName.ifEmpty {
                Util.getAppLabel(this) ?: "App name could not be acquired"
            }

            val appPackageName: String? = this.packageName
            val appPackageManager: PackageManager? = this.packageManager
            val packageInfo: PackageInfo? = if (appPackageName != null && appPackageManager != null) {
                appPackageManager.getPackageInfo(appPackageName, 0)
            } else {
                null
            }
            var app_version = packageInfo?.versionName
            if (app_version == null) {
                app_version = ""
            }

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

            // The value is read as an int first; if the stored type differs, that read throws and
            // a string read is tried. A failure at either step keeps the previous value, so the
            // result is "0" when neither read works.
            var gdpr_applies = "0"
            try {
                val result: Int =
                    sharedPreferences.getInt("IABTCF_gdprApplies", 0)
                val log = "(consent) Retrieve SharedPreference for Key: IABTCF_gdprApplies, Value: " +
                        result + " (0: not set)"
                Log.d("VISX_SDK --->", log)
                gdpr_applies = result.toString()
            } catch (ce: Exception) {
                Log.w("VISX_SDK --->", ce.message.toString())
                try {
                    val result = sharedPreferences.getString(
                        "IABTCF_gdprApplies",
                        "0"
                    ) ?: "0"
                    val log = "(consent) Retrieve SharedPreference for Key: IABTCF_gdprApplies, Value: " +
                            result + " (0: not set)"
                    Log.d("VISX_SDK --->", log)
                    gdpr_applies = result
                } catch (ce: Exception) {
                    Log.w("VISX_SDK --->", ce.message.toString())
                }
            }

            // The consent string is sent empty when no value is stored.
            val IABTCF_TCString: String =
                PreferenceManager.getDefaultSharedPreferences(this).getString(
                    "IABTCF_TCString",
                    ""
                ) ?: ""

            // Width, height and density all come from DisplayUtil.getRealMetrics, with the context
            // used as an Activity.
            val evw = DisplayUtil.getRealMetrics(this as Activity).widthPixels
            val evh = DisplayUtil.getRealMetrics(this as Activity).heightPixels
            val screenDensity = DisplayUtil.getRealMetrics(this as Activity).density

            val customExpirationId = ExpirationTimeoutUtil.timeoutId
            // A custom id other than -1 overrides the expiration: 600 gives exp "600", while -1
            // keeps "1800" or "900".
            val finalExp =
                if (customExpirationId != -1) customExpirationId.toString() else expirationTime

            val lmt = limitAdTracking
            val dnt = doNotTrack
            val omidVersion: String = Omid.getVersion()
            val lat = latitude
            val lon = longitude

            // lat & lon set properly ===> ltype 1, ltype 2 otherwise
            val ltype =
                if (lat.isNotEmpty() && lon.isNotEmpty()) {
                    "1"
                } else {
                    "2"
                }

            // "l" only for landscape; portrait and any other orientation value give "p".
            val edo = if (resources.configuration.orientation
                == Configuration.ORIENTATION_LANDSCAPE
            ) "l" else "p"

            // Fill the params list
            params["ifa"] = ifa
            params["ua"] = ua
            params[Request.appPackage] = appPackage
            params["asu"] = application_store_url
            params["an"] = application_name
            params[Request.appVersion] = app_version
            params["gdpr_applies"] = gdpr_applies
            params["gdpr_consent"] = IABTCF_TCString
            // Platform, SDK version, wrapper variant and measurement partner are constants, while
            // ip and schain are always sent empty.
            params[Request.platform] = "visx_sdk_android"
            params[Request.sdkVersion] = "4.1.2"
            params["wrapper_variant"] = "AAR"
            params["ip"] = ""
            params["evw"] = evw.toString()
            params["evh"] = evh.toString()
            params["pxratio"] = screenDensity.toString()
            params["exp"] = finalExp
            params["lmt"] = lmt
            params["dnt"] = dnt
            params["omidpn"] = "Yoc"
            params["omidpv"] = omidVersion
            params["lat"] = lat
            params["lon"] = lon
            params["ltype"] = ltype
            params["edo"] = edo
            params["schain"] = ""
        }

        return params
    }
}
