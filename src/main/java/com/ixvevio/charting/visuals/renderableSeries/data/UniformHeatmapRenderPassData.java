/*
 * Holds the grid bounds, step sizes and cell layout used to draw and hit-test a uniform heatmap.
 * prepare succeeds only when the parent prepare succeeds and the series yields a defined index
 * range for the second calculator. updateRenderPassData does nothing here, so the public grid
 * fields are filled elsewhere. clear and dispose reset those fields to NaN and empty or release
 * the buffers.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;

public class UniformHeatmapRenderPassData extends SeriesRenderPassData {
    public final DoubleValues xValues = new DoubleValues();
    public final IntegerValues indexValues = new IntegerValues();

    public int[] pointIndexes;

    public double minX, xStep, maxX;
    public double minY, yStep, maxY;

    public int rowCount;
    public int columnCount;

    public double xCellStart, yCellStart;
    public final IndexRange indexRange = new IndexRange();

    private void resetState() {
        // 0 / 0.0F is a float NaN, and it stays NaN when widened to double, so every comparison
        // against these bounds is false until they are set.
        this.maxX = 0 / 0.0F;
        this.xStep = 0 / 0.0F;
        this.minX = 0 / 0.0F;
        this.maxY = 0 / 0.0F;
        this.yStep = 0 / 0.0F;
        this.minY = 0 / 0.0F;
        this.yCellStart = 0 / 0.0F;
        this.xCellStart = 0 / 0.0F;

        this.pointIndexes = null;

        this.indexRange.setMinMax(0.0D, 0.0D);
    }

    @Override
    public void clear() {
        super.clear();

        xValues.clear();
        indexValues.clear();

        resetState();
    }

    @Override
    public boolean prepare(IDataSeries<?, ?> dataSeries, ICoordinateCalculator coordCalculator1, ICoordinateCalculator coordCalculator2) {
        boolean canProcessData = super.prepare(dataSeries, coordCalculator1, coordCalculator2);

        if (canProcessData) {
            // Fills indexRange in place, and the pass is rejected when that range stays undefined.
            dataSeries.getIndicesRange(indexRange, coordCalculator2);
            canProcessData = indexRange.isDefined();
        }

        return canProcessData;
    }

    @Override
    protected void updateRenderPassData(int vectorCount) {
    }

    @Override
    public void dispose() {
        super.dispose();

        xValues.disposeItems();
        indexValues.disposeItems();

        resetState();
    }

    @Override
    public final int getPointsCount() {
        // The point count is the number of entries in xValues, not rowCount × columnCount.
        return xValues.size();
    }
}
