/*
 * Single callback that receives a ResizedMessage when the chart's size changes.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.utility.ResizedMessage;

public interface IChartResizeListener
{
	void onChartResized(ResizedMessage message);
}
