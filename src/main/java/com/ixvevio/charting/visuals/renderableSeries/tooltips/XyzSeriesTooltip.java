/*
 * Tooltip for XYZ series; each update hands the info to formatInfo, a protected, overridable hook
 * in which the tooltip content is built.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.XyzSeriesInfo;

public class XyzSeriesTooltip extends SeriesTooltipBase<XyzSeriesInfo<?>>
{
	protected XyzSeriesTooltip()
	{
		super(null, null);
	}

	@Override
	protected void internalUpdate(XyzSeriesInfo<?> spanable)
	{
		formatInfo(spanable);
	}

	protected void formatInfo(XyzSeriesInfo<?> seriesInfo) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		throw null;
	}
}
