/*
 * Core axis state shared by the axis and its renderers: ranges, value conversion and formatting,
 * tick, label and coordinate providers, pen styles, paddings and visibility flags. The tick
 * renderer reads the tick styles, both paddings and both tick-visibility flags. The label renderer
 * reads hasLabels and the label provider.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IAxisCore extends IThemeable, IServiceProvider, IAttachable, IInvalidatableElement, ISuspendable {

    boolean isAnimated();

    IRange getVisibleRange();

    Comparable getValueAt(float coord);

    Comparable getMinValue();

    int getTickDensity();

    boolean isLogarithmic();

    PenStyle getAxisLineStyle();

    String getName();

    IRange getDefaultRange();

    Comparable getMaxValue();

    PenStyle getMajorTickStyle();

    CharSequence getTitleLabel();

    boolean hasTitle();

    IRange getCurrentRange();

    PenStyle getMinorTickStyle();

    /**
     * Its axis ticks supply the major and minor tick lists used for tick offsets and the
     * precisions used in label culling.
     */
    ITickProvider getTickProvider();

    IReadWriteLock getLock();

    CharSequence formatLabel(Comparable value);

    /**
     * When false, the label renderer builds no labels and reports a zero desired size.
     */
    boolean hasLabels();

    boolean isInverted();

    IRange getPendingRange();

    /**
     * Gets the data range of the axis
     *
     * @return the data range
     */
    IRange getDataRange();

    ICoordinateCalculator createCoordinateCalculator(IRange range);

    boolean isTicksVisible();

    int getVisibility();

    /**
     * The first coordinates are the major tick positions and the second the minor ones.
     */
    ITickCoordinatesProvider getTickCoordinatesProvider();

    ILabelProvider getLabelProvider();

    String getTitleFormat();

    boolean isLogScale();

    CharSequence formatValue(Comparable value);

    AutoRange getAutoRange();

    BrushStyle getBackgroundBrush();

    IRange getMaxRange();

    void redraw();

    void animateRange(IRange range, long duration);

    ICoordinateCalculator getCoordinateCalculator();

    boolean isAxisVisible();

    int getLabelPrecision();

    /**
     * The tick renderer takes this as one of its two offsets, and only when visible major ticks
     * exist.
     */
    float getPaddingBefore();

    boolean isMinorTicksVisible();

    /**
     * The tick renderer takes this as one of its two offsets, and only when visible minor ticks
     * exist.
     */
    float getPaddingAfter();

    IRange getRangeSnapshot(boolean pending);

    boolean isMajorTicksVisible();

    PenStyle getMajorGridStyle();

    String getTitle();
}
