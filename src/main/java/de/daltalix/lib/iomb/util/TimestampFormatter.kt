/*
 * Holds a shared pattern of day.month.year, 24-hour time and zone offset.
 */
package de.daltalix.lib.iomb.util

import java.time.format.DateTimeFormatter

internal class TimestampFormatter {
    companion object {
        private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss Z")
    }
}
