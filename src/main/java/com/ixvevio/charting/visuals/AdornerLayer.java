/*
 * A view that keeps a list of adorner providers and lets them paint onto its canvas, in the order
 * they were added, each time it draws. Adding or removing a provider redraws the layer. Bounds and
 * points are translated relative to another hit-testable element through ViewUtil.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAdornerProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ViewUtil;

import java.util.ArrayList;

/**
 * Transparent view over the series area on which the adorner providers (selected annotations)
 * draw their adorners.
 */
public class AdornerLayer extends View implements IAdornerLayer
{
	private final ArrayList<IAdornerProvider> adornerProviders = new ArrayList<IAdornerProvider>();

	public AdornerLayer(final Context context)
	{
		super(context);
		// Ensures onDraw runs, so the providers' adorners get painted.
		setWillNotDraw(false);
	}

	@Override
	public final void addAdornerProvider(final IAdornerProvider adornerProvider)
	{
		// Duplicates are ignored, so a provider draws at most once per pass. The layer is redrawn
		// even when nothing was added.
		if (!adornerProviders.contains(adornerProvider))
			adornerProviders.add(adornerProvider);
		invalidate();
	}

	@Override
	public final void removeAdornerProvider(final IAdornerProvider adornerProvider)
	{
		adornerProviders.remove(adornerProvider);
		invalidate();
	}

	@Override
	public final boolean getBoundsRelativeTo(final RectF bounds, final IHitTestable relativeTo)
	{
		return ViewUtil.getRelativeRectFTo(this, relativeTo, bounds);
	}

	@Override
	public final boolean translatePoint(final PointF point, final IHitTestable relativeTo)
	{
		return ViewUtil.offsetPointRelativeToTestable(this, point, relativeTo);
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		// An indexed loop in insertion order, so later providers paint over earlier ones.
		for (int i = 0, size = adornerProviders.size(); i < size; i++)
			adornerProviders.get(i).drawAdorner(canvas);
	}

	@Override
	public final View getView()
	{
		return this;
	}
}
