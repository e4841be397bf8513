/*
 * The type parameter appears in no method signature; both lists come back raw.
 */
package com.ixvevio.data.model;

/**
 * Creates the plain and the smart list for one element type.
 */
interface TypedListFactory<T extends Comparable<T>> {
    ISciList createList(int initialCapacity);

    ISmartList createSmartList(int initialCapacity);
}
