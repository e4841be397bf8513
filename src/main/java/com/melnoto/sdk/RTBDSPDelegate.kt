/*
 * Callback contract a signal source uses to report its collected signals or a failure message.
 */
package com.melnoto.sdk

import com.melnoto.sdk.protocols.RTBDSP

interface RTBDSPDelegate {
    fun didCollectSignals(dsp: RTBDSP, signals: Map<String?, Any?>)
    fun didFailToCollectSignals(dsp: RTBDSP, error: String)
}
