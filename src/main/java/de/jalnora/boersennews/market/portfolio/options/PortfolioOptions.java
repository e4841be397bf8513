/*
 * A mutable data item that describes the sort controls of a portfolio list: the offered sort
 * options, the selected one, and flags for sortable, savable, temporary sort and settings.
 * PortfolioOptionsBuilder creates it, and PortfolioOptionsViewHolder reads its flags to decide
 * which controls to show.
 */
package de.jalnora.boersennews.market.portfolio.options;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.sort.SortOption;

import java.util.Objects;

import java.util.List;

public class PortfolioOptions implements Identifiable {

    boolean hasSettings;
    SortOption sortOption;
    List<SortOption> sortOptionList;
    boolean sortable, savable;
    boolean isTemporarySort;

    /**
     * The arguments are stored as given and the list is not copied, so later changes the caller
     * makes to it show through.
     */
    public PortfolioOptions(List<SortOption> sortOptionList, SortOption sortOption, boolean isTemporarySort, boolean sortable, boolean savable, boolean hasSettings) {
        this.sortOptionList = sortOptionList;
        this.sortOption = sortOption;
        this.sortable = sortable;
        this.isTemporarySort = isTemporarySort;
        this.savable = savable;
        this.hasSettings = hasSettings;
    }

    /**
     * The argument order matches the constructor, with isTemporarySort before sortable and
     * savable.
     */
    public static PortfolioOptions with(List<SortOption> sortOptionList, SortOption sortOption, boolean isTemporarySort, boolean sortable, boolean savable, boolean hasSettings) {
        return new PortfolioOptions(sortOptionList, sortOption, isTemporarySort, sortable, savable, hasSettings);
    }

    public SortOption getSortOption() {
        return sortOption;
    }

    public List<SortOption> getSortOptionList() {
        return sortOptionList;
    }

    public boolean hasSettings() {
        return hasSettings;
    }

    @Override
    public int getId() {
        // Every instance reports the same id, 1, so any two PortfolioOptions count as the same
        // item by id.
        return 1;
    }

    @Override
    public int hashCode() {
        // The hash covers all six fields, so a change through any setter changes the hash.
        return Objects.hash(sortOptionList, sortOption, sortable, isTemporarySort, savable, hasSettings);
    }

    public boolean isSavable() {
        return savable;
    }

    public boolean isSortable() {
        return sortable;
    }

    public boolean isTemporarySort() {
        return isTemporarySort;
    }

    public void setHasSettings(boolean hasSettings) {
        this.hasSettings = hasSettings;
    }

    public void setIsSavable(boolean savable) {
        this.savable = savable;
    }

    public void setIsSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
    }

    public void setSortOptionList(List<SortOption> sortOptionList) {
        this.sortOptionList = sortOptionList;
    }

    public void setTemporarySort(boolean isTemporarySort) {
        this.isTemporarySort = isTemporarySort;
    }
}
