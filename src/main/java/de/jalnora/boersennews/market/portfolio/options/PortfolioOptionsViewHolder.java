/*
 * Binds a PortfolioOptions row that holds a sort selector, a visibility icon, and cancel, edit and
 * save buttons. Each sort action is forwarded to the hosting PortfolioFragment, which owns the
 * sort mode state. bind copies the item's flags into fields and reads the fragment's sort mode. It
 * then sets the listeners, and updateButtonVisibility decides from those fields which controls to
 * show. The save confirmation relies on a counter stored in SystemSettingsCache, so its limit
 * applies across bindings and holders.
 */
package de.jalnora.boersennews.market.portfolio.options;

import android.view.View;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.sort.SortView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioFragment;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettingsDialog;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettingsManager;

public class PortfolioOptionsViewHolder extends RecyclerView.ViewHolder<PortfolioOptions> implements SortView.Listener {

    public static final int VIEW_TYPE = 10031;
    /**
     * The number of saves for which the confirmation dialog is still shown.
     */
    public static final int SAVE_CONFIRM_SHOW_COUNT = 2;
    View cancelView;
    View editView;
    View saveView;
    View visibilityIcon;
    SortView sortView;
    SortOption sortOption;
    boolean isTemporarySort, isInSortMode, isSavable, isSortable, hasSettings;
    SystemSettingsCache systemSettingsCache;

    public PortfolioOptionsViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        sortView = view.findViewById(R.id.sort_view);
        visibilityIcon = view.findViewById(R.id.visibility_icon);
        cancelView = view.findViewById(R.id.cancel);
        editView = view.findViewById(R.id.edit);
        saveView = view.findViewById(R.id.save);
        systemSettingsCache = new SystemSettingsCache(getContext());
    }

    @Override
    public void bind(PortfolioOptions item) {

        this.sortOption = item.getSortOption();
        this.isTemporarySort = item.isTemporarySort();
        // Sort mode comes from the fragment, not the item, so it reflects the fragment's state at
        // bind time; the row must be bound again for the buttons to follow a change.
        this.isInSortMode = isInSortMode();
        this.isSavable = item.isSavable();
        this.isSortable = item.isSortable();
        this.hasSettings = item.hasSettings();


        visibilityIcon.setOnClickListener(v -> onVisibilityIconClick());

        sortView.setSortOptionList(getParentFragmentManager(), getString(R.string.portfolio_sort), item.getSortOptionList(), this);
        sortView.setSelectedOption(sortOption);
        sortView.setAutoUpdateEnabled(false);
        sortView.setShowText(true);

        cancelView.setOnClickListener(v -> onCancelClick());
        saveView.setOnClickListener(v -> onSaveClick());
        editView.setOnClickListener(v -> onEditClick());

        updateButtonVisibility();
    }

    protected boolean isInSortMode() {
        // Casts the hosting fragment, so this holder only works inside a PortfolioFragment; any
        // other host throws ClassCastException.
        return ((PortfolioFragment) getFragment()).isInSortMode();
    }

    /**
     * Passes false, where saveSort passes true; the flag is what tells cancelling apart from
     * saving when sort mode ends.
     */
    protected void onCancelClick() {
        ((PortfolioFragment) getFragment()).disableSortMode(false);
    }

    protected void onEditClick() {
        ((PortfolioFragment) getFragment()).enableSortMode();
    }

    protected void onSaveClick() {
        // With the stored count at 0 or 1 the dialog shows and the count is raised first; at 2,
        // saves go straight through. Because the count rises before the dialog appears, it counts
        // showings, not confirmations.
        if (shouldShowSaveConfirmDialog()) {
            setSaveConfirmDialogShown();
            ConfirmDialog.show(getContext(), R.string.save_sort_title, R.string.save_sort_confirm, this::saveSort);
        } else {
            saveSort();
        }
    }

    @Override
    public void onSortOptionSelected(SortOption sortOption) {
        ((PortfolioFragment) getFragment()).onSortOptionSelected(sortOption);
    }

    protected void onVisibilityIconClick() {
        // Login is required first; after that, the dialog opens set to the logged-in user's
        // current portfolio visibility.
        UserLiveData.getInstance().requireLogin(
                getTabFragmentManager(),
                () -> VisibilitySettingsDialog.with(getContext())
                        .show(getTabFragmentManager(),
                                VisibilitySettings.Target.PORTFOLIO,
                                UserLiveData.getInstance().getValue().getPortfolioVisibility(),
                                this::onVisibilitySelected));
    }

    protected void onVisibilitySelected(VisibilitySettings.Visibility newVisibility) {
        new VisibilitySettingsManager().setPortfolioVisibility(newVisibility, null);
    }

    protected void saveSort() {
        PortfolioFragment fragment = ((PortfolioFragment) getFragment());
        // In sort mode, saving ends the mode with true; outside it, the option selected at bind
        // time is saved.
        if (isInSortMode()) {
            fragment.disableSortMode(true);
        } else {
            fragment.saveSortOption(sortOption);
        }
    }

    protected void setSaveConfirmDialogShown() {
        // The key and the default of 0 must match those in shouldShowSaveConfirmDialog so that
        // both read the same counter.
        int savedCount = systemSettingsCache.getInt("PortfolioOptions.saveConfirmCount", 0);
        savedCount++;
        systemSettingsCache.putInt("PortfolioOptions.saveConfirmCount", savedCount);
    }

    protected boolean shouldShowSaveConfirmDialog() {
        // show the dialog only a few times
        int savedCount = systemSettingsCache.getInt("PortfolioOptions.saveConfirmCount", 0);
        return savedCount < SAVE_CONFIRM_SHOW_COUNT;
    }

    protected void updateButtonVisibility() {

        // A null-safe check of whether manual ordering by position is the selected sort.
        boolean positionSort = this.sortOption != null && "position".equals(this.sortOption.getKey());

        // The selector is hidden during sort mode, where cancel and save take its place.
        sortView.setVisibility(isSortable && !isInSortMode ? View.VISIBLE : View.GONE);

        visibilityIcon.setVisibility(hasSettings ? View.VISIBLE : View.GONE);
        visibilityIcon.setVisibility(View.GONE);

        cancelView.setVisibility(isInSortMode ? View.VISIBLE : View.GONE);

        // Edit, which enters sort mode, is offered only when the manual position sort is selected.
        editView.setVisibility(isSortable && positionSort && !isInSortMode ? View.VISIBLE : View.GONE);
        // Save shows for an unsaved temporary sort or during sort mode. For example, with sortable
        // and savable, isTemporarySort true and sort mode off, it shows; with savable false it
        // never shows.
        saveView.setVisibility(isSortable && isSavable && (isTemporarySort || isInSortMode) ? View.VISIBLE : View.GONE);
    }
}
