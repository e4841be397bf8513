/*
 * Tooltip for band series. It writes the optional series name and then the two Y values, smaller
 * first, and takes its color from a pluggable selector. The two shared selectors pick seriesIndex
 * or penColor, which is how the rollover variant colors its upper and lower views differently.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;
import com.ixvevio.core.utility.ComparableUtil;

public class BandSeriesTooltip extends SeriesTooltipBase<BandSeriesInfo>
{
    /**
     * Chooses which color from the info is applied to the tooltip.
     */
    public interface BandSeriesColorSelector{
        int selectColor(BandSeriesInfo seriesInfo);
    }

    public static final BandSeriesColorSelector upperSelector = new BandSeriesColorSelector() {
        @Override
        public int selectColor(BandSeriesInfo seriesInfo) {
            return seriesInfo.seriesIndex;
        }
    };

    public static final BandSeriesColorSelector lowerSelector = new BandSeriesColorSelector() {
        @Override
        public int selectColor(BandSeriesInfo seriesInfo) {
            return seriesInfo.penColor;
        }
    };

    private final BandSeriesColorSelector colorSelector;

    public BandSeriesTooltip(Context context, BandSeriesInfo seriesInfo) {
        // Defaults to the seriesIndex color.
        this(context, seriesInfo, upperSelector);
    }

    public BandSeriesTooltip(Context context, BandSeriesInfo seriesInfo, BandSeriesColorSelector colorSelector) {
        super(context, seriesInfo);

        this.colorSelector = colorSelector;
    }

    @Override
    protected void internalUpdate(BandSeriesInfo info) {
        final StringBuilder text = new StringBuilder();
        // The name line is left out when the series has no name.
        if (null != info.seriesName) {
            text.append(info.seriesName).append("\n");
        }


        final CharSequence boldText1; final CharSequence boldText2;

        // When y1 is at least y2, y2 is printed first, so the smaller value is always the first
        // line; e.g. name Band with y1=5 and y2=3 gives the lines Band, 3, 5.
        if (ComparableUtil.compare(info.y1Value, info.y2Value) >= 0) {
            boldText1 = info.getFormattedY2Value();
            boldText2 = info.getFormattedY1Value();
        }
        else{
            boldText1 = info.getFormattedY1Value();
            boldText2 = info.getFormattedY2Value();
        }

        text.append(boldText1).append("\n").append(boldText2);

        setText(text.toString());
        // The color is chosen after the text is set, from the same info.
        setSeriesColor(colorSelector.selectColor(info));
    }
}
