/*
 * Contract for the per-pass buffers a series renders from: coordinate calculators, render size, a
 * lock, a visible index range and a prepare step that decides whether there is data to draw.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.data.model.IDataDistributionProvider;

public interface ISeriesRenderPassData extends ICleanable, IDisposable, IDataDistributionProvider
{
    ICoordinateCalculator getXCalculator();
    ICoordinateCalculator getYCalculator();
    IReadWriteLock getLock();
    Size getSize();
    int getPointCount();
    boolean hasData();

    /**
     * Returns whether a visible index range could be determined for the data series.
     */
    boolean updateIndexRange(IDataSeries dataSeriesValues, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc);
    void setCalculators(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc, Size size);
    void prepare(boolean filterNaN, boolean filterInfinite);
    boolean isNotFlipped();
}
