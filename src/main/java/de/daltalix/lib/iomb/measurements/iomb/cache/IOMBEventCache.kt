/*
 * Keeps processed events in an in-memory concurrent queue and pushes a copy of it to observers
 * after save and drain. save and submit append events, drain removes them from the head, peekMax
 * empties the whole queue into a list, and confirm removes given events. peekMax and confirm
 * publish no new copy, so observers see those changes only at the next save or drain.
 */
package de.daltalix.lib.iomb.measurements.iomb.cache

import de.daltalix.lib.iomb.measurements.common.caching.EventCache
import de.daltalix.lib.iomb.measurements.common.processor.StandardProcessedEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentLinkedQueue

internal class IOMBEventCache : EventCache<StandardProcessedEvent> {
    /**
     * Seeded with an empty list so a new observer gets a State at once, even before any save.
     */
    private val eventSubject = BehaviorSubject.createDefault(
        emptyList<StandardProcessedEvent>()
    )
    private var eventQueue = ConcurrentLinkedQueue<StandardProcessedEvent>()

    override fun save(events: List<StandardProcessedEvent>): Completable {
        return Completable.fromCallable {
            eventQueue.addAll(events)
            // Subscribers get the whole queue, as the state's inQueue.
            eventSubject.onNext(eventQueue.toList())
            true
        }
    }

    override fun observe(): Observable<EventCache.State<StandardProcessedEvent>> = eventSubject.map { State(inQueue = it) }

    /**
     * The reported count is list.size, duplicates included.
     */
    override fun submit(list: List<StandardProcessedEvent>): Single<Int> = save(list).toSingleDefault(list.size)

    // A limit or minimum of -1 (the defaults) means none; returns how many events were dropped.
    override fun drain(limit: Int, minAmount: Int): Single<Int> = Single.fromCallable {
        var drained = 0
        // Example: with 5 queued, limit 3 and minAmount 4, three events are polled and 3 is
        // returned; with only 3 queued, 0 is returned but a copy is still published.
        if (eventQueue.size >= minAmount) {
            // The limit is checked before poll, so no extra event is removed once the limit is
            // reached.
            while ((limit < 0 || drained < limit) && eventQueue.poll() != null) drained++
        }
        eventSubject.onNext(eventQueue.toList())
        drained
    }

    // The limits are ignored; every queued event is handed out at once.
    fun peekMax(allowedBytes: Int, allowedEvents: Int): Single<List<StandardProcessedEvent>> {
        val result = mutableListOf<StandardProcessedEvent>()
        eventQueue.apply {
            while (peek() != null) {
                result.add(poll()!!)
            }
        }
        return Single.just(result)
    }

    fun confirm(processed: List<StandardProcessedEvent>): Single<EventCache.State<StandardProcessedEvent>> {
        // remove matches by equals and drops one occurrence for each listed event.
        processed.forEach { eventQueue.remove(it) }
        return Single.just(State())
    }

    override fun release(): Completable {
        return Completable.complete()
    }

    data class State(
        val inQueue: List<StandardProcessedEvent> = emptyList(),
        val inDispatch: List<StandardProcessedEvent> = emptyList(),
    ) : EventCache.State<StandardProcessedEvent>
}
