/*
 * Tooltip for HlSeriesInfo built on SeriesTooltipBase; its update hands the info to a.a and then
 * calls formatInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.support.v4.media.a;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.HlSeriesInfo;

public class HlSeriesTooltip extends SeriesTooltipBase<HlSeriesInfo<?>>
{
    protected HlSeriesTooltip() {
        // Passes no context and no series info to the base.
        super(null, null);
    }

    @Override
    protected void internalUpdate(HlSeriesInfo<?> info) {
        a.a(info);
        formatInfo(null);
    }

    protected void formatInfo(HlSeriesInfo info){
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        throw null;
    }
}
