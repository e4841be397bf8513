/*
 * Binds a label cell to a list row in one of three modes: checkbox for multi choice, radio button
 * for single choice, or a caret for plain navigation. Multi choice stores the checked state back
 * in the cell, while single choice and caret rows forward the label to the hosting fragment when
 * it implements the select listener. An info icon appears only for cells with a description and
 * opens a dialog showing it.
 */
package de.jalnora.boersennews.market.watchlist.label.edit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabelView;

public class WatchlistLabelCellViewHolder extends RecyclerView.ViewHolder<WatchlistLabelCell> {
    public static final int VIEW_TYPE = 1004;
    CheckBox checkBox;
    RadioButton radioButton;
    WatchlistLabelView labelView;
    RoundIcon infoIcon;
    View caret;

    /**
     * Child views are looked up once here and reused on every bind as rows are recycled.
     */
    public WatchlistLabelCellViewHolder(@NonNull View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        checkBox = view.findViewById(R.id.check_box);
        radioButton = view.findViewById(R.id.radio_button);
        labelView = view.findViewById(R.id.label);
        infoIcon = view.findViewById(R.id.info_icon);
        caret = view.findViewById(R.id.caret);
    }

    @Override
    public void bind(WatchlistLabelCell watchlistLabelCell) {
        bindWithLabel(watchlistLabelCell.getWatchlistLabel());

        // Multi choice wins when both flags are set; a cell with neither flag falls through to the
        // caret row.
        if (watchlistLabelCell.isMultiSelectable()) {
            bindMultipleChoice(watchlistLabelCell);
        } else if (watchlistLabelCell.isSelectable()) {
            bindSingleChoice(watchlistLabelCell);
        } else {
            bindWithCaret(watchlistLabelCell);
        }

        if (watchlistLabelCell.getDescription() != null) {
            bindWithInfoIcon(watchlistLabelCell);
        } else {
            // Hiding explicitly matters because a recycled row may still show the icon from a
            // previous cell.
            infoIcon.setVisibility(View.GONE);
        }
    }

    protected void bindMultipleChoice(WatchlistLabelCell watchlistLabelCell) {
        checkBox.setVisibility(View.VISIBLE);
        // The old listener is cleared before setChecked so restoring a recycled row's state does
        // not report a change for the previous cell.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(watchlistLabelCell.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(watchlistLabelCell, isChecked));

        radioButton.setVisibility(View.GONE);
        caret.setVisibility(View.GONE);
        // Tapping anywhere on the row flips the checkbox, just as tapping the box itself does.
        itemView.setOnClickListener(v -> toggleCheckBox(watchlistLabelCell));
    }

    protected void bindSingleChoice(WatchlistLabelCell watchlistLabelCell) {
        checkBox.setVisibility(View.GONE);
        radioButton.setVisibility(View.VISIBLE);
        // Cleared for the same reason as the checkbox; the new listener is attached only after the
        // state is restored.
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(watchlistLabelCell.isSelected());
        caret.setVisibility(View.GONE);
        itemView.setOnClickListener(v -> onItemSelected(watchlistLabelCell.getWatchlistLabel()));
        // Any change of the radio button forwards the label just as a row tap does.
        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onItemSelected(watchlistLabelCell.getWatchlistLabel()));
    }

    protected void bindWithCaret(WatchlistLabelCell watchlistLabelCell) {
        checkBox.setVisibility(View.GONE);
        radioButton.setVisibility(View.GONE);
        caret.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(v -> onItemSelected(watchlistLabelCell.getWatchlistLabel()));
    }

    protected void bindWithInfoIcon(WatchlistLabelCell watchlistLabelCell) {
        infoIcon.setVisibility(View.VISIBLE);
        infoIcon.setOnClickListener(v -> onInfoIconClick(watchlistLabelCell));
    }

    protected void bindWithLabel(WatchlistLabel watchlistLabel) {
        labelView.update(watchlistLabel);
    }

    protected void onInfoIconClick(WatchlistLabelCell watchlistLabelCell) {
        String titleFormat = getString(R.string.system_label_pattern);
        // The title resource is a pattern whose %name% placeholder is replaced with the label's
        // name.
        String titleText = titleFormat.replace("%name%", watchlistLabelCell.getWatchlistLabel().getName());

        OkDialog.show(getContext(), titleText, watchlistLabelCell.getDescription());
    }

    protected void onItemChecked(WatchlistLabelCell watchlistLabelCell, boolean isChecked) {
        watchlistLabelCell.setSelected(isChecked);
    }

    protected void onItemSelected(WatchlistLabel watchlistLabel) {
        // The selection is dropped when the hosting fragment does not implement the listener.
        if (getFragment() instanceof WatchlistLabelSelectListener) {
        	((WatchlistLabelSelectListener) getFragment()).onWatchlistLabelSelected(watchlistLabel);
        }
    }

    protected void toggleCheckBox(WatchlistLabelCell watchlistLabelCell) {
        // The new state is taken from the checkbox itself, and the cell's selection is then set to
        // match it.
        boolean isChecked = !checkBox.isChecked();
        checkBox.setChecked(isChecked);
        onItemChecked(watchlistLabelCell, isChecked);
    }

}
