/*
 * Supplies a series' hit info and its tooltip. Subclasses create both through the two abstract
 * methods. getSeriesTooltip takes the series context and the current info, requires a non-null
 * context, and then delegates creation.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.TooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesProviderBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.utility.Guard;

public abstract class SeriesInfoProviderBase<TRenderableSeries extends IRenderableSeries, TSeriesInfo extends SeriesInfo<? extends TRenderableSeries>> extends RenderableSeriesProviderBase<TRenderableSeries> implements ISeriesInfoProvider
{
    protected SeriesInfoProviderBase(Class<?> rpdClass) {
        super(rpdClass);
    }

    public final SeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip(Class<?> seriesTooltipId) {
        final Context context = renderableSeries.getContext();

        // The info is fetched before the context check, so getSeriesInfoInternal runs even when
        // the context is null and the call then fails.
        final TSeriesInfo seriesInfo = getSeriesInfoInternal();

        Guard.checkNotNull(context, "context");

        return getSeriesTooltipInternal(context, seriesInfo, seriesTooltipId);
    }

    public final ISeriesTooltip getSeriesTooltip() {
        // Without an argument, the TooltipModifier class is used as the tooltip id.
        return getSeriesTooltip(TooltipModifier.class);
    }

    protected abstract ISeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo seriesInfo, Class<?> seriesTooltipId);

    protected abstract TSeriesInfo getSeriesInfoInternal();
}
