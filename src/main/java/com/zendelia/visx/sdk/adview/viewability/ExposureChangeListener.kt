package com.zendelia.visx.sdk.adview.viewability

/**
 * This interface does define the exposure change callback.
 */
interface ExposureChangeListener {
    /**
     * Receives the new exposure value; the value passed carries no range check here.
     */
    fun onExposureChanged(newValue: Double)
}
