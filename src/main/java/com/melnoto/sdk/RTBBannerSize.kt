/*
 * Holds a banner's width and height, which RTBBannerView multiplies by screen density; the
 * companion getters return three shared preset instances.
 */
package com.melnoto.sdk

class RTBBannerSize(val width: Int, val height: Int) {
    companion object {
        private val BANNER_SIZE = RTBBannerSize(320, 50)
        private val MEDIUM_RECTANGLE_SIZE = RTBBannerSize(300, 250)
        private val LEADERBOARD_SIZE = RTBBannerSize(728, 90)

        val banner: RTBBannerSize
            get() = BANNER_SIZE

        val mediumRectangle: RTBBannerSize
            get() = MEDIUM_RECTANGLE_SIZE

        val leaderboard: RTBBannerSize
            get() = LEADERBOARD_SIZE
    }
}
