/*
 * Attachable contract for laying out a chart within a given size, and for registering and
 * unregistering its axes.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IAttachable;

public interface ILayoutManager extends IAttachable {
    Size layoutChart(int availableWidth, int availableHeight);

    void addAxis(IAxis axis, boolean inSurfaceArea);

    void removeAxis(IAxis axis);
}
