package de.daltalix.lib.iomb.util.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal fun <T : Any> Observable<T>.filterEqual(check: (T?, T) -> Boolean = { a, b -> a != b }): Observable<T> {
    return this.withPrevious()
        .filter { (prev, new) -> prev?.let { check(it, new) } ?: true }
        .map { it.second }
}

/**
 * take(1) lets a longer stream succeed with its first element; an empty stream errors.
 */
internal fun <T : Any> Observable<T>.firstOrError(): Single<T> = take(1).singleOrError()

internal fun <T : Any> Observable<T>.withPrevious(): Observable<Pair<T?, T>> {
    return scan(Pair<T?, T?>(null, null)) { pair, t -> pair.second to t } // emits Pair(previous, current)
        .skip(1) // drops the initial seed Pair(null, null)
        .map {
            // after the seed is skipped, every pair carries the current value
            @Suppress("UNCHECKED_CAST")
            it as Pair<T?, T>
        }
}
