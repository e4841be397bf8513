/*
 * Mutable holder for the available sort options and the currently selected one, shown as a single
 * list item by MarketListOptionsViewHolder.
 */
package de.jalnora.boersennews.market.list;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.sort.SortOption;

import java.util.Objects;

import java.util.List;

public class MarketListOptions implements Identifiable {

    List<SortOption> sortOptionList;
    SortOption sortOption;

    public MarketListOptions(List<SortOption> sortOptionList, SortOption selectedOption) {
        this.sortOptionList = sortOptionList;
        this.sortOption = selectedOption;
    }

    public static MarketListOptions with(List<SortOption> sortOptionList, SortOption selectedOption) {
        return new MarketListOptions(sortOptionList, selectedOption);
    }

    public SortOption getSortOption() {
        return sortOption;
    }

    public List<SortOption> getSortOptionList() {
        return sortOptionList;
    }

    @Override
    public int hashCode() {
        // The hash is built from both fields, so it changes whenever either setter replaces the
        // list or the selection.
        return Objects.hash(sortOptionList, sortOption);
    }

    public void setSortOption(SortOption option) {
        sortOption = option;
    }

    public void setSortOptionList(List<SortOption> sortOptionList) {
        this.sortOptionList = sortOptionList;
    }

    @Override
    public int getId() {
        // Every instance reports the same id, 1.
        return 1;
    }
}
