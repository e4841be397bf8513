/*
 * Attachable factory that creates axis tooltips for a given data type.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;

public interface IAxisInfoProvider extends IAttachable {
    IAxisTooltip createTooltip(final Class<?> dataType);
}
