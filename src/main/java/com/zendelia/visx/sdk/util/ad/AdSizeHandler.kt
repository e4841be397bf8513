/*
 * Applies the first given inline size to the manager's web view, requested and placeholder sizes,
 * marking the placement INLINE.
 */
package com.zendelia.visx.sdk.util.ad

import android.util.Size
import com.zendelia.visx.sdk.VisxAdSDKManager

/**
 * class to handle ad size handling operations
 *
 */
object AdSizeHandler {
   fun applyInlineSize(manager: VisxAdSDKManager, inlineSize: Array<Size>) {
       inlineSize[0].let {
           manager.webViewWidth = it.width
           manager.webViewHeight = it.height
           // The width is kept in adRequestCount, which getAdSize later reads back as the
           // publisher width.
           manager.adRequestCount = it.width
           manager.placeholderHeight = it.height
           manager.placementType = PlacementType.INLINE
       }
   }
}
