/*
 * Holds a fixed set of networks and one global flag; a network is skipped only while the flag is
 * on and the network is in the set.
 */
package com.taltator.addapptr.internal.module

import com.taltator.addapptr.AdNetwork

object ChildNetworkStopList {
    private val stopSet = setOf(
        AdNetwork.AMAZONHB,
        AdNetwork.APPNEXUS,
        AdNetwork.BLUESTACK,
        AdNetwork.FACEBOOK,
        AdNetwork.FEEDAD,
        AdNetwork.INMOBI,
        AdNetwork.OGURY,
        AdNetwork.SMARTAD,
        AdNetwork.SMARTADSERVERDIRECT,
        AdNetwork.YOC,
        AdNetwork.TEADS
    )

    @set:JvmName("setIsChildDirected")
    var isChildDirected = false

    /**
     * For example, FACEBOOK is skipped while isChildDirected is true and allowed once it is false
     * again.
     */
    fun shouldSkipNetwork(network: AdNetwork): Boolean {
        return stopSet.contains(network) && isChildDirected
    }
}
