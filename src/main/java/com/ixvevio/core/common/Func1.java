/*
 * Function contract mapping one argument to a result of another type.
 */
package com.ixvevio.core.common;

public interface Func1<T, TResult> {

    TResult apply(T t);
}
