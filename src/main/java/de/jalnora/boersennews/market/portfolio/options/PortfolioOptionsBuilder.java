/*
 * Creates PortfolioOptions with the sort choices that fit the given flags. It also builds each
 * single SortOption with a localized label and an icon taken from the context's resources.
 */
package de.jalnora.boersennews.market.portfolio.options;

import android.content.Context;

import com.galdato.serenity4.view.sort.SortOption;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class PortfolioOptionsBuilder {

    Context context;

    public PortfolioOptionsBuilder(Context context) {
        this.context = context;
    }

    public static PortfolioOptionsBuilder with(Context context) {
        return new PortfolioOptionsBuilder(context);
    }

    public PortfolioOptions build(SortOption selectedSortOption, boolean isTemporarySort, boolean sortable, boolean savable, boolean hasSettings) {

        List<SortOption> sortOptionList = new ArrayList<>();
        // When sorting is off the list stays empty; for example, build(x, false, false, true,
        // false) yields no options even though savable is true.
        if (sortable) {
            sortOptionList.add(buildOption("default"));
            sortOptionList.add(buildOption("nameAsc"));
            sortOptionList.add(buildOption("nameDesc"));
            sortOptionList.add(buildOption("performanceDesc"));
            sortOptionList.add(buildOption("performanceAsc"));

            // Manual ordering by position is offered only when a sort can be saved, which gives
            // six entries instead of five.
            if (savable) {
                // hide when savable is false
                sortOptionList.add(buildOption("position"));
            }
        }

        return new PortfolioOptions(sortOptionList, selectedSortOption, isTemporarySort, sortable, savable, hasSettings);
    }

    /**
     * Keys not matched below, including "default" and null, fall through to the default label and
     * icon but keep the passed key; buildOption("foo") therefore returns key "foo" with the
     * default text.
     */
    public SortOption buildOption(String sortKey) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (sortKey != null) {
            switch (sortKey) {
                case "nameAsc":
                    return SortOption.with(sortKey, context.getString(R.string.sort_option_name_asc), R.drawable.sort_a_z);
                case "nameDesc":
                    return SortOption.with(sortKey, context.getString(R.string.sort_option_name_desc), R.drawable.sort_z_a);
                case "performanceDesc":
                    return SortOption.with(sortKey, context.getString(R.string.sort_option_perf_desc), R.drawable.sort_9_0);
                case "performanceAsc":
                    return SortOption.with(sortKey, context.getString(R.string.sort_option_perf_asc), R.drawable.sort_0_9);
                case "position":
                    return SortOption.with(sortKey, context.getString(R.string.sort_option_manual), R.drawable.sort_manual);
            }
        }
        return SortOption.with(sortKey, context.getString(R.string.sort_option_default), R.drawable.sort_default);
    }

}
