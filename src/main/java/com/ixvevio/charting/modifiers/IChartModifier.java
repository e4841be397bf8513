/*
 * Adds surface and axis access to the core modifier contract; ChartModifierBase answers these from
 * the surface it caches on attach.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * A modifier of a cartesian surface, with access to the surface's axes.
 */
public interface IChartModifier extends IChartModifierCore {
    IIxveVioSurface getParentSurface();

    /**
     * The first X axis of the surface, or null when it has none.
     */
    IAxis getXAxis();

    IAxis getYAxis();
}
