/*
 * Computes evenly spaced list positions from the size of the given list: the size divided by the
 * interval fixes the count, and getPositionList steps from firstPosition by the interval.
 */
package com.galdato.serenity4.view.list.position;

import java.io.Serializable;
import java.util.ArrayList;

public class IntervalPositioner implements Positioner {
    ArrayList<Object> arrayList;
    int interval;
    int listSize;
    int numberOfItems;
    int firstPosition;

    public IntervalPositioner(Serializable arrayList, int interval) {
        // The argument must be an ArrayList at runtime, otherwise this cast throws
        // ClassCastException.
        this.arrayList = (ArrayList<Object>) arrayList;
        this.interval = interval > 0 ? interval:1;
        this.listSize = this.arrayList.size();
        numberOfItems = calculateNumberOfItems();
        firstPosition = interval;
    }

    protected int calculateNumberOfItems() {
        return (int) Math.floor(((double) listSize)/interval);
    }

    @Override
    public Integer[] getPositionList() {
        Integer[] positions = new Integer[numberOfItems];
        for (int i = 1; i <= numberOfItems; i++) {
            // Size 10, interval 3, first 3: count floor(10/3) = 3, positions 3, 6, 9.
            positions[i-1] = firstPosition + (interval * (i-1));
        }
        return positions;
    }

    public void setFirstPosition(int position) {
        firstPosition = position;
    }

    public void setLimit(int limit) {
        // The count is recomputed from the list size each time, so a later call with a larger
        // limit can raise it again up to the size-based maximum.
        numberOfItems = Math.min(calculateNumberOfItems(), limit);
    }
}
