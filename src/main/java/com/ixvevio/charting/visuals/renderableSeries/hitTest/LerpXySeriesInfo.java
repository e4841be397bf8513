/*
 * Refines XY hit info so that the hit point and its values follow the touch X between data points
 * and do not snap to the nearest one. After the base update, a refresh finds the valid neighbours
 * on both sides of the touch X in the line render pass data and derives a Y pixel from them. It
 * stores the pixel position in hitPoint and converts both pixels back into xValue and yValue
 * through the calculators and the series maths.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class LerpXySeriesInfo extends XySeriesInfo<XyRenderableSeriesBase>
{
    public LerpXySeriesInfo(XyRenderableSeriesBase xySeries)
    {
        super(xySeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean refresh)
    {
        super.update(hitTestInfo, refresh);
        if (refresh)
        {
            final IDataSeries dataSeries = this.renderableSeries.getDataSeries();
            // A null from castOrNull skips the refinement and keeps the base values, as an empty
            // hit or a missing data series also does.
            final LineRenderPassData renderPassData = (LineRenderPassData) Guard.castOrNull(this.renderableSeries.getRenderPassData(), LineRenderPassData.class);
            if (!hitTestInfo.isEmpty() && renderPassData != null && dataSeries != null)
            {
                final boolean lineDrawn = renderPassData.drawLine;
                final float xPosition = hitTestInfo.point.x;
                final FloatValues xValues = renderPassData.xFloats;
                final FloatValues yValues = renderPassData.yFloats;
                final int closestPointIndex = hitTestInfo.pointIndex;

                // The drawPoints flag goes to both neighbour searches, and -1 from either search
                // means there is no bracketing pair.
                final int lowerPointIndex = HitTestHelper.findLastValidIndexBelow(xValues, yValues, xPosition, closestPointIndex, renderPassData.drawPoints);
                final int upperPointIndex = HitTestHelper.findFirstValidIndexAbove(xValues, yValues, xPosition, closestPointIndex, renderPassData.drawPoints);
                if (lowerPointIndex != -1 && upperPointIndex != -1)
                {
                    final float interpolatedYValue;
                    // When drawLine is set, the Y of the smaller neighbour index is used directly,
                    // so neighbours 6 and 7 give index 6.
                    if (lineDrawn)
                    {
                        if (upperPointIndex > lowerPointIndex)
                        {
                            interpolatedYValue = yValues.get(lowerPointIndex);
                        }
                        else
                        {
                            interpolatedYValue = yValues.get(upperPointIndex);
                        }
                    }
                    else
                    {
                        interpolatedYValue = HitTestHelper.interpolate(xPosition, xValues.get(lowerPointIndex), yValues.get(lowerPointIndex),
                                xValues.get(upperPointIndex), yValues.get(upperPointIndex));
                    }

                    // The components are (y, x) when isNotFlipped() is true and (x, y) otherwise.
                    if (renderPassData.isNotFlipped())
                    {
                        this.hitPoint.set(interpolatedYValue, xPosition);
                    }
                    else
                    {
                        this.hitPoint.set(xPosition, interpolatedYValue);
                    }

                    final ICoordinateCalculator xCalc = renderPassData.getXCalculator();
                    final ICoordinateCalculator yCalc = renderPassData.getYCalculator();
                    // xValue comes from the touch X itself, so it can fall between stored X
                    // values.
                    final double dataXValue = xCalc.getDataValue(xPosition);
                    final double dataYValue = yCalc.getDataValue(interpolatedYValue);
                    this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(dataXValue);
                    this.yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(dataYValue);
                }
            }
        }
    }
}
