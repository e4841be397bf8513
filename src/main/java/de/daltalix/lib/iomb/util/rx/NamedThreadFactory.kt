/*
 * Names each new thread from a prefix and a counter that starts at 1.
 */
package de.daltalix.lib.iomb.util.rx

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

internal class NamedThreadFactory(private val threadPrefix: String) : ThreadFactory {

    private val counter = AtomicLong(1L)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable).apply {
            // A prefix such as "rx-%d" is used as a format pattern, giving rx-1 and rx-2; any
            // other prefix gets "-1", "-2" appended.
            name = if (threadPrefix.contains("%d")) {
                String.format(Locale.ROOT, threadPrefix, counter.getAndIncrement())
            } else {
                threadPrefix + "-" + counter.getAndIncrement()
            }
        }
    }

}
