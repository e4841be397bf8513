/*
 * Declares one reset method, clear, taking and returning nothing.
 */
package com.ixvevio.core.framework;

/**
 * An object that can be reset to its empty state, e.g. before it goes back into a pool.
 */
public interface ICleanable {
    void clear();
}
