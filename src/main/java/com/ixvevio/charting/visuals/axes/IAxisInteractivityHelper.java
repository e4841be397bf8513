/*
 * Operations on an axis range: clipping by another range, panning by a delta, zooming in or out by
 * a factor, and setting min and max.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.data.model.IRange;

public interface IAxisInteractivityHelper {
    void clipRange(IRange range, IRange clipBy, ClipMode clipMode);

    void panRange(IRange range, float delta);

    void zoomIn(IRange range, float zoomFactor);

    void setRange(IRange range, double min, double max);

    void zoomOut(IRange range, float zoomFactor);
}
