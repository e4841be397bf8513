/*
 * Supplies XY series info and XY tooltips for XY series, and wraps the tooltip only for the cursor
 * modifier. Subclasses can override getSeriesInfoInternal() to supply a different info type, as
 * the interpolating provider does.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.XySeriesTooltip;

public class DefaultXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, XySeriesInfo<? extends XyRenderableSeriesBase>>
{
    public DefaultXySeriesInfoProvider()
    {
        this(XyRenderableSeriesBase.class);
    }

    protected DefaultXySeriesInfoProvider(Class type)
    {
        super(type);
    }

    @Override
    protected XySeriesInfo<? extends XyRenderableSeriesBase> getSeriesInfoInternal()
    {
        // Builds the info around the provider's current renderableSeries field.
        return new XySeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, final XySeriesInfo<? extends XyRenderableSeriesBase> seriesInfo, Class<?> modifierType)
    {
        final XySeriesTooltip xySeriesTooltip = new XySeriesTooltip(context, seriesInfo);
        // Because of the exact-class check, a subclass of CursorModifier gets the unwrapped
        // tooltip.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(xySeriesTooltip) : xySeriesTooltip;
    }
}
