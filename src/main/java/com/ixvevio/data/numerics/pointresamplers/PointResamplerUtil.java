/*
 * Decides whether a span of points is dense enough, relative to the pixel width, to be worth
 * resampling; ResamplingMode.None always answers false.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.ResamplingMode;

public abstract class PointResamplerUtil {
    public static boolean isResamplingRequired(final ResamplingMode resamplingMode, final IndexRange indexRange, final int psWidth) {
        // Counts points inclusively: psWidth 100 with indices 0..400 gives 401 > 400, so true;
        // 0..399 gives false.
        final int rangeLength = (int) indexRange.getMax() - (int) indexRange.getMin();
        return (resamplingMode != ResamplingMode.None) && (rangeLength + 1 > 4 * psWidth);
    }
}
