/*
 * Renders a throwable's full printed stack trace, including its causes, as a String.
 */
package de.daltalix.lib.iomb.util.extensions

import java.io.PrintWriter
import java.io.StringWriter

internal fun Throwable.stackTraceToString(): String = StringWriter(256).use { stringWriter ->
    PrintWriter(stringWriter, false).use { printWriter ->
        printStackTrace(printWriter)
        // Flushing moves all buffered text into the StringWriter before it is read.
        printWriter.flush()
    }
    stringWriter.flush()
    stringWriter.toString()
}
