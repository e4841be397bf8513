/*
 * Tooltip for XY series whose text is the series name, when there is one, on its own line,
 * followed by the Y label.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;

public class XySeriesTooltip extends SeriesTooltipBase<XySeriesInfo<?>>
{
	public XySeriesTooltip(Context context, XySeriesInfo<?> seriesInfo)
	{
		super(context, seriesInfo);
	}

	@Override
	protected void internalUpdate(XySeriesInfo<?> seriesInfo)
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		String name = seriesInfo.seriesName;
		// A null name adds nothing, so the tooltip shows only the Y label with no leading blank
		// line.
		if (name != null)
		{
			ssb.append(name);
			ssb.append("\n");
		}

		ssb.append(seriesInfo.getYLabel());
		setText(ssb);

		setSeriesColor(seriesInfo.seriesIndex);
	}
}
