/*
 * Contract for objects whose updates can be suspended and later resumed through an
 * IUpdateSuspender token.
 */
package com.ixvevio.core.framework;

public interface ISuspendable {
    IUpdateSuspender suspendUpdates();
    void resumeUpdates(IUpdateSuspender suspender);
    void decrementSuspend();
}
