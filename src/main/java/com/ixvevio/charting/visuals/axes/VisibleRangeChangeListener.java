/*
 * Receives an axis, its old and new visible ranges, and whether it is animating.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

public interface VisibleRangeChangeListener
{
	void onVisibleRangeChanged(IAxisCore axis, IRange oldVisibleRange, IRange newVisibleRange, boolean isAnimating);
}
