package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

/**
 * Interface with Point series resample logic for various X and Y value types.
 *
 */
public interface IPointResampler<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    /**
     * Generates point list from source xValues and yValues
     *
     * @param destPoints point list to fill-in with results
     * @param xValues X-values
     * @param yValues Y-values
     * @param resamplingMode {@link ResamplingMode} to use
     * @param indexRange range of xValues and yValues to resample
     * @param isSortedAscending indicates whether values in xValues are sorted in ascending order
     * @param containsNaN indicates whether yValues contain NaN values
     * @param psWidth Point series width in pixels
     * @param xRange X axis range
     * @param yRange Y axis range
     */
    void resample(Point2DSeries destPoints, ISciList xValues, ISciList yValues, ResamplingMode resamplingMode,
                  IndexRange indexRange, boolean isSortedAscending, boolean containsNaN,
                  boolean containsPositiveInfinity, int psWidth, double xRange, double yRange);
}
