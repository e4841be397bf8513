/*
 * Pie tooltip view built on TooltipBase. It keeps its own attached flag, which is ignored by the
 * service container. Background and stroke colors go to a GradientDrawable using a fixed stroke
 * width, and the text color goes through setTextColor.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.drawable.GradientDrawable;

import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class PieSeriesTooltipBase<T extends PieSeriesInfo> extends TooltipBase implements ICleanable, ISeriesTooltipCore
{
    /**
     * Changed only by attachTo and detach.
     */
    private boolean attached;
    private int strokeWidth;
    private GradientDrawable segmentBackground;


    protected PieSeriesTooltipBase()
    {
        super(null);
    }

    @Override
    public void clear()
    {
        getSeriesInfo().clear();
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        // Services are not used; attaching only sets the flag.
        attached = true;
    }

    @Override
    public void detach()
    {
        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }

    protected final void setSegmentColor(int segmentColor)
    {
        // The background is the segment color passed to ColorUtil.scaleAlpha with 0.7, while the
        // stroke keeps the unmodified color.
        setTooltipBackgroundColor(ColorUtil.scaleAlpha(segmentColor, 0.7f));
        setTooltipStroke(segmentColor);
        throw null;
    }

    @Override
    public final void setTooltipBackgroundColor(int backgroundColor)
    {
        segmentBackground.setColor(backgroundColor);
    }

    @Override
    public final void setTooltipStroke(int strokeColor)
    {
        // Stroke width comes from the strokeWidth field; only the color changes per call.
        segmentBackground.setStroke(strokeWidth, strokeColor);
    }

    @Override
    public final void setTooltipTextColor(int textColor)
    {
        // The text color goes straight to the view text.
        setTextColor(textColor);
    }

    public final IPieRenderableSeries getRenderableSeries()
    {
        return null;
    }

    public final PieSeriesInfo getSeriesInfo()
    {
        return null;
    }
}
