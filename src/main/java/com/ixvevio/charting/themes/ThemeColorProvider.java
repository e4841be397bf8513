/*
 * Turns an Android style resource into ready-made drawing objects for a chart. The constructor
 * reads each ChartTheme attribute once from the style and uses a built-in fallback for any
 * attribute the style leaves undefined. It converts sizes to pixels for the current display and
 * wraps the results in pen, brush, font and grip objects. The getters only return those prebuilt
 * objects, and no field changes after construction, so one instance can be shared, as ThemeManager
 * does for each theme id.
 */
package com.ixvevio.charting.themes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.charting.R;
import com.ixvevio.charting.visuals.annotations.EllipseResizingGrip;
import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

public class ThemeColorProvider implements IThemeProvider
{
    /**
     * Style resource id that the attributes were read from; getThemeId returns it unchanged.
     */
    private final int themeId;

    /**
     * Drawable resource ids taken from the theme, or from the library's default drawables when the
     * theme leaves them out.
     */
    private final int gridResourceId;
    private final int borderResourceId;
    private final int backgroundResourceId;
    private final int textResourceId;

    private final BrushStyle seriesAreaFillStyle;
    private final PenStyle seriesAreaBorderStyle;

    private final FontStyle titleFontStyle;
    private final FontStyle tooltipFontStyle;
    private final FontStyle axisFontStyle;
    private final FontStyle secondaryFontStyle;
    private final FontStyle labelFontStyle;
    private final FontStyle smallFontStyle;

    /**
     * Each pen and brush is built from one theme colour in the constructor, and the attribute
     * behind it does not always share its name; for example, majorGridLineStyle takes
     * majorGridBandFillColor.
     */
    private final PenStyle majorGridLineStyle;
    private final PenStyle minorGridLineStyle;
    private final PenStyle axisLineStyle;
    private final PenStyle tickLineStyle;
    private final PenStyle cursorLineStyle;
    private final PenStyle crosshairBorderStyle;
    private final PenStyle crosshairLineStyle;
    private final PenStyle errorLineStyle;
    private final PenStyle highlightPenStyle;

    private final PenStyle axisBandBorderStyle;
    private final PenStyle selectionBorderStyle;
    private final PenStyle annotationBorderStyle;

    private final PenStyle cursorBorderStyle;
    private final PenStyle highlightBorderStyle;

    private final BrushStyle backgroundFillStyle;
    private final BrushStyle plotAreaFillStyle;
    private final BrushStyle markerFillStyle;
    private final BrushStyle hoverFillStyle;
    private final BrushStyle legendFillStyle;
    private final BrushStyle axisBandFillStyle;
    private final BrushStyle defaultFillStyle;
    private final BrushStyle selectionFillStyle;
    private final BrushStyle accentFillStyle;

    private final IResizingGrip resizingGrip;

    /**
     * Marker metrics in pixels, read with getDimension and so possibly fractional, unlike the
     * rounded integer sizes used for strokes and fonts.
     */
    private final float defaultMarkerSize;
    private final float defaultMarkerSpacing;

    private final FontStyle legendFontStyle;

    public ThemeColorProvider(Context context, int themeId)
    {
        this.themeId = themeId;

        // Display metrics supply the density and font scale used by the sp and dip conversions
        // below.
        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Built-in sizes are fixed in sp for text and in dip for strokes and markers, then
        // converted to pixels for this display and rounded. For example, 18sp at a scaled density
        // of 2.0 gives 36 px, and 1dip at density 1.5 gives 1.5, which rounds to 2.
        final int defaultFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
        final int defaultSmallFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));
        final int defaultLabelFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        final int defaultThinStrokeSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        final int defaultStrongStrokeSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        final int defaultCrosshairStrokeSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // This local shadows the defaultMarkerSize field. It is a 15dip size in whole pixels and
        // only sets the resizing grip's size, while the field holds the theme's marker size.
        final int defaultMarkerSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics));

        // Resolves the ChartTheme attributes for style themeId through the context's theme; each
        // lookup below returns its fallback when the attribute is undefined.
        TypedArray styleArray = context.getTheme().obtainStyledAttributes(themeId, R.styleable.ChartTheme);

        this.borderResourceId = styleArray.getResourceId(R.styleable.ChartTheme_borderResource, R.drawable.default_border);
        this.gridResourceId = styleArray.getResourceId(R.styleable.ChartTheme_gridResource, R.drawable.default_grid);
        this.textResourceId = styleArray.getResourceId(R.styleable.ChartTheme_textResource, R.drawable.default_background);
        this.backgroundResourceId = styleArray.getResourceId(R.styleable.ChartTheme_backgroundResource, R.drawable.default_background);

        // getDimensionPixelSize converts the theme's dimension to whole pixels, but the fallback
        // argument is already in pixels and is returned as given.
        final int renderableSeriesAreaBorderStrokeSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_renderableSeriesAreaBorderThickness, defaultThinStrokeSize);
        final int renderableSeriesAreaFillColor = styleArray.getColor(R.styleable.ChartTheme_renderableSeriesAreaFillColor, Color.TRANSPARENT);
        final int renderableSeriesAreaBorderColor = styleArray.getColor(R.styleable.ChartTheme_renderableSeriesAreaBorderColor, Color.TRANSPARENT);

        // Tick labels fall back to 12sp and axis labels to 18sp, and both fonts share
        // axisLabelFontColor.
        final int tickLabelFontSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_tickLabelFontSize, defaultSmallFontSize);
        final int axisLabelFontSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_axisLabelFontSize, defaultFontSize);
        final int axisLabelFontColor = styleArray.getColor(R.styleable.ChartTheme_axisLabelFontColor, Color.BLACK);

        final int majorGridBandFillColor = styleArray.getColor(R.styleable.ChartTheme_majorGridBandFillColor, Color.BLACK);
        final int majorGridBandBorderColor = styleArray.getColor(R.styleable.ChartTheme_majorGridBandBorderColor, Color.BLACK);
        final int minorGridBandFillColor = styleArray.getColor(R.styleable.ChartTheme_minorGridBandFillColor, Color.TRANSPARENT);
        final int tickColor = styleArray.getColor(R.styleable.ChartTheme_tickColor, Color.BLACK);
        final int axisLineColor = styleArray.getColor(R.styleable.ChartTheme_axisLineColor, Color.BLACK);
        final int minorGridBandBorderColor = styleArray.getColor(R.styleable.ChartTheme_minorGridBandBorderColor, Color.BLACK);
        final int legendFillColor = styleArray.getColor(R.styleable.ChartTheme_legendFillColor, Color.TRANSPARENT);

        // Title and label fonts both fall back to the 16sp default.
        final int titleFontSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_titleFontSize, defaultLabelFontSize);
        final int titleFontColor = styleArray.getColor(R.styleable.ChartTheme_titleFontColor, Color.BLACK);

        final int labelFontSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_labelFontSize, defaultLabelFontSize);
        final int labelFontColor = styleArray.getColor(R.styleable.ChartTheme_labelFontColor, Color.BLACK);

        final int highlightedAreaBorderColor = styleArray.getColor(R.styleable.ChartTheme_highlightedAreaBorderColor, Color.BLACK);
        final int hoveredAreaFillColor = styleArray.getColor(R.styleable.ChartTheme_hoveredAreaFillColor, Color.TRANSPARENT);

        final int annotationBorderColor = styleArray.getColor(R.styleable.ChartTheme_annotationBorderColor, Color.BLACK);
        final int cursorBorderColor = styleArray.getColor(R.styleable.ChartTheme_cursorBorderColor, Color.BLACK);
        final int cursorLineColor = styleArray.getColor(R.styleable.ChartTheme_cursorLineColor, Color.BLACK);
        final int axisBandBorderColor = styleArray.getColor(R.styleable.ChartTheme_axisBandBorderColor, 0xFF008000);
        final int errorLineColor = styleArray.getColor(R.styleable.ChartTheme_errorLineColor, Color.RED);
        final int renderableSeriesAreaBackgroundColor = styleArray.getColor(R.styleable.ChartTheme_renderableSeriesAreaBackgroundColor, Color.TRANSPARENT);
        final int axisBandFillColor = styleArray.getColor(R.styleable.ChartTheme_axisBandFillColor, Color.TRANSPARENT);
        final int defaultFillColor = styleArray.getColor(R.styleable.ChartTheme_defaultFillColor, 0xFF008000);
        final int highlightColor = styleArray.getColor(R.styleable.ChartTheme_highlightColor, Color.RED);
        final int selectionBorderColor = styleArray.getColor(R.styleable.ChartTheme_selectionBorderColor, ColorUtil.scaleAlpha(0xFF008000, 0.8f));
        final int plotAreaBackgroundColor = styleArray.getColor(R.styleable.ChartTheme_plotAreaBackgroundColor, ColorUtil.scaleAlpha(Color.RED, 0.8f));

        final int cursorStrokeColor = styleArray.getColor(R.styleable.ChartTheme_cursorStrokeColor, Color.WHITE);
        // Cursor stroke thickness falls back to the thin 1dip stroke.
        final int cursorLineStrokeSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_cursorStrokeThickness, defaultThinStrokeSize);
        final int tooltipAccentColor = styleArray.getColor(R.styleable.ChartTheme_tooltipAccentColor, Color.WHITE);
        final int tooltipBackgroundColor = styleArray.getColor(R.styleable.ChartTheme_tooltipBackgroundColor, Color.BLACK);
        // The tooltip font size falls back to the already resolved label size, so a theme that
        // sets only labelFontSize also resizes tooltips. The legend colour chains to
        // labelFontColor in the same way.
        final int tooltipLabelFontSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_tooltipLabelFontSize, labelFontSize);

        final int axisBandSelectionBorderColor = styleArray.getColor(R.styleable.ChartTheme_axisBandSelectionBorderColor, 0xFF008000);
        final int axisBandSelectionResizeThumbFillColor = styleArray.getColor(R.styleable.ChartTheme_axisBandSelectionResizeThumbFillColor, Color.WHITE);
        final int legendFontSize = styleArray.getDimensionPixelSize(R.styleable.ChartTheme_legendFontSize, defaultLabelFontSize);
        final int legendFontColor = styleArray.getColor(R.styleable.ChartTheme_legendFontColor, labelFontColor);

        // getDimension keeps fractions, and the fallbacks 20 and 10 are raw pixel values returned
        // unscaled, so they look smaller on denser displays.
        this.defaultMarkerSize = styleArray.getDimension(R.styleable.ChartTheme_defaultMarkerSize, 20);
        this.defaultMarkerSpacing = styleArray.getDimension(R.styleable.ChartTheme_defaultMarkerSpacing, 10);

        // The series area fill and border come straight from their like-named attributes; the
        // border width falls back to the thin stroke.
        seriesAreaFillStyle = new SolidBrushStyle(renderableSeriesAreaFillColor);
        seriesAreaBorderStyle = new SolidPenStyle(renderableSeriesAreaBorderColor, false, renderableSeriesAreaBorderStrokeSize, null);

        // The axis font pairs the tick label size with the axis label colour, and the secondary
        // font uses the axis label size with that same colour.
        axisFontStyle = new FontStyle(tickLabelFontSize, axisLabelFontColor);
        secondaryFontStyle = new FontStyle(axisLabelFontSize, axisLabelFontColor);

        // Grid and axis pens: the major grid line takes majorGridBandFillColor and the axis line
        // takes majorGridBandBorderColor. The background fill takes minorGridBandFillColor, and
        // the minor grid line takes minorGridBandBorderColor at the 2dip strong width.
        majorGridLineStyle = new SolidPenStyle(majorGridBandFillColor, false, defaultThinStrokeSize, null);
        axisLineStyle = new SolidPenStyle(majorGridBandBorderColor, false, defaultThinStrokeSize, null);
        backgroundFillStyle = new SolidBrushStyle(minorGridBandFillColor);
        tickLineStyle = new SolidPenStyle(tickColor, false, defaultStrongStrokeSize, null);
        // Both crosshair pens use axisLineColor and differ only in which 2dip size value they
        // take.
        crosshairLineStyle = new SolidPenStyle(axisLineColor, false, defaultCrosshairStrokeSize, null);
        crosshairBorderStyle = new SolidPenStyle(axisLineColor, false, defaultStrongStrokeSize, null);
        markerFillStyle = new SolidBrushStyle(legendFillColor);
        minorGridLineStyle = new SolidPenStyle(minorGridBandBorderColor, false, defaultStrongStrokeSize, null);

        smallFontStyle = new FontStyle(1, Color.TRANSPARENT);
        titleFontStyle = new FontStyle(titleFontSize, titleFontColor);
        labelFontStyle = new FontStyle(labelFontSize, labelFontColor);

        annotationBorderStyle = new SolidPenStyle(annotationBorderColor, true, defaultThinStrokeSize, null);
        hoverFillStyle = new SolidBrushStyle(hoveredAreaFillColor);
        highlightBorderStyle = new SolidPenStyle(highlightedAreaBorderColor, true, defaultThinStrokeSize, null);
        // The brush returned by getLegendFillStyle is built from cursorLineColor; the
        // legendFillColor attribute feeds markerFillStyle instead.
        legendFillStyle = new SolidBrushStyle(cursorLineColor);

        cursorBorderStyle = new SolidPenStyle(cursorBorderColor, false, defaultThinStrokeSize, null);
        axisBandBorderStyle = new SolidPenStyle(axisBandBorderColor, false, defaultThinStrokeSize, null);
        errorLineStyle = new SolidPenStyle(errorLineColor, false, defaultThinStrokeSize, null);
        // getDefaultFillStyle returns a brush from renderableSeriesAreaBackgroundColor, while the
        // defaultFillColor attribute feeds highlightPenStyle.
        defaultFillStyle = new SolidBrushStyle(renderableSeriesAreaBackgroundColor);
        axisBandFillStyle = new SolidBrushStyle(axisBandFillColor);
        highlightPenStyle = new SolidPenStyle(defaultFillColor, true, defaultThinStrokeSize, null);
        // The selection pen takes highlightColor, and the selection fill brush takes
        // selectionBorderColor.
        selectionBorderStyle = new SolidPenStyle(highlightColor, true, defaultThinStrokeSize, null);
        selectionFillStyle = new SolidBrushStyle(selectionBorderColor);
        plotAreaFillStyle = new SolidBrushStyle(plotAreaBackgroundColor);
        // The cursor line pen uses the theme's cursorStrokeThickness, so its width can change per
        // theme, unlike the pens that use fixed sizes.
        cursorLineStyle = new SolidPenStyle(cursorStrokeColor, true, cursorLineStrokeSize, null);
        accentFillStyle = new SolidBrushStyle(tooltipBackgroundColor);

        tooltipFontStyle = new FontStyle(tooltipLabelFontSize, tooltipAccentColor);

        // The grip is filled with the resize-thumb colour and outlined with the axis band
        // selection border colour at the thin stroke. Its size comes from the 15dip local value,
        // not from the theme's marker size.
        resizingGrip = new EllipseResizingGrip(axisBandSelectionResizeThumbFillColor, defaultThinStrokeSize, axisBandSelectionBorderColor, defaultMarkerSize);

        legendFontStyle = new FontStyle(legendFontSize, legendFontColor);
    }

    /**
     * Each getter returns the instance built in the constructor, so every caller of a cached
     * provider receives the same objects.
     */
    @Override
    public final PenStyle getAxisBandBorderStyle()
    {
        return axisBandBorderStyle;
    }

    @Override
    public final BrushStyle getAxisBandFillStyle()
    {
        return axisBandFillStyle;
    }

    @Override
    public final BrushStyle getSelectionFillStyle()
    {
        return selectionFillStyle;
    }

    @Override
    public final PenStyle getCursorBorderStyle()
    {
        return cursorBorderStyle;
    }

    @Override
    public final PenStyle getSelectionBorderStyle()
    {
        return selectionBorderStyle;
    }

    @Override
    public final IResizingGrip getResizingGrip()
    {
        return resizingGrip;
    }

    @Override
    public final BrushStyle getDefaultFillStyle()
    {
        return defaultFillStyle;
    }

    @Override
    public final PenStyle getMajorGridLineStyle()
    {
        return majorGridLineStyle;
    }

    @Override
    public final FontStyle getTitleFontStyle()
    {
        return titleFontStyle;
    }

    /**
     * Unlike the other getters this one is not final, so a subclass can override it.
     */
    @Override
    public int getBackgroundResourceId()
    {
        return backgroundResourceId;
    }

    @Override
    public final int getGridResourceId()
    {
        return gridResourceId;
    }

    @Override
    public final int getBorderResourceId()
    {
        return borderResourceId;
    }

    @Override
    public final int getTextResourceId()
    {
        return textResourceId;
    }

    @Override
    public final PenStyle getAnnotationBorderStyle()
    {
        return annotationBorderStyle;
    }

    @Override
    public final FontStyle getAxisFontStyle()
    {
        return axisFontStyle;
    }

    @Override
    public final PenStyle getAxisLineStyle()
    {
        return axisLineStyle;
    }

    @Override
    public final BrushStyle getPlotAreaFillStyle()
    {
        return plotAreaFillStyle;
    }

    @Override
    public final PenStyle getMinorGridLineStyle()
    {
        return minorGridLineStyle;
    }

    @Override
    public final PenStyle getTickLineStyle()
    {
        return tickLineStyle;
    }

    @Override
    public final FontStyle getLabelFontStyle()
    {
        return labelFontStyle;
    }

    @Override
    public final PenStyle getCursorLineStyle()
    {
        return cursorLineStyle;
    }

    @Override
    public final PenStyle getErrorLineStyle()
    {
        return errorLineStyle;
    }

    @Override
    public final BrushStyle getLegendFillStyle()
    {
        return legendFillStyle;
    }

    @Override
    public final int getThemeId()
    {
        return themeId;
    }

    @Override
    public final PenStyle getRenderableSeriesAreaBorderStyle()
    {
        return seriesAreaBorderStyle;
    }

    @Override
    public final BrushStyle getRenderableSeriesAreaFillStyle()
    {
        return seriesAreaFillStyle;
    }

    @Override
    public final BrushStyle getBackgroundFillStyle()
    {
        return backgroundFillStyle;
    }

    /**
     * Returns the value read by getDimension, in pixels and possibly fractional.
     */
    @Override
    public final float getDefaultMarkerSize()
    {
        return defaultMarkerSize;
    }

    @Override
    public final float getDefaultMarkerSpacing()
    {
        return defaultMarkerSpacing;
    }

    @Override
    public final FontStyle getSecondaryFontStyle()
    {
        return secondaryFontStyle;
    }

    @Override
    public final FontStyle getTooltipFontStyle()
    {
        return tooltipFontStyle;
    }

    @Override
    public final PenStyle getHighlightPenStyle() { return highlightPenStyle; }
}
