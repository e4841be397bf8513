/*
 * Lists the precision levels that an AATKitNetworkImpression price can carry.
 */
package com.taltator.addapptr

enum class ImpressionPricePrecisionType {
    UNKNOWN, ESTIMATED, FLOOR_PRICE, PUBLISHER_PROVIDED, PRECISE
}
