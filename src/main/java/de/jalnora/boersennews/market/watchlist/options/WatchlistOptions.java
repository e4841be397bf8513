/*
 * Holds the sort and settings state for one watchlist options row: the offered sort options, the
 * chosen one, and four flags that decide which controls the row shows. WatchlistOptionsBuilder
 * fills it and WatchlistOptionsViewHolder reads it in bind. The setters let a caller change any
 * value in place after creation.
 */
package de.jalnora.boersennews.market.watchlist.options;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.sort.SortOption;

import java.util.Objects;

import java.util.List;

public class WatchlistOptions implements Identifiable {
    SortOption sortOption;
    List<SortOption> sortOptionList;
    /**
     * The four flags are independent of each other. The builder fills sortOptionList only when
     * sortable is true, and adds the manual option only when savable is also true.
     */
    boolean isTemporarySort, sortable, savable, hasSettings;

    public WatchlistOptions(List<SortOption> sortOptionList,
                            SortOption sortOption,
                            boolean isTemporarySort,
                            boolean sortable,
                            boolean savable,
                            boolean hasSettings) {
        this.sortOptionList = sortOptionList;
        this.sortOption = sortOption;
        this.sortable = sortable;
        this.isTemporarySort = isTemporarySort;
        this.savable = savable;
        this.hasSettings = hasSettings;
    }

    /**
     * Static factory that simply calls the constructor, with no defaults or checks, so a null list
     * or option is stored as given.
     */
    public static WatchlistOptions with(final List<SortOption> sortOptionList,
                                        final SortOption sortOption,
                                        boolean isTemporarySort,
                                        boolean sortable,
                                        boolean savable,
                                        boolean hasSettings) {
        return new WatchlistOptions(sortOptionList, sortOption, isTemporarySort, sortable, savable, hasSettings);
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
    public int hashCode() {
        // Hashes all six fields, so a change made through any setter changes the hash. The list
        // contributes through its own hashCode, element by element.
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

    public void setTemporarySort(boolean temporarySort) {
        isTemporarySort = temporarySort;
    }

    @Override
    public int getId() {
        // Returns the constant 1 for every instance, so any two options objects report the same
        // id.
        return 1;
    }
}
