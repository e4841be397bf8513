/*
 * Stores the bounds set by the layout manager and posts a layout request each time they change,
 * reusing one runnable. The layout width and height come from that stored rectangle.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

/**
 * The layer above the series area that holds the views of chart modifiers; it takes the bounds
 * the layout manager gives it.
 */
public class ChartModifierSurface extends CanvasViewContainer implements IChartModifierSurface
{
	private final Rect layoutRect = new Rect();
	private final Runnable requestLayout = new Dispatcher.RequestLayoutRunnable(this);

	public ChartModifierSurface(final Context context)
	{
		super(context);
	}

	@Override
	public final int getLayoutWidth()
	{
		return layoutRect.width();
	}

	@Override
	public final int getLayoutHeight()
	{
		return layoutRect.height();
	}

	@Override
	public final Rect getLayoutRect()
	{
		return layoutRect;
	}

	@Override
	public void setLayoutBounds(final int left, final int top, final int right, final int bottom)
	{
		layoutRect.set(left, top, right, bottom);
		// The request goes through the main thread, where Android view layout takes place.
		Dispatcher.runOnMainThread(requestLayout);
	}
}
