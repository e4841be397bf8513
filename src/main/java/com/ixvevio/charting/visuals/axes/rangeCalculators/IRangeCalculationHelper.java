package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.IRange;

import java.util.Map;

/**
 * Range calculation helper which can calculate a range with given coordinate calculators
 */
public interface IRangeCalculationHelper<T extends Comparable<T>> extends IRangeCalculationHelperBase<T> {
    /**
     * Calculates the range for the attached axis from the renderable series bound to it
     *
     * @param optimalCalculators        coordinate calculators keyed by X axis id, may be null
     * @return the resultant range
     */
    IRange calculateRange(Map optimalCalculators);
}
