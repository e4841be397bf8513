/*
 * Forwards media volume changes to the creative by posting mraid.audioVolumeChange with the device
 * volume whenever the manager still has an ad view.
 */
package com.zendelia.visx.sdk

import com.zendelia.visx.sdk.util.media.MediaVolumeHelper

class VisxAdSDKManagerMediaChangeCallback(val manager: VisxAdSDKManager) :
    MediaVolumeHelper.MediaChangeCallback {

    override fun onMediaChanged() {
        if (manager.adView != null) {
            manager.adView
                ?.postJs("mraid.audioVolumeChange(${MediaVolumeHelper.getDeviceVolume(manager.context, manager)});")
        }
    }
}
