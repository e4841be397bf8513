/*
 * Base for layout managers. attachTo keeps the service container and looks up the chart surface,
 * detach drops both, and layoutSurfaces gives the series area, both annotation layers and the
 * modifier surface one rectangle.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.IServiceContainer;

public abstract class LayoutManagerBase implements ILayoutManager {

    private boolean attached;

    protected IServiceContainer serviceContainer;
    protected IIxveVioSurface surface;

    public LayoutManagerBase() {

    }

    /**
     * All four surfaces get the same bounds; this requires attachTo to have found a surface.
     */
    protected final void layoutSurfaces(int l, int t, int r, int b) {
        surface.getRenderableSeriesArea().setLayoutBounds(l, t, r, b);
        surface.getAnnotationUnderlaySurface().setLayoutBounds(l, t, r, b);
        surface.getAnnotationOverlaySurface().setLayoutBounds(l, t, r, b);
        surface.getModifierSurface().setLayoutBounds(l, t, r, b);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        serviceContainer = services;
        // surface stays null if the container has no IIxveVioSurface service, yet attached is
        // still set to true.
        surface = (IIxveVioSurface) services.getService(IIxveVioSurface.class);
        attached = true;
    }

    @Override
    public void detach() {
        // After this, surface is null in subclasses, so DefaultLayoutManager selects no strategy.
        surface = null;
        serviceContainer = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}
