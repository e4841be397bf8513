/*
 * Builds a MarketListOptions from a fixed set of four sort options. They are ordered as
 * performance ascending, performance descending, invested-since ascending and invested-since
 * descending. The labels come from string resources through the stored Context, so the builder
 * needs a Context that can resolve resources.
 */
package de.jalnora.boersennews.market.list;

import android.content.Context;

import com.galdato.serenity4.view.sort.SortOption;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class MarketListOptionsBuilder {

    Context context;

    public MarketListOptionsBuilder(Context context) {
        this.context = context;
    }

    public static MarketListOptionsBuilder with(Context context) {
        return new MarketListOptionsBuilder(context);
    }

    public MarketListOptions build(SortOption selectedSortOption) {
        // The insertion order is the order the options reach the SortView.
        List<SortOption> sortOptions = new ArrayList();
        sortOptions.add(buildOption("performanceAsc"));
        sortOptions.add(buildOption("performanceDesc"));
        sortOptions.add(buildOption("investedSinceAsc"));
        sortOptions.add(buildOption("investedSinceDesc"));

        return new MarketListOptions(sortOptions, selectedSortOption);
    }

    public SortOption buildOption(String key) {
        // Any key that is not matched falls to the default branch. For example, buildOption("foo")
        // returns an option with key "foo" but the date-descending label and icon.
        switch (key) {
            case "performanceAsc":
                return SortOption.with(key, context.getString(R.string.sort_option_perf_asc), R.drawable.sort_0_9);
            case "performanceDesc":
                return SortOption.with(key, context.getString(R.string.sort_option_perf_desc), R.drawable.sort_9_0);
            case "investedSinceAsc":
                return SortOption.with(key, context.getString(R.string.sort_option_date_asc), R.drawable.sort_date_asc_black);
            default:
                return SortOption.with(key, context.getString(R.string.sort_option_date_desc), R.drawable.sort_date_desc_black);
        }
    }
}
