/*
 * Decorator that passes every tooltip call to a wrapped tooltip but restyles it on each update:
 * transparent background and stroke, with text in a contrasting color. The text color is derived
 * from the background color of the ITooltipContainer that attachTo fetches from the service
 * container. So attachTo must run before update, and detach drops the container again.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.behaviors.ITooltipContainer;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.drawing.utility.ColorUtil;

public class CursorTooltipWrapper implements ISeriesTooltip
{
    private final ISeriesTooltip wrapped;

    /**
     * Null until attachTo and again after detach.
     */
    private ITooltipContainer tooltipContainer;

    public CursorTooltipWrapper(ISeriesTooltip wrapped){
        this.wrapped = wrapped;
    }

    @Override
    public final void applyThemeProvider(IThemeProvider themeProvider) {
        wrapped.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services){
        wrapped.attachTo(services);

        // Looked up after the wrapped tooltip attaches; update reads this container's background
        // color.
        tooltipContainer = (ITooltipContainer)services.getService(ITooltipContainer.class);
    }

    @Override
    public final void clear(){
        wrapped.clear();
    }

    @Override
    public void detach(){
        // The container reference is dropped before the wrapped tooltip detaches.
        tooltipContainer = null;

        wrapped.detach();
    }

    @Override
    public final IRenderableSeries getRenderableSeries(){
        return wrapped.getRenderableSeries();
    }

    @Override
    public final SeriesInfo getSeriesInfo(){
        return wrapped.getSeriesInfo();
    }

    @Override
    public final boolean isAttached(){
        return wrapped.isAttached();
    }

    @Override
    public final void onDrawTooltipOverlay(Canvas theCanvas){
        wrapped.onDrawTooltipOverlay(theCanvas);
    }

    @Override
    public final void placeInto(IViewContainer viewContainer){
        wrapped.placeInto(viewContainer);
    }

    @Override
    public final void removeFrom(IViewContainer viewContainer){
        wrapped.removeFrom(viewContainer);
    }

    /**
     * Not final and forwarded unchanged, but the next update replaces the background with
     * transparent.
     */
    @Override
    public void setTooltipBackgroundColor(int backgroundColor){
        wrapped.setTooltipBackgroundColor(backgroundColor);
    }

    @Override
    public void setTooltipStroke(int strokeColor){
        wrapped.setTooltipStroke(strokeColor);
    }

    @Override
    public void setTooltipTextColor(int textColor){
        wrapped.setTooltipTextColor(textColor);
    }

    /**
     * Colors are applied after the wrapped update, so they override whatever that update set. This
     * needs a prior attachTo, because tooltipContainer is dereferenced without a null check.
     */
    @Override
    public final void update(HitTestInfo hitTestInfo, boolean isHit){
        wrapped.update(hitTestInfo, isHit);

        wrapped.setTooltipBackgroundColor(Color.TRANSPARENT);
        wrapped.setTooltipStroke(Color.TRANSPARENT);
        // The text color is computed from the container background, not from the tooltip's own
        // background, which is transparent.
        wrapped.setTooltipTextColor(ColorUtil.contrastColor(tooltipContainer.getTooltipContainerBackgroundColor()));
    }

    @Override
    public final void updateTooltip(Action2 forEach, PointF point){
        wrapped.updateTooltip(forEach, point);
    }

    @Override
    public final View getView(){
        return wrapped.getView();
    }

    @Override
    public final Context getContext(){
        return wrapped.getContext();
    }

    @Override
    public final int getWidth(){
        return wrapped.getWidth();
    }

    @Override
    public final int getHeight(){
        return wrapped.getHeight();
    }

    @Override
    public final void invalidate(){
        wrapped.invalidate();
    }

    @Override
    public final void postInvalidate(){
        wrapped.postInvalidate();
    }

    @Override
    public final void requestLayout(){
        wrapped.requestLayout();
    }

    @Override
    public final void layout(int left, int top, int right, int bottom){
        wrapped.layout(left, top, right, bottom);
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams params){
        wrapped.setLayoutParams(params);
    }
}
