/*
 * Contract for a boolean test on one value of type T.
 */
package com.ixvevio.core.common;

public interface Predicate<T> {

    boolean test(T t);
}
