/*
 * Gathers bidding signals from a list of RTBDSP sources. collectSignals resets the shared map and
 * error list, makes this collector each source's delegate, and starts each load under a
 * SignalTimer with a five-second timeout. Each success or failure callback merges or records its
 * result, then tells the timer that source has finished. The completion reaches the timer wrapped
 * in SignalCompletionAdapter together with this collector.
 */
package com.melnoto.sdk

import android.util.Log

import com.melnoto.sdk.callbacks.SignalCompletionAdapter
import com.melnoto.sdk.utils.CollectionResult
import com.melnoto.sdk.utils.LogTagProvider
import com.melnoto.sdk.utils.Log2
import com.melnoto.sdk.utils.SignalTimer
import com.melnoto.sdk.protocols.RTBDSP

import java.util.ArrayList
import java.util.HashMap

class RTBDSPSignalCollector : RTBDSPDelegate {
    private val logTag: String
        get() = RTBDSPSignalCollector::class.java.simpleName
    private val timeoutSeconds : Long = 5

    /**
     * Public and shared across sources; because of putAll, a key reported by several sources keeps
     * the last value received.
     */
    val signals: HashMap<String?, Any?> = hashMapOf()
    private var timedOut = false

    private val logger = LogTagProvider { logTag }

    private var signalTimer: SignalTimer? = null
    private val errors: ArrayList<String> = ArrayList<String>()

    override fun didCollectSignals(dsp: RTBDSP, signals: Map<String?, Any?>) {
        if (timedOut) {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "did collect signals from $dsp but after timeout, will be ignored"))
            }
        } else
        {
            if (Log2.isLoggable(Log.DEBUG)) {
                Log2.log(Log.DEBUG, Log2.format(logger, "did collect signals from $dsp" ))
            }
        }

        // Merged whether or not timedOut is set; the flag only changes the log message.
        this.signals.putAll(signals)

        signalTimer?.taskFinished(CollectionResult.SUCCESS)
    }

    override fun didFailToCollectSignals(dsp: RTBDSP, error: String) {
        if (Log2.isLoggable(Log.DEBUG)) {
            Log2.log(Log.DEBUG, Log2.format(logger, "did fail to collect signals from $dsp" ))
        }

        errors.add(error)

        signalTimer?.taskFinished(CollectionResult.SUCCESS)
    }

    fun collectSignals(dsps: List<RTBDSP>?, completion: (Map<String, Any?>, List<String>) -> Unit) {

        timedOut = false
        signals.clear()
        errors.clear()

        if (dsps.isNullOrEmpty()) {
            completion.invoke(mapOf(), listOf())
            return
        }

        signalTimer = SignalTimer(SignalCompletionAdapter(completion, this), timeoutSeconds)

        for (dsp in dsps) {
            // The delegate is set before loadSignals, so a source that reports back synchronously
            // still reaches this collector.
            dsp.setSignalsDelegate(this)
            signalTimer?.scheduleTimerIfNeeded()
            dsp.loadSignals()
        }
    }

}
