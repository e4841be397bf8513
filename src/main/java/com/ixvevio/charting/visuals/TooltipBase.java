/*
 * TextView base for tooltips that acts as its own view and adds or removes itself through a
 * container's safeAdd and safeRemove. Text and styling are left to subclasses.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.core.framework.IViewContainer;

public abstract class TooltipBase extends TextView implements ITooltip
{
	// Constructors
	public TooltipBase(final Context context)
	{
		super(context);
	}

	// Public Methods
	@Override
	public final View getView()
	{
		return this;
	}

	@Override
	public void placeInto(final IViewContainer container)
	{
		container.safeAdd(this);
	}

	@Override
	public void removeFrom(final IViewContainer container)
	{
		container.safeRemove(this);
	}
}
