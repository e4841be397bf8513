/*
 * Base for series tooltips that are tied to one renderable series: update refreshes the shared
 * seriesInfo from a hit test and then lets the subclass rebuild its content in internalUpdate.
 * updateTooltip places the view at the stored hit point, and the overlay draws a small filled
 * circle there.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;

/**
 * The base class for Series Tooltip
 *
 */
public abstract class SeriesTooltipBase<T extends SeriesInfo<?>> extends SeriesTooltipCore<T> implements ISeriesTooltip
{
	private final IRenderableSeries renderableSeries;

	/**
	 * Reused for every overlay draw; its colour is set again on each call.
	 */
	private final Paint circlePaint = new Paint();
	private final float radius;

	protected SeriesTooltipBase(Context context, T seriesInfo)
	{
		super(context, seriesInfo);

		renderableSeries = (IRenderableSeries)seriesInfo.renderableSeries;
		// 5 dp converted to pixels, e.g. 10 px at a display density of 2.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
	}

	public boolean containsHitRenderableSeries(IRenderableSeries renderableSeries)
	{
		// Compares by reference, so an equal but distinct series instance does not match.
		return this.getRenderableSeries() == renderableSeries;
	}

	@Override
	public final T getSeriesInfo()
	{
		return seriesInfo;
	}

	@Override
	public final IRenderableSeries getRenderableSeries()
	{
		return renderableSeries;
	}

	@Override
	public final void onDrawTooltipOverlay(Canvas canvas)
	{
		onDrawTooltipOverlay(canvas, seriesInfo.hitPoint, seriesInfo.seriesIndex);
	}

	@Override
	public void update(HitTestInfo hitTestInfo, boolean bestMatch)
	{
		// The info is refreshed first so that internalUpdate formats the new hit values rather
		// than the previous ones.
		seriesInfo.update(hitTestInfo, bestMatch);
		internalUpdate(seriesInfo);
	}

	@Override
	public void updateTooltip(Action2<View, PointF> setTooltipLocation, PointF hitPoint)
	{
		setTooltipLocation.invoke(this, seriesInfo.hitPoint);

		// Copies the hit point into the caller's PointF instead of returning it.
		hitPoint.set(seriesInfo.hitPoint);
	}

	protected abstract void internalUpdate(T t);

	public void onDrawTooltipOverlay(Canvas canvas, PointF position, int color)
	{
		circlePaint.setColor(color);

		canvas.drawCircle(position.x, position.y, radius, circlePaint);
	}
}
