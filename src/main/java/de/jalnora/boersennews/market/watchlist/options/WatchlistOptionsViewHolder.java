/*
 * Binds a WatchlistOptions to the options row of a watchlist list and forwards the row's clicks to
 * the hosting WatchlistFragment, which owns sort mode, sort selection and saving. bind copies the
 * flags and the selected option into fields, wires the listeners, and then calls
 * updateButtonVisibility, which reads only those fields. A counter kept in SystemSettingsCache
 * limits how often the save confirmation dialog appears.
 */
package de.jalnora.boersennews.market.watchlist.options;

import android.view.View;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.sort.SortView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistFragment;
import de.jalnora.boersennews.navigation.Navigator;

public class WatchlistOptionsViewHolder extends RecyclerView.ViewHolder<WatchlistOptions>
        implements SortView.Listener {
    public static final int VIEW_TYPE = 1003;

    public static final int SAVE_CONFIRM_SHOW_COUNT = 2;

    View cancelView;
    View editView;
    View saveView;
    View settingsIcon;
    SortOption sortOption;
    SortView sortView;
    SystemSettingsCache systemSettingsCache;
    /**
     * Snapshot of the fragment's sort mode, taken in bind. updateButtonVisibility uses this copy,
     * so the buttons change only on the next bind.
     */
    boolean isInSortMode;
    boolean isSortable;
    boolean isSavable;
    boolean isTemporarySort;
    boolean hasSettings;

    public WatchlistOptionsViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        sortView = view.findViewById(R.id.sort_view);
        settingsIcon = view.findViewById(R.id.settings_icon);
        cancelView = view.findViewById(R.id.cancel);
        editView = view.findViewById(R.id.edit);
        saveView = view.findViewById(R.id.save);
        systemSettingsCache = new SystemSettingsCache(getContext());
    }

    protected boolean isInSortMode() {
        return ((WatchlistFragment) getFragment()).isInSortMode();
    }

    protected void onCancelClick() {
        ((WatchlistFragment) getFragment()).disableSortMode(false);
    }

    protected void onEditClick() {
        ((WatchlistFragment) getFragment()).enableSortMode();
    }

    protected void onSaveClick() {
        if (shouldShowSaveConfirmDialog()) {
            // The counter is raised before the dialog is shown, so a dialog that is dismissed
            // without confirming still counts. With the limit of 2: a stored 0 shows the dialog
            // and stores 1, a stored 1 shows it and stores 2, and a stored 2 saves directly.
            setSaveConfirmDialogShown();

            ConfirmDialog.show(
                    getContext(),
                    R.string.save_sort_title,
                    R.string.save_sort_confirm,
                    this::saveSort
            );
        } else {
            saveSort();
        }
    }

    protected void onSettingsIconClick() {
        final Watchlist watchlist = ((WatchlistFragment) getFragment()).getWatchlist();
        Navigator.get().openWatchlistSettingsSheet(getTabFragmentManager(), watchlist, true);
    }

    @Override
    public void onSortOptionSelected(SortOption sortOption) {
        ((WatchlistFragment) getFragment()).onSortOptionSelected(sortOption);
    }

    protected void saveSort() {
        final WatchlistFragment f = (WatchlistFragment) getFragment();
        // In sort mode, the manual order being edited is saved by leaving sort mode with true.
        // Otherwise the sort option from the last bind is saved.
        if (isInSortMode()) {
            f.disableSortMode(true);
        } else {
            final SortOption o = sortOption;
            f.saveSortOption(o);
        }
    }

    protected void setSaveConfirmDialogShown() {
        // Read-increment-write on a single key; when the key is absent, the count starts from 0.
        int count = systemSettingsCache.getInt("WatchlistOptions.saveConfirmCount", 0) + 1;
        systemSettingsCache.putInt("WatchlistOptions.saveConfirmCount", count);
    }

    protected boolean shouldShowSaveConfirmDialog() {
        return systemSettingsCache.getInt("WatchlistOptions.saveConfirmCount", 0) < SAVE_CONFIRM_SHOW_COUNT;
    }

    protected void updateButtonVisibility() {
        final Choice activeSortOption = sortOption;
        // editing is only offered for the manual ("position") sort
        final boolean isManual = activeSortOption != null && "position".equals(activeSortOption.getKey());

        // Example: sortable, savable, temporary sort, not in sort mode, key "nameAsc" gives a
        // visible sort view and save button, with cancel and edit gone. In sort mode the sort view
        // and edit hide and cancel shows, so the row offers only cancel and save.
        sortView.setVisibility(isSortable && !isInSortMode ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(isInSortMode ? View.VISIBLE : View.GONE);
        editView.setVisibility(isSortable && isManual && !isInSortMode ? View.VISIBLE : View.GONE);
        saveView.setVisibility(isSortable && isSavable && (isTemporarySort || isInSortMode) ? View.VISIBLE : View.GONE);
        settingsIcon.setVisibility(hasSettings ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(WatchlistOptions object) {
        sortOption = object.getSortOption();
        isTemporarySort = object.isTemporarySort();
        // Sort mode is read from the fragment, not from the options object, and must be stored
        // before updateButtonVisibility runs at the end of bind.
        isInSortMode = isInSortMode();
        isSavable = object.isSavable();
        isSortable = object.isSortable();
        hasSettings = object.hasSettings();

        settingsIcon.setOnClickListener(v -> {
            onSettingsIconClick();
        });

        // Listeners are set again on every bind because a recycled holder can be bound to a
        // different options object.
        sortView.setSortOptionList(getParentFragmentManager(), getString(R.string.watchlist_sort), object.getSortOptionList(), this);
        sortView.setSelectedOption(sortOption);
        sortView.setAutoUpdateEnabled(false);

        cancelView.setOnClickListener(v -> onCancelClick());
        saveView.setOnClickListener(v -> onSaveClick());
        editView.setOnClickListener(v -> onEditClick());

        updateButtonVisibility();
    }
}
