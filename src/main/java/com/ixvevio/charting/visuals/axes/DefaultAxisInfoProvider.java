/*
 * Builds tooltips for the axis it is attached to. attachTo takes the IAxis from a service
 * container and detach drops it. createTooltip pairs a fresh AxisInfo with the tooltip returned by
 * newTooltip.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public class DefaultAxisInfoProvider implements IAxisInfoProvider {
    protected IAxis axis;

    @Override
    public final IAxisTooltip createTooltip(final Class<?> dataType) {
        final Context context = axis.getContext();
        final AxisInfo ai = createAxisInfo();
        Guard.checkNotNull(context, "context");
        return newTooltip(context, ai, dataType);
    }

    public AxisInfo createAxisInfo() {
        return new AxisInfo(axis);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        axis = (IAxis) services.getService(IAxis.class);
    }

    /**
     * The default ignores dataType; subclasses can return other tooltip types.
     */
    protected IAxisTooltip newTooltip(final Context context, final AxisInfo axisInfo, final Class<?> dataType) {
        return new AxisTooltip(context, axisInfo);
    }

    @Override
    public void detach() {
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }
}
