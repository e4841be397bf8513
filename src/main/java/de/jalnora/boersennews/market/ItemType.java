package de.jalnora.boersennews.market;

public interface ItemType {

    Object getItem();

    /**
     * Returns the correct horizontal view type of the item in the
     * list so a RowViewBinder can be chosen.
     */
    int getViewType();
}
