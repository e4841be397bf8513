/*
 * Holds a shared predicate that accepts only axes whose labels are visible, for filtering
 * collections of axes.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;

public abstract class Predicates {

    /**
     * The predicate is raw-typed, so callers must pass IAxis items, and a null item throws
     * NullPointerException.
     */
    public final static Predicate visibleAxisPredicate = new Predicate<IAxis>() {

        @Override
        public boolean test(IAxis item) {
            return isVisible(item);
        }

        public boolean isVisible(IAxis axis) {
            return axis.isLabelVisible();
        }
    };
}
