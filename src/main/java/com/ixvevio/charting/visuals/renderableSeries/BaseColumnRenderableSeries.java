/*
 * Base for column-style series. It adds brush, texture-mapping and data-point-width properties,
 * and it widens ranges so columns fit. getDataRange expands the inherited X range using the point
 * count and the column width. calculateRange stretches the Y range so it always contains the base
 * value from which columns start. The stroke colour reported to callers comes from the brush
 * rather than the pen, and subclasses supply the actual drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public abstract class BaseColumnRenderableSeries extends XyRenderableSeriesBase {
    /**
     * These properties share the inherited callback, so changing them goes through the same
     * notification path as the base class properties.
     */
    protected final SmartProperty<BrushStyle> brushStyle = new SmartProperty<>(callback, new SolidBrushStyle(Color.WHITE));
    protected final SmartProperty<TextureMappingMode> textureMappingMode = new SmartProperty<>(callback, TextureMappingMode.PerPrimitive);
    /**
     * Default column width of 0.4, passed to DrawingHelper.expandRangeForColumns by getDataRange.
     */
    protected final SmartPropertyDouble dataPointWidth = new SmartPropertyDouble(callback, 0.4);

    /**
     * Converts the baseline to the range's own numeric type through its IMath, then widens min and
     * max to include it, mutating the range in place. For example, with base 0, range 5..10
     * becomes 0..10 and range -3..-1 becomes -3..0, while a range that already spans 0 is
     * unchanged.
     */
    private void padRangeToBase(IRange range) {
        IMath math = range.getMath();
        // Convert the double to the type of the math
        Comparable baseVal = (Comparable) math.fromDouble(getBaseValue());
        range.setMinMax(
                (Comparable) math.min(range.getMin(), baseVal),
                (Comparable) math.max(range.getMax(), baseVal));
    }

    protected BaseColumnRenderableSeries(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final TextureMappingMode getTextureMappingMode() {
        return textureMappingMode.getValue();
    }

    public final BrushStyle getBrushStyle() {
        return brushStyle.getValue();
    }

    public final double getDataPointWidth() {
        return dataPointWidth.getValue();
    }

    public final void setDataPointWidth(double newValue) {
        dataPointWidth.setValue(newValue);
    }

    public final void setBrushStyle(BrushStyle value) {
        brushStyle.setValue(value);
    }

    @Override
    public IRange getDataRange() {
        // The range object from the base is expanded in place and that same object is returned.
        IRange xRange = super.getDataRange();
        DrawingHelper.expandRangeForColumns(xRange, getDataSeries().getCount(), getDataPointWidth());
        return xRange;
    }

    @Override
    public int getStrokeColor() {
        BrushStyle brush = getBrushStyle();
        // Falls back to white when no brush is set.
        return (brush != null) ? brush.getColor() : Color.WHITE;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The base class applies its theme values first; the theme values are then offered to the
        // brush and stroke through setValueIfUpdatable.
        super.applyThemeProvider(themeProvider);

        brushStyle.setValueIfUpdatable(themeProvider.getLegendFillStyle());
        strokeStyle.setValueIfUpdatable(themeProvider.getCursorBorderStyle());
    }

    @Override
    public IRange calculateRange(ICoordinateCalculator xd, boolean inverseY) {
        IRange yRange = super.calculateRange(xd, inverseY);
        // Ensures the Y axis always shows the column baseline. For example, data from 20 to 50
        // with base 0 yields a 0..50 Y range.
        padRangeToBase(yRange);
        return yRange;
    }
}
