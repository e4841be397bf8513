/*
 * Groups the tooltips of one slice with the point the slice stands at. The tooltip collection is
 * built on the factory that maps a series to its tooltip, and a theme change is passed on to each
 * tooltip it holds.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ProjectionCollection;

/**
 * One vertical slice through the series: a tooltip per source series and the point the slice
 * stands at.
 */
public class Slice {
    public final ProjectionCollection<ISeriesTooltip, IRenderableSeries> tooltips;
    /**
     * Final and allocated once, so callers change its coordinates in place rather than replacing
     * it.
     */
    public final PointF point = new PointF();

    public Slice(Func1<IRenderableSeries, ISeriesTooltip> tooltipFactory) {
        tooltips = new ProjectionCollection<>(tooltipFactory);
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
        for (ISeriesTooltip tooltip : tooltips) {
            tooltip.applyThemeProvider(themeProvider);
        }
    }
}
