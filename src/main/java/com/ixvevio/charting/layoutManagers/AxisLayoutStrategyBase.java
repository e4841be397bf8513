/*
 * Holds the axis list that each concrete strategy measures and arranges, in the order the axes
 * were added.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.ListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisLayoutStrategyBase implements IAxisLayoutStrategy {

    protected final List axes;

    public AxisLayoutStrategyBase() {
        axes = new ArrayList();
    }

    @Override
    public void addAxis(IAxis axis) {
        ListUtil.addUnique(axes, axis);
    }

    @Override
    public void removeAxis(IAxis axis) {
        // Removing an axis that is not in the list leaves the list unchanged.
        axes.remove(axis);
    }
}
