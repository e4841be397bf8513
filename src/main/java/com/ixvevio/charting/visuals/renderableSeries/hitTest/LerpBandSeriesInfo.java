/*
 * Refines band hit info so that the two edge positions follow the touch X and do not snap to the
 * nearest stored point. After the base update, a refresh finds the valid points on either side of
 * the touch X. From them it takes either interpolated edge values or the values of one neighbour.
 * The new pixel positions overwrite hitPoint and secondPoint, and the pixels are converted back
 * into data values through the axis coordinate calculators and the series' X and Y maths.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class LerpBandSeriesInfo extends BandSeriesInfo
{
    public LerpBandSeriesInfo(FastBandRenderableSeries fastBandRenderableSeries)
    {
        super(fastBandRenderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean refresh)
    {
        super.update(hitTestInfo, refresh);
        if (refresh)
        {
            final IDataSeries dataSeries = this.renderableSeries.getDataSeries();
            final BandRenderPassData bandRenderPassData = (BandRenderPassData) this.renderableSeries.getRenderPassData();
            // An empty hit, missing pass data or a missing data series skips the refinement and
            // keeps the values from the base update.
            if (!hitTestInfo.isEmpty() && bandRenderPassData != null && dataSeries != null)
            {
                final boolean fillAbove = bandRenderPassData.fillAbove;
                final float xPosition = hitTestInfo.point.x;
                final FloatValues xValues = bandRenderPassData.xFloats;
                final FloatValues yTopValues = bandRenderPassData.yFloats;
                final FloatValues yBottomValues = bandRenderPassData.yFloats2;
                final int closestPointIndex = hitTestInfo.pointIndex;

                // Both neighbour searches receive the closest index and the fillBelow flag. If
                // either search returns -1 there is no bracketing pair, and the base values stand.
                final int lowerPointIndex = HitTestHelper.findLastValidIndexBelow(xValues, yTopValues, xPosition, closestPointIndex, bandRenderPassData.fillBelow);
                final int upperPointIndex = HitTestHelper.findFirstValidIndexAbove(xValues, yTopValues, xPosition, closestPointIndex, bandRenderPassData.fillBelow);
                if (lowerPointIndex != -1 && upperPointIndex != -1)
                {
                    float interpolatedTopValue;
                    float interpolatedBottomValue;
                    if (fillAbove)
                    {
                        // With fillAbove set, both edges take the values at the smaller of the two
                        // indices, so neighbours 3 and 4 use index 3.
                        if (upperPointIndex > lowerPointIndex)
                        {
                            interpolatedTopValue = yTopValues.get(lowerPointIndex);
                            interpolatedBottomValue = yBottomValues.get(lowerPointIndex);
                        }
                        else
                        {
                            interpolatedTopValue = yTopValues.get(upperPointIndex);
                            interpolatedBottomValue = yBottomValues.get(upperPointIndex);
                        }
                    }
                    else
                    {
                        final float lowerX = xValues.get(lowerPointIndex);
                        final float upperX = xValues.get(upperPointIndex);
                        // Both edges are interpolated over the same X pair, so the top and bottom
                        // values stay aligned at xPosition.
                        interpolatedTopValue = HitTestHelper.interpolate(xPosition, lowerX, yTopValues.get(lowerPointIndex), upperX, yTopValues.get(upperPointIndex));
                        interpolatedBottomValue = HitTestHelper.interpolate(xPosition, lowerX, yBottomValues.get(lowerPointIndex), upperX, yBottomValues.get(upperPointIndex));
                    }

                    // The components are (y, x) when isNotFlipped() is true and (x, y) otherwise,
                    // matching the base class.
                    if (bandRenderPassData.isNotFlipped())
                    {
                        this.hitPoint.set(interpolatedTopValue, xPosition);
                        this.secondPoint.set(interpolatedBottomValue, xPosition);
                    }
                    else
                    {
                        this.hitPoint.set(xPosition, interpolatedTopValue);
                        this.secondPoint.set(xPosition, interpolatedBottomValue);
                    }

                    final ICoordinateCalculator xCalc = bandRenderPassData.getXCalculator();
                    final ICoordinateCalculator yCalc = bandRenderPassData.getYCalculator();

                    // Pixels are turned back into data values through the pass's calculators and
                    // then into the series' own value types. As a result, xValue reflects the
                    // touch X rather than a stored point.
                    final double dataXValue = xCalc.getDataValue(xPosition);
                    final double dataYTopValue = yCalc.getDataValue(interpolatedTopValue);
                    final double dataYBottomValue = yCalc.getDataValue(interpolatedBottomValue);

                    this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(dataXValue);
                    this.y1Value = (Comparable<?>) dataSeries.getYMath().fromDouble(dataYTopValue);
                    this.y2Value = (Comparable<?>) dataSeries.getYMath().fromDouble(dataYBottomValue);
                }
            }
        }
    }
}
