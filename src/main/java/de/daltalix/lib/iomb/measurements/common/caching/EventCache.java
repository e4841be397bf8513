package de.daltalix.lib.iomb.measurements.common.caching;

import de.daltalix.lib.iomb.measurements.common.processor.EventProcessor;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * A Cache for measurement domain objects.
 */
public interface EventCache<ProcessedEventT extends EventProcessor.ProcessedEvent> {

    /**
     * [EventCache] state.
     */
    interface State<ProcessedEventT extends EventProcessor.ProcessedEvent> {

    }

    /**
     * Provides [Observable] of [State] objects to observe it's state-changes.
     *
     * @return [EventCache.State] wrapped in a [Observable]
     */
    Observable<State<ProcessedEventT>> observe();

    /**
     * Adds measurement objects to the cache
     *
     * @param list List of events to store
     * @return [Completable] which completes after the store operation was finished.
     */
    Completable save(List<ProcessedEventT> list);

    /**
     * Submits the given events.
     *
     * @param list List of events
     * @return [Single] with the result of the operation.
     */
    Single<Integer> submit(List<ProcessedEventT> list);

    /**
     * Drains entries from the cache.
     *
     * @param limit amount of entries to drain from the cache
     * @return [Single] with the result of the drain operation.
     */
    Single<Integer> drain(int limit, int minAmount);

    /**
     * Releases the cache.
     *
     * @return [Completable] which completes after the release operation was finished.
     */
    Completable release();

    /**
     * Static helper that supplies default arguments to drain.
     */
    abstract class DefaultImpls {
        /**
         * Calls [EventCache.drain], using -1 for each argument whose bit is set in the mask.
         */
        public static Single drainWithDefaults(EventCache cache, int limit, int minAmount, int defaultsMask, Object superCall) {
            // A non-null superCall is always rejected, so this helper can never forward to an
            // overridden super implementation.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: drain");
            }
            // Bit 1 replaces limit with -1 and bit 2 replaces minAmount with -1. For example, mask
            // 3 calls drain(-1, -1), and mask 2 calls drain(limit, -1).
            return cache.drain((defaultsMask & 1) != 0 ? -1 : limit, (defaultsMask & 2) != 0 ? -1 : minAmount);
        }
    }

}
