/*
 * Gives every child a fixed size through exact measure specs. The group takes the size its parent
 * offers. Layoutable children get exactly the size and position of their layout rectangle, and
 * other children are stretched over the whole group. Layout rectangles must be filled in before a
 * measure pass, because an empty rectangle yields a child of zero size.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.layoutManagers.ILayoutable;

/**
 * View group whose children are placed by a layout manager: a child that is {@link ILayoutable}
 * is measured and laid out at its layout rectangle, any other child fills the group.
 */
public abstract class LayoutableViewGroup extends ViewGroup
{
	public LayoutableViewGroup(final Context context)
	{
		super(context);
	}

	public LayoutableViewGroup(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LayoutableViewGroup(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// getDefaultSize takes the spec size under AT_MOST and EXACTLY and the suggested minimum
		// under UNSPECIFIED.
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		for (int i = 0, count = getChildCount(); i < count; i++)
		{
			final View child = getChildAt(i);
			if (child instanceof ILayoutable)
			{
				final Rect rect = ((ILayoutable) child).getLayoutRect();
				child.measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
			}
			else
			{
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		for (int i = 0, count = getChildCount(); i < count; i++)
		{
			final View child = getChildAt(i);
			if (child instanceof ILayoutable)
			{
				final Rect rect = ((ILayoutable) child).getLayoutRect();
				// Layout rectangles are read in the group's own coordinates, the same space as the
				// 0, 0 origin used for the other children.
				child.layout(rect.left, rect.top, rect.right, rect.bottom);
			}
			else
			{
				child.layout(0, 0, r - l, b - t);
			}
		}
	}
}
