/*
 * Read-only source of chart styling: drawable resource ids for grid, border, background and text,
 * font styles, pen styles for lines and borders, brush styles for fills, a resizing grip, and
 * marker size and spacing. ThemeColorProvider implements it by resolving every value once from an
 * Android style resource. ThemeManager keeps one such provider per theme id, so every themeable
 * given that id reads the same objects.
 */
package com.ixvevio.charting.themes;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IThemeProvider
{
    int getThemeId();

    int getGridResourceId();

    int getBorderResourceId();

    int getBackgroundResourceId();

    int getTextResourceId();

    FontStyle getTitleFontStyle();

    FontStyle getTooltipFontStyle();

    FontStyle getAxisFontStyle();

    FontStyle getSecondaryFontStyle();

    FontStyle getLabelFontStyle();

    PenStyle getMinorGridLineStyle();

    PenStyle getMajorGridLineStyle();

    PenStyle getAxisLineStyle();

    PenStyle getTickLineStyle();

    PenStyle getCursorLineStyle();

    PenStyle getCursorBorderStyle();

    PenStyle getErrorLineStyle();

    PenStyle getHighlightPenStyle();

    PenStyle getAxisBandBorderStyle();

    PenStyle getSelectionBorderStyle();

    PenStyle getRenderableSeriesAreaBorderStyle();

    PenStyle getAnnotationBorderStyle();

    BrushStyle getBackgroundFillStyle();

    BrushStyle getPlotAreaFillStyle();

    BrushStyle getRenderableSeriesAreaFillStyle();

    BrushStyle getLegendFillStyle();

    BrushStyle getAxisBandFillStyle();

    BrushStyle getDefaultFillStyle();

    BrushStyle getSelectionFillStyle();

    IResizingGrip getResizingGrip();

    float getDefaultMarkerSize();

    float getDefaultMarkerSpacing();
}
