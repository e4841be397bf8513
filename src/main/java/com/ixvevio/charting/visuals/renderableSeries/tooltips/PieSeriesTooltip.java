/*
 * Concrete pie tooltip, using the base class's behaviour for PieSeriesInfo unchanged.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;

public class PieSeriesTooltip extends PieSeriesTooltipBase<PieSeriesInfo> { }
