/*
 * Stateless numeric helpers: they widen an X range so the outer bars fit, find the narrowest gap
 * between coordinates, merge sorted index lists and turn indices into values. Each writes into the
 * object it is given rather than returning a new one.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IRange;

/**
 * Helpers the series use while resampling and sizing bars and columns.
 */
final class DrawingHelper {

    private DrawingHelper() {
    }

    /**
     * Widens an X range by half a column on each side; the column is dataPointWidth of the mean
     * spacing between the count points.
     */
    static void expandRangeForColumns(IRange range, int count, double dataPointWidth) {
        // Uses the same computation as expandRangeByBarWidth.
        expandRangeByBarWidth(range, count, dataPointWidth);
    }

    /**
     * Widens an X range by half a bar on each side; the bar is barWidthFraction of the mean
     * spacing between the count points. One point or fewer leaves the range as it is.
     */
    static void expandRangeByBarWidth(IRange range, int count, double barWidthFraction) {
        // Fewer than two points have no spacing, and count - 1 would be zero.
        if (count < 2) {
            return;
        }
        final double min = range.getMinValue();
        final double max = range.getMaxValue();
        // Example: [0, 10] with 6 points and fraction 0.5 has spacing 2, so half a bar is 0.5 and
        // the range becomes [-0.5, 10.5].
        final double halfBar = (max - min) / (count - 1) * barWidthFraction / 2d;
        range.setMinMaxDouble(min - halfBar, max + halfBar);
    }

    /**
     * The smallest pixel distance between neighbouring x coordinates, or the viewport size when
     * there are fewer than two points.
     */
    static double calculateDataPointWidth(FloatValues xCoords, int viewportSize) {
        final int size = xCoords.size();
        if (size < 2) {
            return viewportSize;
        }
        double width = Double.MAX_VALUE;
        for (int i = 1; i < size; i++) {
            final double delta = Math.abs(xCoords.get(i) - xCoords.get(i - 1));
            // Zero gaps from repeated x values are skipped; for 0, 10, 10, 25 the gaps are 10, 0
            // and 15, which gives 10.
            if (delta > 0 && delta < width) {
                width = delta;
            }
        }
        // If all points share one x, the minimum is never lowered, so the viewport size is
        // returned.
        return width == Double.MAX_VALUE ? viewportSize : width;
    }

    /**
     * Merges two ascending index lists into output, ascending and without duplicates.
     */
    static void mergeIndices(IntegerValues first, IntegerValues second, IntegerValues output) {
        output.clear();
        final int firstSize = first.size();
        final int secondSize = second.size();
        int i = 0;
        int j = 0;
        while (i < firstSize || j < secondSize) {
            final int value;
            // Ties take from first, and comparing with the last output also drops duplicates
            // within one list, so [1, 3, 5] and [2, 3, 6] give [1, 2, 3, 5, 6]. Inputs that are
            // not ascending give unsorted output.
            if (j >= secondSize || (i < firstSize && first.get(i) <= second.get(j))) {
                value = first.get(i++);
            } else {
                value = second.get(j++);
            }
            if (output.size() == 0 || output.get(output.size() - 1) != value) {
                output.add(value);
            }
        }
    }

    /**
     * Replaces the values with the indices themselves, for axes that place points by index.
     */
    static void fillWithIndices(DoubleValues values, IntegerValues indices) {
        final int size = indices.size();
        // values is resized to the index count, so indices 4 and 7 become 4.0 and 7.0.
        values.setSize(size);
        for (int i = 0; i < size; i++) {
            values.set(i, indices.get(i));
        }
    }
}
