/*
 * Keeps the list of major-tick labels for an axis and rebuilds it on refresh from the tick
 * provider's major ticks, leaving the text itself to fillLabels in subclasses.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelProviderBase<T extends IAxisCore> extends AxisProviderBase<T> implements ILabelProvider {
    protected LabelProviderBase(Class axisType) {
        super(axisType);
    }

    /**
     * The same list instance is returned by getLabels, so callers see it cleared and refilled on
     * each refresh.
     */
    private final ArrayList labels = new ArrayList();

    /**
     * Produces no labels when there are no major ticks or the axis has labels turned off; the list
     * then stays empty.
     */
    protected boolean canBuildLabels(DoubleValues tickValues) {
        return tickValues.size() > 0 && axisCore.hasLabels();
    }

    @Override
    public final List getLabels() {
        return labels;
    }

    @Override
    public void refresh() {
        labels.clear();

        DoubleValues tickValues = axisCore.getTickProvider().getAxisTicks().getMajorTicks();

        if (canBuildLabels(tickValues)) {
            fillLabels(labels, tickValues);
        }
    }

    protected abstract void fillLabels(List targetList, DoubleValues tickValues);
}
