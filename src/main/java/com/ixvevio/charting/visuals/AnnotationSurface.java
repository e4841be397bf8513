/*
 * Holds annotation views and their labels as children. It stores the bounds the layout manager
 * assigns in a Rect and posts a layout request to the main thread, so the children are placed
 * again.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

/**
 * A layer above or below the series area holding annotation views and their labels; it takes the
 * bounds the layout manager gives it.
 */
public class AnnotationSurface extends CanvasViewContainer implements IAnnotationSurface
{
	private final Rect layoutRect = new Rect();
	/**
	 * One runnable is created up front and reused for every layout request.
	 */
	private final Runnable requestLayout = new Dispatcher.RequestLayoutRunnable(this);

	public AnnotationSurface(final Context context)
	{
		super(context);
		// Children may draw beyond the surface's edges, so labels near the border are not cut off.
		setClipChildren(false);
	}

	@Override
	public final void addLabel(final AnnotationLabel label)
	{
		safeAdd(label);
	}

	@Override
	public final void removeLabel(final AnnotationLabel label)
	{
		safeRemove(label);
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
		Dispatcher.runOnMainThread(requestLayout);
	}
}
