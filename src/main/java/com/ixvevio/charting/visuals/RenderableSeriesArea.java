/*
 * A package-private holder of the series-area rectangle. setLayoutBounds overwrites the rectangle,
 * and the width and height are read from it. Nothing is laid out or redrawn when it changes.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Rect;

/**
 * The rectangle of a surface that its renderable series are drawn into, as set by the layout
 * manager.
 */
final class RenderableSeriesArea implements IRenderableSeriesArea
{
	private final Rect layoutRect = new Rect();

	@Override
	public int getLayoutWidth()
	{
		return layoutRect.width();
	}

	@Override
	public int getLayoutHeight()
	{
		return layoutRect.height();
	}

	@Override
	public Rect getLayoutRect()
	{
		return layoutRect;
	}

	@Override
	public void setLayoutBounds(final int left, final int top, final int right, final int bottom)
	{
		layoutRect.set(left, top, right, bottom);
	}
}
