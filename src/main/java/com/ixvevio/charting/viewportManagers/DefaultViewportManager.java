/*
 * Viewport manager whose parent is looked up as an IIxveVioSurface; its axis-changed and
 * axis-loaded hooks do nothing, so only the base class's auto-range handling on range changes
 * takes effect.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxisCore;

public class DefaultViewportManager extends ViewportManagerBase<IIxveVioSurface>
{
    public DefaultViewportManager()
    {
        // The class is the key attachTo uses to fetch the parent from the services.
        super(IIxveVioSurface.class);
    }

    @Override
    protected void applyAxisChanged(IAxisCore axis) {

    }

    @Override
    protected void applyAxisLoaded(IAxisCore axis) {

    }
}
