package com.ixvevio.charting.utility;

/**
 * Converts sizes given in density-independent pixels to pixels of the display.
 */
public interface IDisplayMetricsTransformer {
    float transformDimension(float dip);
}
