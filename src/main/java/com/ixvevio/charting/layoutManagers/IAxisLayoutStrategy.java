/*
 * Contract for one side's axis stack: measure writes its sizes into a shared ChartLayoutState, and
 * arrange places its axes inside the given rectangle.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

public interface IAxisLayoutStrategy {

    void arrange(int left, int top, int right, int bottom);

    void measure(int availableWidth, int availableHeight, ChartLayoutState outLayoutState);

    void addAxis(IAxis axis);

    void removeAxis(IAxis axis);
}
