/*
 * Turns a selected sort option and the row flags into a WatchlistOptions, building the offered
 * choices from fixed string keys. build calls buildOption once per key. buildOption maps a key to
 * a SortOption with a localized label, read from the held Context, and a matching drawable.
 */
package de.jalnora.boersennews.market.watchlist.options;

import android.content.Context;

import com.galdato.serenity4.view.sort.SortOption;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class WatchlistOptionsBuilder {
    Context context;

    public WatchlistOptionsBuilder(Context context) {
        this.context = context;
    }

    public static WatchlistOptionsBuilder with(Context context) {
        return new WatchlistOptionsBuilder(context);
    }

    public WatchlistOptions build(SortOption selectedOption,
                                  boolean isTemporarySort,
                                  boolean sortable,
                                  boolean savable,
                                  boolean hasSettings) {
        // The order of the adds is the order in which the choices are listed: default, name A-Z,
        // name Z-A, performance descending, then performance ascending. With sortable false the
        // list stays empty.
        List<SortOption> list = new ArrayList<>();
        if (sortable) {
            list.add(buildOption("default"));
            list.add(buildOption("nameAsc"));
            list.add(buildOption("nameDesc"));
            list.add(buildOption("performanceDesc"));
            list.add(buildOption("performanceAsc"));
            // The manual "position" option is offered only when the order can also be saved. For
            // example, sortable true and savable false gives five options, while both true gives
            // six.
            if (savable) {
                list.add(buildOption("position"));
            }
        }
        return new WatchlistOptions(list, selectedOption, isTemporarySort, sortable, savable, hasSettings);
    }

    /**
     * Never returns null. A null key yields an option with a null key but the default label and
     * icon, and an unknown key keeps its own key with the default label and icon.
     */
    public SortOption buildOption(String key) {
        if (key == null) {
            // use default
            return SortOption.with(key,
                    context.getString(R.string.sort_option_default),
                    R.drawable.sort_default);
        }
        switch (key) {
            case "default" -> {
                return SortOption.with(key,
                        context.getString(R.string.sort_option_default),
                        R.drawable.sort_default);
            }
            case "nameAsc" -> {
                return SortOption.with(key,
                        context.getString(R.string.sort_option_name_asc),
                        R.drawable.sort_a_z);
            }
            case "nameDesc" -> {
                return SortOption.with(key,
                        context.getString(R.string.sort_option_name_desc),
                        R.drawable.sort_z_a);
            }
            case "performanceAsc" -> {
                return SortOption.with(key,
                        context.getString(R.string.sort_option_perf_asc),
                        R.drawable.sort_0_9);
            }
            case "performanceDesc" -> {
                return SortOption.with(key,
                        context.getString(R.string.sort_option_perf_desc),
                        R.drawable.sort_9_0);
            }
            case "position" -> {
                return SortOption.with(key,
                        context.getString(R.string.sort_option_manual),
                        R.drawable.sort_manual);
            }
            // An unknown key such as "volume" is not rejected: the returned option keeps "volume"
            // as its key, so a caller comparing keys still sees the original value.
            default -> {
                // use default
                return SortOption.with(key,
                        context.getString(R.string.sort_option_default),
                        R.drawable.sort_default);
            }
        }
    }
}
