/*
 * Disposal contract that extends AutoCloseable, so implementers can be used in try-with-resources.
 */
package com.ixvevio.core.framework;

public interface IDisposable extends AutoCloseable {
    void dispose();
}
