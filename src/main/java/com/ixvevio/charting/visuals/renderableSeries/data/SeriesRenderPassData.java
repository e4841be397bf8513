/*
 * Base for render pass buffers: it holds the X and Y coordinate calculators, the render size, a
 * read-write lock and the visible index range, and decides in prepare whether there is anything to
 * draw. setCalculators must come before prepare, which reads both calculators and only then asks
 * the subclass to convert its buffers through resizeBuffers. clear and dispose both drop the
 * calculators, the index range and the valid-points flag but keep the render size.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.data.model.IndexRange;

public abstract class SeriesRenderPassData extends DisposableBase implements ISeriesRenderPassData
{
    protected ICoordinateCalculator xCalculator;
    protected ICoordinateCalculator yCalculator;
    protected Size renderSize;

    protected final IReadWriteLock readWriteLock = new ReadWriteLock();
    public final IndexRange indexRange = new IndexRange();

    private boolean filterNaN;
    private boolean filterInfinite;
    private boolean skipNaN;

    private boolean hasValidPoints;

    private boolean evenlySpaced;
    private boolean sorted;

    private void resetState()
    {
        this.xCalculator = null;
        this.yCalculator = null;
        // Setting -1..-1 replaces any range left from an earlier pass.
        this.indexRange.setMinMax(-1, -1);
        this.hasValidPoints = false;
    }

    @Override
    public void setCalculators(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc, Size renderSize)
    {
        this.xCalculator = xCalc;
        this.yCalculator = yCalc;
        this.renderSize = renderSize;
    }

    @Override
    public boolean updateIndexRange(IDataSeries dataSeries, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc)
    {
        // The data series writes its visible range into indexRange using the X calculator; the Y
        // calculator is not consulted.
        dataSeries.updateCoordinates(this.indexRange, xCalc);
        return this.indexRange.isDefined();
    }

    @Override
    public final Size getSize()
    {
        return renderSize;
    }

    @Override
    public final ICoordinateCalculator getXCalculator()
    {
        return xCalculator;
    }

    @Override
    public void clear()
    {
        resetState();
    }

    @Override
    public final boolean hasData()
    {
        return hasValidPoints;
    }

    @Override
    public void prepare(boolean filterNaN, boolean filterInfinite)
    {
        // The series passes its data distribution here (evenly spaced, sorted).
        this.evenlySpaced = filterNaN;
        this.sorted = filterInfinite;
        this.filterNaN = filterNaN;
        this.filterInfinite = filterInfinite;
        // NaN skipping is on only when NaN filtering is requested and the X calculator is not
        // strict.
        this.skipNaN = filterNaN && !this.xCalculator.isStrict();

        final int pointCount = this.getPointCount();
        // Needs at least one point and a major count above 1 on both axes: 100 points with an X
        // major count of 1 give false, and no buffers are converted.
        this.hasValidPoints = pointCount > 0 && this.xCalculator.getMajorCount() > 1 && this.yCalculator.getMajorCount() > 1;

        if (this.hasValidPoints)
        {
            this.resizeBuffers(pointCount);
        }
    }

    @Override
    public void dispose()
    {
        resetState();
    }

    public final boolean isFilterEnabled()
    {
        return skipNaN;
    }

    @Override
    public final boolean isEvenlySpaced()
    {
        return evenlySpaced;
    }

    @Override
    public final boolean isSorted()
    {
        return sorted;
    }

    @Override
    public final IReadWriteLock getLock()
    {
        return readWriteLock;
    }

    @Override
    public final ICoordinateCalculator getYCalculator()
    {
        return yCalculator;
    }

    /**
     * Subclasses size their float buffers to size and convert data values into them, calling super
     * first so the chain runs X before Y.
     */
    protected abstract void resizeBuffers(int size);

    @Override
    public final boolean isNotFlipped()
    {
        // Needs xCalculator to be set; an inverted X calculator counts as flipped.
        return !this.xCalculator.isInverted();
    }
}
