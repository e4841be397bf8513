/*
 * Maps a touch point to a heatmap cell index. Both search methods convert the pixel position to
 * data values with the pass data's calculators. They leave hitTestInfo untouched when the point
 * lies outside the minX..maxX or minY..maxY bounds. Otherwise they store the row-major cell index,
 * passing y before x for vertical charts.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class NearestUniformHeatmapPointProvider extends NearestPointProviderBase<UniformHeatmapRenderPassData> {
    public NearestUniformHeatmapPointProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    /**
     * The cast truncates toward zero. Callers pass only coordinates at or above minValue, so with
     * a positive step the result is not negative.
     */
    private static int cellIndex(double coordinate, double minValue, double valueStep) {
        return (int) ((coordinate - minValue) / valueStep);
    }

    private static void hitTestGrid(HitTestInfo hitTestInfo, float x, float y, UniformHeatmapRenderPassData renderPassData) {
        ICoordinateCalculator xCalculator = renderPassData.getXCoordinateCalculator();
        ICoordinateCalculator yCalculator = renderPassData.getYCoordinateCalculator();

        double xCoordinate = xCalculator.getDataValue(x);
        double yCoordinate = yCalculator.getDataValue(y);

        double minX = renderPassData.minX;
        double minY = renderPassData.minY;

        if ((xCoordinate < minX) || (yCoordinate < minY)) return;

        double maxX = renderPassData.maxX;
        double maxY = renderPassData.maxY;

        if ((xCoordinate > maxX) || (yCoordinate > maxY)) return;

        double xStep = renderPassData.xStep;
        double yStep = renderPassData.yStep;

        // cells are stored row by row
        int cellIndexX = cellIndex(xCoordinate, minX, xStep);
        // With minX 0, xStep 2 and x 5, the column is 2. With minY 0, yStep 1, y 3 and 10 columns,
        // the row offset is 30, giving cell 32.
        int cellIndexY = cellIndex(yCoordinate, minY, yStep) * renderPassData.columnCount;
        int cellIndex = cellIndexX + cellIndexY;

        if (renderPassData.isVerticalChart()) {
            hitTestInfo.set(y, x, 0, cellIndex, -1);
        } else {
            hitTestInfo.set(x, y, 0, cellIndex, -1);
        }

    }

    @Override
    public void findNearestPoint(HitTestInfo hitTestInfo, float x, float y) {
        hitTestGrid(hitTestInfo, x, y, (UniformHeatmapRenderPassData) renderPassData);
    }

    @Override
    public void findNearestPointWithinRadius(HitTestInfo hitTestInfo, float x, float y, float unused) {
        hitTestGrid(hitTestInfo, x, y, (UniformHeatmapRenderPassData) renderPassData);
    }
}
