/*
 * Tooltip view for fixed error bar series info, built on SeriesTooltipBase; its update hands the
 * info to a.a and then calls formatInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.support.v4.media.a;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.FixedErrorBarsSeriesInfo;

public class FixedErrorBarSeriesTooltip extends SeriesTooltipBase<FixedErrorBarsSeriesInfo>
{
    public FixedErrorBarSeriesTooltip(Context context, FixedErrorBarsSeriesInfo seriesInfo) {
        // The context and info go to SeriesTooltipBase, which holds them for updates.
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(FixedErrorBarsSeriesInfo info) {
        a.a(info);
        formatInfo(null);
    }

    protected void formatInfo(FixedErrorBarsSeriesInfo info) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        throw null;
    }
}
