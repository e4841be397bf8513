package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler
import java.util.Timer
import kotlin.concurrent.schedule

object Effect {

    /**
     * Method to initialize the remote config handler
     * @param manager the manager of the current ad
     */
    fun initRemoteConfig(manager: VisxAdSDKManager) {

        RemoteConfigHandler
    }

    /**
     * Method to scroll the anchor view for the visibility observer to be triggered
     *
     * @param anchor the anchor view to scroll
     */
    fun scrollForEffectUpdate(anchor: View) {
        // An empty RecyclerView is skipped because scrollBy on it would not produce a scroll
        // event.
        if (anchor is ScrollView || anchor is NestedScrollView || (anchor is RecyclerView && anchor.childCount > 0)) {
            // The delay gives a just-attached ad time to lay out before the nudge; the posted task
            // runs on the main thread.
            anchor.postDelayed({
                try {
                    // A one-pixel scroll triggers the visibility observer without a visible shift
                    // of the content.
                    anchor.scrollBy(0, 1)
                } catch (e: Throwable) {
                    VISXLog.error("VJ_TEST $e")
                }
            }, 150)
        }
    }
}
