package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAdornerProvider;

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
		setWillNotDraw(false);
	}

	@Override
	public final void c(final IAdornerProvider adornerProvider)
	{
		if (!adornerProviders.contains(adornerProvider))
			adornerProviders.add(adornerProvider);
		invalidate();
	}

	@Override
	public final void v(final IAdornerProvider adornerProvider)
	{
		adornerProviders.remove(adornerProvider);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		for (int i = 0, size = adornerProviders.size(); i < size; i++)
			adornerProviders.get(i).d(canvas);
	}

	@Override
	public final View getView()
	{
		return this;
	}
}
