/*
 * Holds a supply chain domain and account ID as an immutable pair.
 */
package com.taltator.addapptr.internal

class SupplyChainData(val domain: String, val accountId: String)
