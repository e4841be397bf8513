/*
 * Tooltip for OHLC series. Text is the optional series name and then one line each for Open,
 * Highest, Lowest and Close, colored by seriesIndex.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.OhlcSeriesInfo;

public class OhlcSeriesTooltip extends SeriesTooltipBase<OhlcSeriesInfo>
{
    public OhlcSeriesTooltip(Context context, OhlcSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(OhlcSeriesInfo info) {
        // A SpannableStringBuilder is passed to setText as is, without conversion to a String.
        final SpannableStringBuilder text = new SpannableStringBuilder();

        // Without a name the text starts directly at the Open line.
        if(null != info.seriesName){
            text.append(info.seriesName).append("\n");
        }

        final CharSequence ys = info.getFormattedOpenValue();

        text.append("Open: ").append(ys).append("\n");

        final CharSequence yh = info.getFormattedHighValue();
        text.append("Highest: ").append(yh).append("\n");

        final CharSequence yl = info.getFormattedLowValue();
        text.append("Lowest: ").append(yl).append("\n");

                final CharSequence yc = info.getFormattedCloseValue();
        // The last line has no trailing newline, so no blank line follows Close.
        text.append("Close: ").append(yc);

        setText(text);

        // seriesIndex holds the series stroke color, as filled in by SeriesInfo.refreshFromSeries.
        setSeriesColor(info.seriesIndex);
    }
}
