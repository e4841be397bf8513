package com.zendelia.visx.sdk.mediation

import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.tracker.ActionTracker
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl

/**
 * Holds the trackers, the manager and the manager's ad view container for mediation adapters.
 */
class VISXMediationEventListener constructor(
    val internalTracker: InternalActionTrackerImpl?,
    val actionTracker: ActionTracker,
    val manager: VisxAdSDKManager)
{
    /**
     * Read once at construction, so a container the manager swaps in later is not seen through
     * this listener.
     */
    val adViewContainer : VisxAdViewContainer = manager.adViewContainer

}
