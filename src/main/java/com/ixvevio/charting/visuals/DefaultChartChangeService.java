/*
 * Concrete change service that takes all of its behaviour from ChartChangeServiceBase and adds
 * nothing.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.visuals.changeListener.ChartChangeServiceBase;

public class DefaultChartChangeService extends ChartChangeServiceBase
{
}
