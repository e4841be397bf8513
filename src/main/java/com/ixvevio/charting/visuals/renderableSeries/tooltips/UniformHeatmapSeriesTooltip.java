/*
 * Tooltip for uniform heatmap series whose update step passes the refreshed info straight to
 * formatInfo. That method is protected and not final, so a subclass can replace how the tooltip
 * content is built.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapSeriesInfo;

public class UniformHeatmapSeriesTooltip extends SeriesTooltipBase<UniformHeatmapSeriesInfo>
{
	protected UniformHeatmapSeriesTooltip()
	{
		super(null, null);
	}

	@Override
	protected void internalUpdate(UniformHeatmapSeriesInfo spanable)
	{
		formatInfo(spanable);
	}

	protected void formatInfo(UniformHeatmapSeriesInfo seriesInfo) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		throw null;
	}
}
