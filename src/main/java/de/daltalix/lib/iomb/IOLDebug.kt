/*
 * Holds debug values read from the build configuration, plus a default log listener that writes
 * each message to Android's Log, with any throwable's stack trace appended.
 */
package de.daltalix.lib.iomb

import android.util.Log

import de.daltalix.lib.iomb.util.BuildConfigWrap
import de.daltalix.lib.iomb.util.extensions.stackTraceToString

object IOLDebug {
    @JvmStatic
    val isEnabled = BuildConfigWrap.isDebugEnabled
    private val versionName = BuildConfigWrap.versionName
    private val buildFlavor = BuildConfigWrap.buildFlavor

    @JvmStatic
    val logListener = object : LogListener {
        override fun log(priority: Int, tag: String, message: String?, throwable: Throwable?) {
            var msg = message
            if (throwable != null) {
                // When the message is null, this concatenation yields the text "null" followed by
                // the trace, so the message is still printed.
                msg += "\n" + throwable.stackTraceToString()
            }
            if (msg != null) {
                // A RuntimeException from Log.println is dropped, so a failing print does not
                // reach the caller.
                try {
                    Log.println(priority, tag, msg)
                } catch (ignored: RuntimeException) {
                }
            }
        }
    }

    val eventRegistry: MutableMap<Any?, Any?> = mutableMapOf()
    private val pendingRequests: MutableMap<Any?, Any?> = mutableMapOf()

    interface LogListener {
        fun log(priority: Int, tag: String, message: String?, throwable: Throwable?)
    }
}
