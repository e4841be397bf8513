/*
 * Wraps a fixed-size thread pool as an RxJava Scheduler, naming its threads through
 * NamedThreadFactory when a prefix is given.
 */
package de.daltalix.lib.iomb.util.rx

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

internal object SchedulersCustom {

    fun createScheduler(threadCount: Int, threadPrefix: String?): Scheduler {
        // A null prefix falls back to the default thread factory's names.
        val executor = threadPrefix?.let { Executors.newFixedThreadPool(threadCount, NamedThreadFactory(threadPrefix)) }
            ?: Executors.newFixedThreadPool(threadCount)
        return Schedulers.from(executor)
    }

}
