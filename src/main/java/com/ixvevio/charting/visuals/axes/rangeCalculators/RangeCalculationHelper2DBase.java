/*
 * Computes axis ranges for 2D charts from the renderable series of the surface it is attached to.
 * resetRange rebuilds the calculated range: it clears it to NaN and then merges the ranges of the
 * matching series. The visible range comes from one of two paths. The first is the base auto-range
 * path. The second is calculateRange, which merges the range of each Y-matched series, computed
 * against that series' X coordinate calculator. Both paths pad a zero result, apply the axis's own
 * visible range and use a fallback when nothing is defined. attachTo must run first, because it
 * supplies the axis and the surface.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Objects;

import java.util.Map;

public abstract class RangeCalculationHelper2DBase<T extends Comparable<T>> extends RangeCalculatorHelperBase<T, IAxis> implements IRangeCalculationHelper<T> {
    protected IIxveVioSurface surface;

    protected RangeCalculationHelper2DBase(IRange visibleRange, IRange calculatedRange, IMath math) {
        super(IAxis.class, visibleRange, calculatedRange, math);
    }

    /**
     * A series matches only when its axis id equals axisId, with Objects.equals treating two nulls
     * as equal, and it is both ready and dirty; a series that is not dirty is skipped.
     */
    protected static boolean isXAxisMatch(final IRenderableSeries series, final String axisId) {
        return Objects.equals(series.getXAxisId(), axisId) && series.isReady() && series.isDirty();
    }

    protected static boolean isYAxisMatch(final IRenderableSeries series, final String axisId) {
        return Objects.equals(series.getYAxisId(), axisId) && series.isReady() && series.isDirty();
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);

        // The axis is read again after super.attachTo, which has already looked up the same
        // IAxis.class service; the surface is looked up here for the first time.
        axis = (IAxisCore) services.getService(IAxis.class);
        surface = (IIxveVioSurface) services.getService(IIxveVioSurface.class);
    }

    @Override
    protected void resetRange(IRange range) {
        // The range starts from NaN so the first matching series sets it directly; with no surface
        // or no series, the range stays undefined.
        range.setMinMaxDouble(Double.NaN, Double.NaN);

        final IIxveVioSurface compositeSurface = this.surface;

        if (compositeSurface != null && !ListUtil.isNullOrEmpty(compositeSurface.getRenderableSeries())) {
            final RenderableSeriesCollection seriesCollection = surface.getRenderableSeries();

            if (((IAxis) axis).isAutoRange()) {
                calculateXRange(seriesCollection);
            } else {
                calculateYRange(seriesCollection);
            }
        }
    }

    @Override
    public void detach() {
        // References are cleared before super.detach, which also clears axis and marks the helper
        // detached.
        axis = null;
        surface = null;

        super.detach();
    }

    @Override
    protected void calculateVisibleRange(IRange range, boolean isDirty) {
        final boolean isAutoRange = ((IAxis) axis).isAutoRange();

        if (isAutoRange) {
            super.calculateVisibleRange(range, isDirty);
        } else {
            // The result goes into the visibleRange field and the range argument is left
            // untouched; getVisibleRange passes that same field, so its caller still sees the
            // result.
            calculateRange(null);
        }
    }

    @Override
    public IRange calculateRange(final Map optimalCalculators) {
        // The NaN reset makes the isDefined check below use setMinMax for the first contributing
        // series and expandTo for each later one.
        visibleRange.setMinMaxDouble(Double.NaN, Double.NaN);

        final IIxveVioSurface compositeSurface = this.surface;

        if (compositeSurface != null && !ListUtil.isNullOrEmpty(compositeSurface.getRenderableSeries())) {
            final RenderableSeriesCollection seriesCollection = surface.getRenderableSeries();

            final String axisId = ((IAxis) axis).getTitle();

            for (int i = 0, size = seriesCollection.size(); i < size; i++) {
                final IRenderableSeries series = seriesCollection.get(i);

                if (isYAxisMatch(series, axisId)) {
                    final String xAxisId = series.getXAxisId();
                    final ICoordinateCalculator xCalculator;

                    // A calculator from the caller, keyed by the series' X axis id, comes first;
                    // otherwise the series' own X axis is used, and if the series has none, the
                    // axis is looked up on the surface by that id.
                    if (optimalCalculators != null && optimalCalculators.containsKey(xAxisId)) {
                        xCalculator = (ICoordinateCalculator) optimalCalculators.get(xAxisId);
                    } else {
                        IAxisCore xAxis = series.getXAxis();

                        if (xAxis == null) {
                            xAxis = surface.getXAxes().getAxisById(series.getXAxisId(), true);
                        }

                        xCalculator = xAxis.getCoordinateCalculator();
                    }

                    // A series adds nothing if it has no X calculator or if its computed range is
                    // null or undefined.
                    if (xCalculator != null) {
                        final IRange range = series.calculateRange(xCalculator, false);

                        if (range != null && range.isDefined()) {
                            // Double bounds are converted through math into the helper's value
                            // type before merging; for example, a first range [2,5] is set
                            // directly, and a later [1,3] is passed to expandTo.
                            Comparable min = (Comparable) math.fromDouble(range.getMinValue());
                            Comparable max = (Comparable) math.fromDouble(range.getMaxValue());

                            if (visibleRange.isDefined()) {
                                visibleRange.expandTo(min, max);
                            } else {
                                visibleRange.setMinMax(min, max);
                            }
                        }
                    }
                }
            }

            // The padding is applied before the axis range, in the same order as the base
            // visible-range path.
            if (visibleRange.isZero()) {
                applyPadding(visibleRange);
            }

            final IRange axisRange = ((IAxis) axis).getVisibleRange();

            if (axisRange != null) {
                applyAxisRange(visibleRange, axisRange);
            }
        }

        // This is also reached when there is no surface or no series, because the range is still
        // NaN then.
        if (!visibleRange.isDefined()) {
            setFallbackRange(visibleRange);
        }

        // The returned object is the shared visibleRange instance, and the next calculation
        // overwrites it in place.
        return visibleRange;
    }

    /**
     * Results accumulate into calculatedRange without clearing it first; resetRange does the
     * clearing, so the result is a fresh merge of the data ranges of the matching series.
     */
    protected void calculateXRange(final RenderableSeriesCollection seriesCollection) {
        final String axisId = ((IAxis) axis).getTitle();

        for (int i = 0, size = seriesCollection.size(); i < size; i++) {
            final IRenderableSeries series = seriesCollection.get(i);

            if (isXAxisMatch(series, axisId)) {
                final IRange range = series.getDataRange();

                if (range != null && range.isDefined()) {
                    Comparable min = (Comparable) math.fromDouble(range.getMinValue());
                    Comparable max = (Comparable) math.fromDouble(range.getMaxValue());

                    if (calculatedRange.isDefined()) {
                        calculatedRange.expandTo(min, max);
                    } else {
                        calculatedRange.setMinMax(min, max);
                    }
                }
            }
        }
    }

    /**
     * This accumulates the same way as calculateXRange, but over series bound to this axis as
     * their Y axis, using each data series' Y range.
     */
    protected void calculateYRange(final RenderableSeriesCollection seriesCollection) {
        final String axisId = ((IAxis) axis).getTitle();

        for (int i = 0, size = seriesCollection.size(); i < size; i++) {
            final IRenderableSeries series = seriesCollection.get(i);

            if (isYAxisMatch(series, axisId)) {
                final IRange range = series.getDataSeries().getYRange();

                if (range != null && range.isDefined()) {
                    Comparable min = (Comparable) math.fromDouble(range.getMinValue());
                    Comparable max = (Comparable) math.fromDouble(range.getMaxValue());

                    if (calculatedRange.isDefined()) {
                        calculatedRange.expandTo(min, max);
                    } else {
                        calculatedRange.setMinMax(min, max);
                    }
                }
            }
        }
    }
}
