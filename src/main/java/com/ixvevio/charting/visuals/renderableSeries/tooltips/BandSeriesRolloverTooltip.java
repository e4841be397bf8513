/*
 * Rollover tooltip that shows one band as two BandSeriesTooltip views sharing a single
 * BandSeriesInfo. The upper view takes its color from seriesIndex and the lower from penColor.
 * Nearly every call is passed to both views, but the upper one alone answers view queries and
 * receives layout. Drawing and updateTooltip place the upper view at hitPoint and the lower at
 * secondPoint.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class BandSeriesRolloverTooltip implements ISeriesTooltip
{
    /**
     * Shared by both child tooltips, so an update or clear affects both.
     */
    private final BandSeriesInfo seriesInfo;
    private final BandSeriesTooltip lowerTooltip;
    private final BandSeriesTooltip upperTooltip;

    /**
     * Tracked here rather than asked of the children; set and reset only by attachTo and detach.
     */
    private boolean attached;

    public BandSeriesRolloverTooltip(Context context, BandSeriesInfo seriesInfo) {
        this.seriesInfo = seriesInfo;
        // Both children are built with the same info and differ only in their color selector.
        this.upperTooltip = new BandSeriesTooltip(context, seriesInfo, BandSeriesTooltip.upperSelector);
        this.lowerTooltip = new BandSeriesTooltip(context, seriesInfo, BandSeriesTooltip.lowerSelector);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        this.upperTooltip.applyThemeProvider(themeProvider);
        this.lowerTooltip.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        upperTooltip.attachTo(services);
        lowerTooltip.attachTo(services);

        // Set after both children have attached.
        attached = true;
    }

    @Override
    public final void clear() {
        // Clears only the shared info; the child views are left as they are.
        seriesInfo.clear();
    }

    @Override
    public void detach() {
        upperTooltip.detach();
        lowerTooltip.detach();

        attached = false;
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return seriesInfo.getRenderableSeries();
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void onDrawTooltipOverlay(Canvas canvas) {
        // The upper tooltip is drawn at the primary hit point with the seriesIndex color, the
        // lower one at secondPoint with penColor.
        upperTooltip.onDrawTooltipOverlay(canvas, seriesInfo.hitPoint, seriesInfo.seriesIndex);
        lowerTooltip.onDrawTooltipOverlay(canvas, seriesInfo.secondPoint, seriesInfo.penColor);
    }

    @Override
    public void placeInto(IViewContainer viewContainer) {
        upperTooltip.placeInto(viewContainer);
        lowerTooltip.placeInto(viewContainer);
    }

    @Override
    public void removeFrom(IViewContainer viewContainer) {
        upperTooltip.removeFrom(viewContainer);
        lowerTooltip.removeFrom(viewContainer);
    }

    @Override
    public void setTooltipBackgroundColor(int backgroundColor) {
        upperTooltip.setTooltipBackgroundColor(backgroundColor);
        lowerTooltip.setTooltipBackgroundColor(backgroundColor);
    }

    @Override
    public void setTooltipStroke(int strokeColor) {
        upperTooltip.setTooltipStroke(strokeColor);
        lowerTooltip.setTooltipStroke(strokeColor);
    }

    @Override
    public void setTooltipTextColor(int textColor) {
        upperTooltip.setTooltipTextColor(textColor);
        lowerTooltip.setTooltipTextColor(textColor);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean isHit) {
        // Both children update from the same hit, each rendering the shared info.
        upperTooltip.update(hitTestInfo, isHit);
        lowerTooltip.update(hitTestInfo, isHit);
    }

    @Override
    public void updateTooltip(Action2 forEach, PointF point) {
        // The callback runs once per child, each paired with its own point, so the point argument
        // is not used.
        forEach.invoke(upperTooltip, seriesInfo.hitPoint);
        forEach.invoke(lowerTooltip, seriesInfo.secondPoint);
    }

    /**
     * The view members answer for the upper tooltip; invalidation and layout requests go to both.
     */
    @Override
    public View getView() {
        return upperTooltip;
    }

    @Override
    public Context getContext() {
        return upperTooltip.getContext();
    }

    @Override
    public int getWidth() {
        return upperTooltip.getWidth();
    }

    @Override
    public int getHeight() {
        return upperTooltip.getHeight();
    }

    @Override
    public void invalidate() {
        upperTooltip.invalidate();
        lowerTooltip.invalidate();
    }

    @Override
    public void postInvalidate() {
        upperTooltip.postInvalidate();
        lowerTooltip.postInvalidate();
    }

    @Override
    public void requestLayout() {
        upperTooltip.requestLayout();
        lowerTooltip.requestLayout();
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        // Only the upper view is laid out, matching getView.
        upperTooltip.layout(left, top, right, bottom);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        upperTooltip.setLayoutParams(params);
    }
}
