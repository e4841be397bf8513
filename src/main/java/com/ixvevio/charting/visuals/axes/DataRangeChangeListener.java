/*
 * Callback that receives the axis whose data range has changed.
 */
package com.ixvevio.charting.visuals.axes;

public interface DataRangeChangeListener
{
	void onDataRangeChanged(IAxisCore axis);
}
