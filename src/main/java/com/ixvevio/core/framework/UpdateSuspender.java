/*
 * Reference-counted suspension token. Each new instance increments a shared count for its
 * suspendable, and each dispose calls decrementSuspend and then decrements that count. When the
 * count reaches zero, the entry is removed and resumeUpdates is called with the disposing token,
 * unless setResumeOnDispose(false) was used. For example, two suspenders on one target give a
 * count of 2: disposing one leaves 1 with no resume, and disposing the second reaches 0 and
 * resumes.
 */
package com.ixvevio.core.framework;

import java.util.HashMap;
import java.util.Map;

public final class UpdateSuspender extends DisposableBase implements IUpdateSuspender {
    private static final Object LOCK = new Object();
    /**
     * Shared by all instances and guarded by LOCK; keys are suspendables and values are their
     * counts of open suspenders.
     */
    private static final Map suspendCounts = new HashMap();
    private final ISuspendable suspendable;
    private boolean resumeOnDispose;

    public UpdateSuspender(final ISuspendable suspendable) {
        this.suspendable = suspendable;
        resumeOnDispose = true;
        synchronized (LOCK) {
            if (!suspendCounts.containsKey(suspendable)) {
                suspendCounts.put(suspendable, 0);
            }
            incrementSuspendCount(suspendable);
        }
    }

    private static void incrementSuspendCount(ISuspendable chartModifier) {
        suspendCounts.put(chartModifier, ((Integer) suspendCounts.get(chartModifier)).intValue() + 1);
    }

    private static int decrementSuspendCount(ISuspendable chartModifier) {
        final int newValue = ((Integer) suspendCounts.get(chartModifier)) - 1;
        suspendCounts.put(chartModifier, newValue);
        return newValue;
    }

    public static boolean isSuspended(ISuspendable chartModifier) {
        synchronized (LOCK) {
            Integer i = (Integer) suspendCounts.get(chartModifier);
            // A suspendable with no entry, or with a count of 0, is reported as not suspended.
            return i != null && i != 0;
        }
    }

    @Override
    public final void setResumeOnDispose(boolean value) {
        this.resumeOnDispose = value;
    }

    @Override
    public void dispose() {
        synchronized (LOCK) {
            suspendable.decrementSuspend();
            if (decrementSuspendCount(suspendable) == 0) {
                suspendCounts.remove(suspendable);

                if (resumeOnDispose) {
                    suspendable.resumeUpdates(this);
                }
            }
        }
    }
}
