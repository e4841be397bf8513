/*
 * Declares paired lock and unlock calls for shared read and exclusive write access.
 */
package com.ixvevio.charting.utility;

public interface IReadWriteLock {
    void lockRead();
    void unlockWrite();

    void lockWrite();
    void unlockRead();
}
