/*
 * Contract for producing a new value of type T on each create call.
 */
package com.ixvevio.core.common;

public interface Factory<T> {

    T create();
}
