/*
 * Contract for a series tooltip: theming, hit-test updates and the core view and lifecycle calls,
 * plus access to the tooltip's series and hit info.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitTestInfoUpdatable;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;

public interface ISeriesTooltip extends IThemeable, IHitTestInfoUpdatable, ISeriesTooltipCore
{
    SeriesInfo getSeriesInfo();

    IRenderableSeries getRenderableSeries();

    void onDrawTooltipOverlay(Canvas theCanvas);

    /**
     * Calls forEach for each view making up the tooltip with that view's anchor point; a composite
     * tooltip can call it several times.
     */
    void updateTooltip(Action2<View, PointF> forEach, PointF point);
}
