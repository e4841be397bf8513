/*
 * Picks a number of random positions in the range 1 to listSize, each drawn independently, so the
 * array can repeat a position. The count is capped at the list's size, and setListSizeLimit
 * narrows the range without changing the count.
 */
package com.galdato.serenity4.view.list.position;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class RandomPositioner implements Positioner {

    ArrayList<Object> arrayList;
    int numberOfItems;
    int listSize;

    public RandomPositioner(Serializable arrayList, int numberOfItems) {
        this.arrayList = (ArrayList<Object>) arrayList;
        this.numberOfItems = Math.min(numberOfItems, this.arrayList.size());
        this.listSize = this.arrayList.size();
    }

    @Override
    public Integer[] getPositionList() {
        Integer[] positions = new Integer[numberOfItems];
        for (int i = 1; i <= numberOfItems; i++) {
            positions[i-1] = getRandomListPosition(listSize);
        }
        return positions;
    }

    // returns a position between 1 and listSize, both inclusive
    protected int getRandomListPosition(int listSize) {
        // The bound must be at least 1, because nextInt rejects a non-positive bound.
        return new Random().nextInt((listSize - 1) + 1) + 1;
    }

    public void setListSizeLimit(int listSize) {
        this.listSize = Math.min(this.arrayList.size(), listSize);
    }
}
