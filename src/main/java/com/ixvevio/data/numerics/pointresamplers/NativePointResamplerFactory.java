/*
 * Produces one shared resampler that turns a visible index range into the indices and x and y
 * values of the points to draw. It clamps the range to both lists and lists every index in it,
 * then either copies them straight into the destination or keeps only the per-column extremes
 * found by reduce.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

/**
 * Creates the resampler that picks the points a series draws: every point of the visible index
 * range, or, when there are many more points than pixels, the lowest and/or highest point of
 * each pixel column.
 */
public final class NativePointResamplerFactory implements IPointResamplerFactory {
    private static final NativePointResamplerFactory INSTANCE = new NativePointResamplerFactory();

    /**
     * Every createResampler call returns this one instance and its scratch lists are reused, so
     * one resample must finish before another starts.
     */
    private final PointResampler resampler = new PointResampler();

    private NativePointResamplerFactory() {
    }

    public static NativePointResamplerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public IPointResampler createResampler(Class xType, Class yType) {
        return resampler;
    }

    private static final class PointResampler implements IPointResampler {
        private final IntegerValues rangeIndices = new IntegerValues();
        private final DoubleValues rangeX = new DoubleValues();
        private final DoubleValues rangeY = new DoubleValues();

        @Override
        public void resample(Point2DSeries destPoints, ISciList xValues, ISciList yValues, ResamplingMode resamplingMode,
                             IndexRange indexRange, boolean isXLog, boolean isEvenlySpaced,
                             boolean isSorted, int psWidth, double xMax, double xMin) {
            destPoints.clear();
            final int start = Math.max(indexRange.getMin(), 0);
            // Clamped to the shorter list: range 0..100 with 50 x and 40 y values ends at 39.
            final int end = Math.min(indexRange.getMax(), Math.min(xValues.size(), yValues.size()) - 1);
            if (end < start) {
                return;
            }

            // Column grouping needs x in ascending order, a positive pixel width and a positive x
            // span.
            final boolean reduce = isSorted && psWidth > 0 && xMax > xMin
                    && PointResamplerUtil.isResamplingRequired(resamplingMode, indexRange, psWidth);
            // Without reduction the full index list is built straight in the destination.
            final IntegerValues indices = reduce ? rangeIndices : destPoints.indices;
            indices.clear();
            for (int i = start; i <= end; i++) {
                indices.add(i);
            }

            if (reduce) {
                xValues.fillValues(rangeX, indices);
                yValues.fillValues(rangeY, indices);
                // reduce reads rangeX and rangeY by the same position as rangeIndices and writes
                // the kept indices into destPoints.indices, which was emptied above.
                reduce(destPoints.indices, resamplingMode, psWidth, xMin, xMax);
            }

            xValues.fillValues(destPoints.xValues, destPoints.indices);
            yValues.fillValues(destPoints.yValues, destPoints.indices);
        }

        /**
         * Keeps per pixel column the index of the lowest and/or the highest y, in x order.
         */
        private void reduce(IntegerValues result, ResamplingMode mode, int psWidth, double xMin, double xMax) {
            // For example, xMin 0, xMax 100 and psWidth 50 give a width of 2, so x 5 falls in
            // column 2.
            final double columnWidth = (xMax - xMin) / psWidth;
            final int count = rangeIndices.size();
            int i = 0;
            while (i < count) {
                final long column = (long) Math.floor((rangeX.get(i) - xMin) / columnWidth);
                int minAt = i, maxAt = i;
                int j = i + 1;
                // A column is a run of consecutive points; this holds because x is sorted.
                while (j < count && (long) Math.floor((rangeX.get(j) - xMin) / columnWidth) == column) {
                    final double y = rangeY.get(j);
                    // A NaN current pick is replaced by the next point, so NaN wins only if the
                    // whole column is NaN.
                    if (y < rangeY.get(minAt) || Double.isNaN(rangeY.get(minAt))) minAt = j;
                    if (y > rangeY.get(maxAt) || Double.isNaN(rangeY.get(maxAt))) maxAt = j;
                    j++;
                }
                if (mode == ResamplingMode.Min) {
                    result.add(rangeIndices.get(minAt));
                } else if (mode == ResamplingMode.Max) {
                    result.add(rangeIndices.get(maxAt));
                } else {
                    // Lower position first keeps x order: y [3, 1, 4] at positions 0 to 2 adds
                    // positions 1 then 2, and only one point is added when min and max coincide.
                    result.add(rangeIndices.get(Math.min(minAt, maxAt)));
                    if (minAt != maxAt) {
                        result.add(rangeIndices.get(Math.max(minAt, maxAt)));
                    }
                }
                i = j;
            }
        }
    }
}
