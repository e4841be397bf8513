/*
 * Implements IReadWriteLock with one ReentrantReadWriteLock, so many threads may hold the read
 * lock together while the write lock is held by one thread alone.
 */
package com.ixvevio.charting.utility;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadWriteLock implements IReadWriteLock {

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @Override
    public void lockRead() {
        lock.readLock().lock();
    }

    @Override
    public void unlockWrite() {
        // Unlocking a lock the calling thread does not hold throws IllegalMonitorStateException.
        lock.writeLock().unlock();
    }

    @Override
    public void lockWrite() {
        lock.writeLock().lock();
    }

    @Override
    public void unlockRead() {
        lock.readLock().unlock();
    }
}
