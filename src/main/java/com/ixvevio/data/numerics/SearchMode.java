/*
 * Four search modes, each with a fixed int code from 1 to 4 that getValue returns.
 */
package com.ixvevio.data.numerics;

public enum SearchMode {
    Exact(1), Nearest(2), RoundDown(3), RoundUp(4);

    private final int value;

    SearchMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
