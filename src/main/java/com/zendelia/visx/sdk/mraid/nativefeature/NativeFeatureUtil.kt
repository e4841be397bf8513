/*
 * Builds the map of MRAID native feature flags reported to ads. Only sms and storePicture depend
 * on the device: the first on the telephony system feature and the second on whether
 * write-external-storage permission is granted. All other entries are always true.
 */
package com.zendelia.visx.sdk.mraid.nativefeature

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object NativeFeatureUtil {
    fun getSupportedFeatures(context: Context): HashMap<String, Any> {
        val supports = HashMap<String, Any>()
        supports["sms"] = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        supports["tel"] = true // always allow calls
        supports["calendar"] = true
        // StorePictureHandler reads this key and refuses the request unless the value is exactly
        // true.
        supports["storePicture"] =
            context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        supports["inlineVideo"] = true
        supports["location"] = true
        return supports
    }
}
