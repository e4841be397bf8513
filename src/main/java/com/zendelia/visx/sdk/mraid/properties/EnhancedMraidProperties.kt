/*
 * Groups small MRAID helper types: a close-button position whose toString returns its wire string
 * "top-right", and a plain holder for an alert's title, message and two button labels.
 */
package com.zendelia.visx.sdk.mraid.properties

object EnhancedMraidProperties {
    enum class CloseButtonPosition(private val value: String) {
        TOP_RIGHT("top-right");

        override fun toString(): String {
            return value
        }
    }

    class AlertData(
        val title: String,
        val message: String,
        val oKButtonLabel: String,
        val cancelButtonLabel: String
    )

}
