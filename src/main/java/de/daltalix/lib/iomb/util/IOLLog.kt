/*
 * Builds "IOMb:"-prefixed tags into LogCall objects, filters and formats their messages, and keeps
 * recent entries in memory. Each level method on a LogCall returns early unless forceLog is set or
 * the build is a debug build, then passes the call to write. write drops non-error levels when
 * IOLDebug is disabled, formats the message, and sends it to Timber on debug builds. It then
 * appends the entry to a bounded buffer and notifies IOLDebug.logListener. The buffer is shared
 * across threads and guarded by its own lock.
 */
package de.daltalix.lib.iomb.util

import android.util.Log
import de.daltalix.lib.iomb.IOLDebug
import de.daltalix.lib.iomb.util.extensions.stackTraceToString
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

object IOLLog {
    /**
     * Number of error log calls made through [LogCall].
     */
    internal val counter = AtomicLong( 0 )

    /**
     * Joins the parts with ":" after the prefix, so ("A", "B") gives "IOMb:A:B" and no parts gives
     * "IOMb:".
     */
    private fun buildTag(vararg identifier: String): String {
        var tag = "IOMb:"
        identifier.forEachIndexed { index, part ->
            tag += part
            if (index < identifier.size - 1) {
                tag += ":"
            }
        }
        return tag
    }

    @JvmStatic
    fun forTags(vararg identifier: String): LogCall {
        return forTagsCall(identifier, false)
    }

    @JvmStatic
    internal fun forTagsCall(identifier: Array<out String>, forceLog: Boolean): LogCall {
        val tag = buildTag(*identifier)
        return object: LogCall(tag, forceLog) {}
    }

    /**
     * Pairs of epoch milliseconds and "L/tag: message" text, oldest first, capped at 200; every
     * access holds its lock.
     */
    private val entries = ArrayList< Pair< Long, String >>()
    private val timestampFormatter: TimestampFormatter by lazy { TimestampFormatter() }

    private fun write(tag: String, level: Int, throwable: Throwable?, msg: String?, vararg args: Any?) {
        // Errors always pass this gate, while lower levels need debug mode enabled.
        if (!IOLDebug.isEnabled && level < Log.ERROR) return

        val levelName = when (level) {
            Log.VERBOSE -> { "V" }
            Log.DEBUG -> { "D" }
            Log.INFO -> { "I" }
            Log.WARN -> { "W" }
            Log.ERROR -> { "E" }
            else -> { level.toString() }
        }

        // The message is only treated as a format when args are given, so a literal "%" in a plain
        // message is left alone; Locale.ROOT keeps numbers the same on every device locale.
        val formattedMessage = if(args.isNotEmpty() && msg != null) msg.format(Locale.ROOT, *args) else msg
        // Timber is called before the null check below, so it also receives calls with no message
        // and no throwable.
        if (BuildConfigWrap.isDebugBuild()) {
            Timber.tag(tag).log(level, throwable, formattedMessage)
        }

        val stackTrace = throwable?.stackTraceToString()
        val entryMessage = if (throwable != null && stackTrace != null) "$formattedMessage\n$stackTrace" else formattedMessage

        // A call with neither message nor throwable is neither stored nor sent to the listener.
        if (formattedMessage == null && throwable == null) { return }

        synchronized(entries) {
            // When 200 entries are held, the oldest is removed before the new one is added, so the
            // 201st call evicts the first.
            if ( entries.size >= 200 ) {
                if(entries.size > 0) {
                    entries.removeAt(0)
                }
            }

            entries.add(
                System.currentTimeMillis() to "$levelName/${tag}: $entryMessage"
            )
        }
        // The listener runs outside the lock and receives the message without the appended stack
        // trace.
        IOLDebug.logListener?.log(level, tag, formattedMessage, throwable)
    }

    abstract class LogCall(private val tag: String, private val forceLog: Boolean) {
        fun verbose(msg: String?, vararg args: Any?) = verboseWithThrowable(null, msg, *args)
        fun debug(msg: String?, vararg args: Any?) = debugWithThrowable(null, msg, *args)
        fun info(msg: String?, vararg args: Any?) = infoWithThrowable(null, msg, *args)
        fun warn(msg: String?, vararg args: Any?) = warnWithThrowable(null, msg, *args)
        fun error(msg: String?, vararg args: Any?) = errorWithThrowable(null, msg, *args)

        fun verboseWithThrowable(throwable: Throwable?, msg: String?, vararg args: Any?) {
            if (!forceLog && !BuildConfigWrap.isDebugBuild()) { return }
            write(tag, Log.VERBOSE, throwable, msg, *args)
        }
        fun debugWithThrowable(throwable: Throwable?, msg: String?, vararg args: Any?) {
            if (!forceLog && !BuildConfigWrap.isDebugBuild()) { return }
            write(tag, Log.DEBUG, throwable, msg, *args)
        }
        fun infoWithThrowable(throwable: Throwable?, msg: String?, vararg args: Any?) {
            if (!forceLog && !BuildConfigWrap.isDebugBuild()) { return }
            write(tag, Log.INFO, throwable, msg, *args)
        }
        fun warnWithThrowable(throwable: Throwable? = null, msg: String? = null, vararg args: Any?) {
            if (!forceLog && !BuildConfigWrap.isDebugBuild()) { return }
            write(tag, Log.WARN, throwable, msg, *args)
        }
        fun errorWithThrowable(throwable: Throwable? = null, msg: String? = null, vararg args: Any?) {
            // The count rises before the build check, so it covers every error call, including
            // those that are never written.
            counter.incrementAndGet()
            if (!forceLog && !BuildConfigWrap.isDebugBuild()) { return }
            write(tag, Log.ERROR, throwable, msg, *args)
        }
    }
}
