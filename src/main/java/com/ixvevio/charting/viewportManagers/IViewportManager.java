/*
 * Contract for an attachable controller that receives axis notifications: a general change, a
 * range change, an old and new range pair with a flag for visible-range changes, and an axis load.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioController;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IViewportManager extends IIxveVioController, IAttachable
{
    void onAxisChanged(IAxisCore axis);
    void onAxisRangeChanged(IAxisCore axis);
    void onRangesChanged(IAxisCore axis, IRange range, IRange range1, boolean isVisibleRangeChanged);
    void onAxisLoaded(IAxisCore axis);
}
