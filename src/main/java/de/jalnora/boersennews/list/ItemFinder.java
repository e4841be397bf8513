package de.jalnora.boersennews.list;

import de.jalnora.boersennews.ad.plista.PlistaItem;

import java.util.ArrayList;

public class ItemFinder {

    /**
     * A field, so a result from an earlier call is returned if a later list has no non-plista
     * item.
     */
    Object lastItem = null;
    /**
     * This method returns the last item of the given list, which is not an advertising item.
     * Currently the only differing items from the rest are plista objects.
     */
    public Object getLastItemNotPlista(ArrayList adapterList) {
        // Keeps the last match; an empty list leaves lastItem unchanged.
        for (Object currentItem : adapterList) {
            if (!(currentItem instanceof PlistaItem)) {
                lastItem = currentItem;
            }
        }
        return lastItem;
    }
}
