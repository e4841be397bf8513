/*
 * Base tooltip view that owns a GradientDrawable background, padding and stroke width fixed in dp
 * at construction, and the shared seriesInfo. setSeriesColor sets background, border and text
 * colours together, while attachTo and detach only toggle the flag that isAttached reads.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfoCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class SeriesTooltipCore<T extends SeriesInfoCore> extends TooltipBase implements IThemeable, ISeriesTooltipCore, IAttachable, ICleanable
{
	private final GradientDrawable backgroundDrawable = new GradientDrawable();
	private final int strokeWidth;

	protected final T seriesInfo;

	private boolean attached;

	protected SeriesTooltipCore(Context context, T seriesInfo)
	{
		super(context);
		
		this.seriesInfo = seriesInfo;
		
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// 3 dp rounded to whole pixels, e.g. 3 × 1.5 = 4.5 rounds to 5 px at density 1.5.
		final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics));
		setPadding(padding, padding, padding, padding);

		// Fixed at construction, so every later setTooltipStroke call uses this width.
		strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));

		setBackground(backgroundDrawable);
	}

	@Override
	public void applyThemeProvider(IThemeProvider themeProvider) {
	}

	@Override
	public final boolean isAttached()
	{
		return attached;
	}

	@Override
	public void attachTo(IServiceContainer services)
	{
		// The service container is not used; only the flag changes.
		attached = true;
	}

	@Override
	public void clear()
	{
		// Delegates to seriesInfo; the view's own colours and text are left as they are.
		seriesInfo.clear();
	}

	@Override
	public void detach()
	{
		attached = false;
	}

	protected final void setSeriesColor(int seriesColor)
	{
		// The background gets the series colour passed through ColorUtil.scaleAlpha with factor
		// 0.7, the border gets it unchanged, and the text gets ColorUtil.contrastColor of it.
		setTooltipBackgroundColor(ColorUtil.scaleAlpha(seriesColor, 0.7f));
		setTooltipStroke(seriesColor);
		setTooltipTextColor(ColorUtil.contrastColor(seriesColor));
	}

	@Override
	public final void setTooltipBackgroundColor(int color)
	{
		backgroundDrawable.setColor(color);
	}

	@Override
	public final void setTooltipStroke(int lineColor)
	{
		backgroundDrawable.setStroke(strokeWidth, lineColor);
	}

	@Override
	public final void setTooltipTextColor(int textColor)
	{
		setTextColor(textColor);
	}
}
