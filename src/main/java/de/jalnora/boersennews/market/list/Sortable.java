/*
 * Callback that the fragment hosting MarketListOptionsViewHolder implements to receive the sort
 * option the user picked.
 */
package de.jalnora.boersennews.market.list;

import com.galdato.serenity4.view.sort.SortOption;

public interface Sortable {

    void onSortOptionSelected(SortOption sortOption);

}
