/*
 * Legend view inside a RelativeLayout that shows a colour bar with a title, a minimum label and a
 * maximum label. The colour map, minimum, maximum and text format live in smart properties that
 * typed getters and setters read and write. setOrientation inflates the horizontal or vertical
 * layout and binds the label and bar fields. applyThemeProvider styles those labels, so it depends
 * on an inflation having happened first, because the label fields are null until then.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.FontStyle;

import java.text.DecimalFormat;
import java.text.Format;

public class IxveVioHeatmapColourMap extends RelativeLayout implements IThemeable
{
	protected SmartProperty colorMap;
	protected SmartPropertyDouble maximum;
	protected SmartPropertyDouble minimum;
	protected SmartProperty textFormat;

	private View colorBar;
	private TextView maximumLabel;
	private TextView minimumLabel;
	private TextView titleLabel;

	private int orientation;
	private int theme;

	private void inflateLayout(final Context context)
	{
		// Clears the previous layout so the new orientation's children replace the old ones
		// instead of stacking beside them.
		removeAllViews();

		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only LinearLayout.HORIZONTAL selects the horizontal layout; VERTICAL or any other int
		// falls through to the vertical one.
		if (orientation != LinearLayout.HORIZONTAL)
			layoutInflater.inflate(R.layout.sci_chart_heatmap_vertical_colourmap, this, true);
		else
			layoutInflater.inflate(R.layout.sci_chart_heatmap_horizontal_colourmap, this, true);

		// Rebinds the fields to the new children, because the old references point at views that
		// were just removed.
		titleLabel = (TextView) findViewById(R.id.ixveVioHeatmapColourMapTitleLabel);
		minimumLabel = (TextView) findViewById(R.id.ixveVioHeatmapColourMapMinLabel);
		maximumLabel = (TextView) findViewById(R.id.ixveVioHeatmapColourMapMaxLabel);
		colorBar = findViewById(R.id.ixveVioHeatmapColourMapBar);

		resetColorBar((ColorMap) colorMap.getValue());
	}

	private void resetColorBar(final ColorMap newColorMap)
	{
		// findViewById returns null when the inflated layout lacks the bar id, so the background
		// is cleared only on an existing view.
		if (colorBar != null)
		{
			colorBar.setBackground(null);
		}
	}

	protected IxveVioHeatmapColourMap()
	{
		super(null);
	}

	private static final Format defaultTextFormat = new DecimalFormat("0.00");

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider)
	{
		// Records the id so that setTheme can skip a request for the theme that is already
		// applied.
		final int themeId = themeProvider.getThemeId();
		theme = themeId;

		final FontStyle fontStyle = themeProvider.getLabelFontStyle();
		fontStyle.applyToView(titleLabel);
		fontStyle.applyToView(minimumLabel);
		fontStyle.applyToView(maximumLabel);

		setBackgroundResource(themeProvider.getGridResourceId());
	}

	public final ColorMap getColorMap()
	{
		return (ColorMap) colorMap.getValue();
	}

	public final double getMaximum()
	{
		return maximum.getValue();
	}

	public final double getMinimum()
	{
		return minimum.getValue();
	}

	public final Format getTextFormat()
	{
		return (Format) textFormat.getValue();
	}

	public final void setColorMap(final ColorMap value)
	{
		colorMap.setValue(value);
	}

	public final void setMaximum(final double value)
	{
		maximum.setValue(value);
	}

	public final void setMinimum(final double value)
	{
		minimum.setValue(value);
	}

	/**
	 * Re-inflates only when the orientation actually changes or nothing has been inflated yet,
	 * because inflating discards the current child views.
	 */
	public final void setOrientation(final int value)
	{
		// The field starts at 0, which equals LinearLayout.HORIZONTAL. A first setOrientation(0)
		// therefore matches but finds no children, and it inflates the horizontal layout.
		if (orientation == value && getChildCount() != 0)
			return;

		orientation = value;
		inflateLayout(getContext());
	}

	public final void setTextFormat(final Format value)
	{
		textFormat.setValue(value);
	}

	public final void setTheme(final int value)
	{
		// An id equal to the one recorded by applyThemeProvider returns without going through
		// ThemeManager.
		if (theme == value)
			return;

		ThemeManager.applyTheme(this, value, getContext());
	}
}
