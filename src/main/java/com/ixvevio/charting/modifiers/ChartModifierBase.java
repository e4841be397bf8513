/*
 * Holds the lifecycle shared by cartesian modifiers. The constructor registers the modifier in its
 * own service container; attachTo links that container to the parent services, caches the surface
 * and the motion event manager, and registers with the manager; detach undoes this in reverse. The
 * axis and modifier-surface getters all read the cached surface and return null while it is
 * absent.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * Base for cartesian modifiers: attaching registers the modifier for the surface's motion events
 * and detaching unregisters it. The modifier's own services hold it under IChartModifierCore, so
 * its behaviors find it there.
 */
public abstract class ChartModifierBase implements IChartModifier {
    /**
     * Owned by the modifier and attached or detached with it; TooltipModifierBase hands it to its
     * behaviors.
     */
    protected final AttachableServiceContainer services = new AttachableServiceContainer();

    private IIxveVioSurface parentSurface;
    private IMotionEventManager motionEventManager;
    private boolean isEnabled = true;
    private boolean receiveHandledEvents;

    protected ChartModifierBase() {
        // Registered under both interfaces so a lookup by either type can find this modifier.
        services.registerService(IChartModifierCore.class, this);
        services.registerService(IChartModifier.class, this);
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        services.attachTo(parentServices);
        // Cached because every surface and axis getter below depends on it; if the parent yields
        // null, those getters return null.
        parentSurface = (IIxveVioSurface) parentServices.getService(IIxveVioSurface.class);

        motionEventManager = (IMotionEventManager) parentServices.getService(IMotionEventManager.class);
        // Registration needs both the surface and the manager; if either is missing the modifier
        // is not registered.
        if (motionEventManager != null && parentSurface != null) {
            motionEventManager.register(parentSurface, this);
        }
    }

    @Override
    public void detach() {
        // Unregisters before clearing the references and detaching the container, the reverse of
        // attachTo.
        if (motionEventManager != null) {
            motionEventManager.unregister(this);
            motionEventManager = null;
        }
        parentSurface = null;
        services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        return parentSurface != null ? parentSurface.getModifierSurface() : null;
    }

    @Override
    public final IAxis getXAxis() {
        return parentSurface != null ? firstAxis(parentSurface.getXAxes()) : null;
    }

    @Override
    public final IAxis getYAxis() {
        return parentSurface != null ? firstAxis(parentSurface.getYAxes()) : null;
    }

    private static IAxis firstAxis(AxisCollection axes) {
        // Returns null for a missing or empty collection, so callers get null rather than an index
        // error.
        return axes != null && axes.size() > 0 ? axes.get(0) : null;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean receivesHandledEvents() {
        return receiveHandledEvents;
    }

    /**
     * Only stores the flag; receivesHandledEvents reports it.
     */
    public final void setReceiveHandledEvents(boolean receiveHandledEvents) {
        this.receiveHandledEvents = receiveHandledEvents;
    }

    @Override
    public String getName() {
        // Falls back to the runtime class's simple name, e.g. CursorModifier for a cursor
        // modifier.
        return getClass().getSimpleName();
    }

    @Override
    public void onGenericMotionEvent(ModifierTouchEventArgs args) {
    }
}
