/*
 * Supplies series info and tooltips for fixed error bar series. getSeriesInfoInternal wraps the
 * current renderableSeries in a new FixedErrorBarsSeriesInfo. getSeriesTooltipInternal builds a
 * FixedErrorBarSeriesTooltip from that info and adds a CursorTooltipWrapper only when the
 * requesting modifier type is exactly CursorModifier.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.FixedErrorBarSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultFixedErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastFixedErrorBarsRenderableSeries, FixedErrorBarsSeriesInfo> {

    public DefaultFixedErrorBarsSeriesInfoProvider() {
        this(FastFixedErrorBarsRenderableSeries.class);
    }

    /**
     * Lets subclasses hand the series class they handle to the base provider.
     */
    protected DefaultFixedErrorBarsSeriesInfoProvider(Class<FastFixedErrorBarsRenderableSeries> type) {
        super(type);
    }

    @Override
    protected FixedErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new FixedErrorBarsSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, FixedErrorBarsSeriesInfo seriesInfo, Class<?> modifierType) {
        FixedErrorBarSeriesTooltip seriesTooltip = new FixedErrorBarSeriesTooltip(context, seriesInfo);
        // This is an exact class comparison, so a subclass of CursorModifier gets the unwrapped
        // tooltip.
        if (modifierType == CursorModifier.class) {
            return new CursorTooltipWrapper(seriesTooltip);
        }
        return seriesTooltip;
    }
}
