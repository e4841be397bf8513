/*
 * Holds the IAxisCore taken from a service container while attached, and checks that it is an
 * instance of the axis type given at construction. detach clears both the core and the attached
 * flag.
 */
package com.ixvevio.charting.numerics;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class AxisProviderBase<T extends IAxisCore> implements IAxisProviderBase {

    private final Class axisType;

    protected IAxisCore axisCore;

    private boolean attached;

    protected AxisProviderBase(Class axisType) {
        this.axisType = axisType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        IAxisCore core = (IAxisCore) services.getService(IAxisCore.class);

        // When the core is the same, including both being null, it returns early without changing
        // attached.
        if (this.axisCore == core) {
            return;
        }

        this.axisCore = (IAxisCore) Guard.checkInstanceOf(core, axisType);
        this.attached = true;
    }

    @Override
    public void detach() {
        this.axisCore = null;
        this.attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}
