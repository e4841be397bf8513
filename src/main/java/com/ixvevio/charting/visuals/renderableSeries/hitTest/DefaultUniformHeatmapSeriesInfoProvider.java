/*
 * Supplies series info and tooltips for uniform heatmap series. getSeriesInfoInternal wraps the
 * current renderableSeries in a new UniformHeatmapSeriesInfo. getSeriesTooltipInternal builds a
 * UniformHeatmapSeriesTooltip from that info and adds a CursorTooltipWrapper only when the
 * requesting modifier type is exactly CursorModifier.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.UniformHeatmapSeriesTooltip;

public class DefaultUniformHeatmapSeriesInfoProvider extends SeriesInfoProviderBase<FastUniformHeatmapRenderableSeries, UniformHeatmapSeriesInfo> {
    public DefaultUniformHeatmapSeriesInfoProvider() {
        this(FastUniformHeatmapRenderableSeries.class);
    }

    /**
     * Lets subclasses hand the series class they handle to the base provider.
     */
    protected DefaultUniformHeatmapSeriesInfoProvider(Class<FastUniformHeatmapRenderableSeries> type) {
        super(type);
    }

    @Override
    protected UniformHeatmapSeriesInfo getSeriesInfoInternal() {
        return new UniformHeatmapSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, UniformHeatmapSeriesInfo seriesInfo, Class<?> modifierType) {
        UniformHeatmapSeriesTooltip tooltip = new UniformHeatmapSeriesTooltip(context, seriesInfo);
        // This is an exact class comparison, so a subclass of CursorModifier gets the plain
        // tooltip.
        if (modifierType == CursorModifier.class) {
            return new CursorTooltipWrapper(tooltip);
        }
        return tooltip;
    }
}
