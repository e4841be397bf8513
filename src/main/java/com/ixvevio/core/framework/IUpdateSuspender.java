/*
 * Disposable suspension token with a flag that controls whether updates resume on dispose.
 */
package com.ixvevio.core.framework;

public interface IUpdateSuspender extends IDisposable {
    void setResumeOnDispose(boolean value);
}
