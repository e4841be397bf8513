/*
 * Abstract base for palette providers bound to a given series type. It combines the
 * series-provider base with IPaletteProvider and shares one fully transparent white colour
 * constant with its subclasses.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesProviderBase;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class PaletteProviderBase<T extends IRenderableSeries> extends RenderableSeriesProviderBase<T> implements IPaletteProvider {
    public static final int TRANSPARENT_WHITE;

    static {
        // Alpha 0 makes the colour invisible whatever its RGB channels.
        TRANSPARENT_WHITE = ColorUtil.argb(0, 255, 255, 255);
    }

    protected PaletteProviderBase() {
        // Passes null to the base constructor, so no value for it is supplied at construction.
        super(null);
    }
}
