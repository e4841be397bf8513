package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IPathColor;

/**
 * Supplies separate path colors for rising and falling candles.
 */
public interface ICandlestickDynamicPathColorProvider extends IDynamicPathColorProvider
{
	/**
	 * Gets the up PathColor
	 */
	IPathColor getUpPathColor();

	/**
	 * Gets the down PathColor
	 */
	IPathColor getDownPathColor();
}
