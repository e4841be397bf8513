/*
 * Observable list of axes with a lookup that matches an id against each axis's title.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Objects;

/**
 * The X or Y axes of a surface; series and annotations find their axis through its id.
 */
public class AxisCollection extends ObservableCollection<IAxis> {

    /**
     * Returns the axis with the given id, or null when none has it.
     */
    public IAxis getAxisById(String axisId) {
        return getAxisById(axisId, false);
    }

    /**
     * Returns the axis with the given id (IAxisCore.getTitle). A single axis answers any id; otherwise a missing id
     * gives null or, when throwIfNotFound is set, an IllegalArgumentException.
     */
    public IAxis getAxisById(String axisId, boolean throwIfNotFound) {
        final int size = size();
        // With exactly one axis the id is not compared, so even an unknown or null id returns it.
        if (size == 1)
            return get(0);

        for (int i = 0; i < size; i++) {
            final IAxis axis = get(i);
            // Objects.equals lets a null id match an axis whose title is null; with repeated
            // titles the first wins.
            if (Objects.equals(axis.getTitle(), axisId))
                return axis;
        }

        // An empty collection also ends here.
        if (throwIfNotFound)
            throw new IllegalArgumentException(String.format("AxisCollection.getAxisById('%s') returned no axis", axisId));
        return null;
    }
}
