package com.ixvevio.charting.visuals.axes;

/**
 * Axis with numeric values that can be shown in scientific notation.
 */
public interface INumericAxis extends IAxisCore {
    /**
     * Gets the {@link ScientificNotation} for this axis.
     */
    ScientificNotation getScientificNotation();
}
