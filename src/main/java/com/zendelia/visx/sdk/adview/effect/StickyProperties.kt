package com.zendelia.visx.sdk.adview.effect

/**
 * Data class holding the sticky properties used by [StickyHandler].
 */
internal data class StickyProperties(
    var threshold: Int = 50,
    var width: Int,
    var height: Int,
    var position: String = "auto",
    var stickyMode: String = "auto"
)
