/*
 * Service container that can be chained under a parent container. Lookups check its own
 * registrations first and, while attached, fall back to the parent. attachTo sets the parent and
 * detach clears it; isAttached reports which state currently holds.
 */
package com.ixvevio.core;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public final class AttachableServiceContainer extends ServiceContainer implements IAttachable {
    private IServiceContainer parent;
    private boolean attached;

    @Override
    public void attachTo(IServiceContainer parent) {
        Guard.checkNotNull(parent, "IServiceContainer should be not null");
        this.parent = parent;
        this.attached = true;
    }

    @Override
    public Object getService(Class type) {
        Object contract = super.getService(type);
        // A null local result is passed on to the parent only while attached, so a service
        // registered locally as null is also looked up in the parent.
        return contract == null && attached ? this.parent.getService(type) : contract;
    }

    @Override
    public void detach() {
        this.parent = null;
        this.attached = false;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }
}
