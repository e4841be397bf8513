/*
 * Holds one impression's price, its currency code and how precise that price is.
 */
package com.taltator.addapptr

data class AATKitNetworkImpression(
    val price: Double,
    val currencyCode: String,
    val precisionType: ImpressionPricePrecisionType
)
