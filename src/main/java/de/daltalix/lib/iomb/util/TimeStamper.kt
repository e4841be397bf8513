/*
 * Supplies the current Instant from the system clock through now.
 */
package de.daltalix.lib.iomb.util

import java.time.Instant

internal class TimeStamper {

    fun now(): Instant = Instant.now()

}
