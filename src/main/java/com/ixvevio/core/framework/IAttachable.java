/*
 * A lifecycle contract: attachTo receives services, detach releases them, and isAttached reports
 * which state holds.
 */
package com.ixvevio.core.framework;

import com.ixvevio.core.IServiceContainer;

/**
 * An element that can be attached to the services of a parent and detached from them again.
 */
public interface IAttachable {
    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();
}
