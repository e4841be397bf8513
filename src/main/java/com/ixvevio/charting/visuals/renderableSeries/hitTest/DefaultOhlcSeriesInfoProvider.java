/*
 * Supplies OhlcSeriesInfo objects and OHLC tooltips for OHLC series. getSeriesInfoInternal()
 * builds the info around the provider's renderableSeries field, and getSeriesTooltipInternal()
 * wraps the tooltip when a cursor asks for it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.OhlcSeriesTooltip;

public class DefaultOhlcSeriesInfoProvider extends SeriesInfoProviderBase<OhlcRenderableSeriesBase, OhlcSeriesInfo>
{
    public DefaultOhlcSeriesInfoProvider()
    {
        // Defaults the accepted series class to OhlcRenderableSeriesBase, and subclasses can pass
        // a narrower class.
        this(OhlcRenderableSeriesBase.class);
    }

    protected DefaultOhlcSeriesInfoProvider(Class type)
    {
        super(type);
    }

    @Override
    protected OhlcSeriesInfo getSeriesInfoInternal()
    {
        return new OhlcSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, final OhlcSeriesInfo seriesInfo, Class<?> modifierType)
    {
        final OhlcSeriesTooltip ohlcSeriesTooltip = new OhlcSeriesTooltip(context, seriesInfo);
        // Only CursorModifier, matched by its exact class, gets the CursorTooltipWrapper, and
        // every other modifier gets the plain tooltip.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(ohlcSeriesTooltip) : ohlcSeriesTooltip;
    }
}
