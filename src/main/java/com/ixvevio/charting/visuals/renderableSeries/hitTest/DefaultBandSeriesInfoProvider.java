/*
 * Builds tooltips for band series info and picks the tooltip type from the class of the modifier
 * that asks for it. The class is abstract and creates no info object itself. The no-argument
 * constructor binds it to FastBandRenderableSeries, and the protected constructor takes another
 * series class.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public abstract class DefaultBandSeriesInfoProvider extends SeriesInfoProviderBase<FastBandRenderableSeries, BandSeriesInfo>
{
    public DefaultBandSeriesInfoProvider()
    {
        this(FastBandRenderableSeries.class);
    }

    protected DefaultBandSeriesInfoProvider(Class type) {
        super(type);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, BandSeriesInfo seriesInfo, Class<?> modifierType)
    {
        // Classes are compared by identity, so a subclass of RolloverModifier or CursorModifier
        // falls through to the plain band tooltip.
        if(modifierType == RolloverModifier.class)
        {
            return new BandSeriesRolloverTooltip(context, seriesInfo);
        }
        else
        {
            final BandSeriesTooltip bandSeriesTooltip = new BandSeriesTooltip(context, seriesInfo);
            return modifierType == CursorModifier.class ? new CursorTooltipWrapper(bandSeriesTooltip) : bandSeriesTooltip;
        }
    }
}
