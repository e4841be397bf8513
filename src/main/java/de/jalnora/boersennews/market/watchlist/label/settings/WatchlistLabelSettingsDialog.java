/*
 * Shows a dialog listing a description, the three label display choices and the user's labels.
 * Whatever the user picks, or a press of the edit-labels button, closes the dialog and is
 * forwarded to a Listener. create packs the label list, the current filter label and the current
 * choice into the arguments, and onCreate reads them back. onCreateDialog builds an AlertDialog
 * around an empty recycler layout, and onStart fills it through an adapter given this dialog. A
 * passed choice decides which cell is marked; with neither a choice nor a label, all labels is
 * marked.
 */
package de.jalnora.boersennews.market.watchlist.label.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.app.dialog.choice.ChoiceCell;
import com.galdato.serenity4.app.dialog.choice.SingleChoiceListener;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;
import de.jalnora.boersennews.market.watchlist.label.edit.WatchlistLabelCell;
import de.jalnora.boersennews.market.watchlist.label.edit.WatchlistLabelSelectListener;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WatchlistLabelSettingsDialog extends DialogFragment implements
        WatchlistLabelSelectListener,
        SingleChoiceListener {

    Listener listener;
    ArrayList<WatchlistLabel> labelList;
    WatchlistLabel filteredLabel;
    Choice selectedChoice;
    RecyclerView recyclerView;

    public static WatchlistLabelSettingsDialog create(
            List<WatchlistLabel> labelList, WatchlistLabel filteredLabel, Choice selectedChoice) {

        WatchlistLabelSettingsDialog dialog = new WatchlistLabelSettingsDialog();
        Bundle args = new Bundle();
        // The cast needs a Serializable list such as an ArrayList, and loadArguments reads it back
        // as an ArrayList.
        args.putSerializable("labelList", (Serializable) labelList);
        args.putSerializable("filteredLabel", filteredLabel);
        args.putSerializable("selectedChoice", selectedChoice);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Cells come in a fixed order: the description, then the three choices, then one selectable
     * cell per label.
     */
    protected List<WatchlistLabelCell> getLabelCellList() {
        // mixed cell types: description, choices and labels
        List list = new ArrayList<>();
        list.add(new Description(getString(R.string.label_filter_description), true));
        for (Choice choice : WatchlistLabelSettings.with(getContext()).buildChoiceList()) {
            list.add(new ChoiceCell(choice, isChoiceSelected(choice)));
        }
        for (WatchlistLabel label : labelList) {
            list.add(WatchlistLabelCell.selectable(label, isLabelSelected(label)));
        }
        return list;
    }

    /**
     * Example: a selectedChoice of hideLabels marks only the hide cell. With no choice and no
     * filtered label, only allLabels is marked. With a filtered label and no choice, no choice
     * cell is marked and isLabelSelected marks that label instead.
     */
    protected boolean isChoiceSelected(Choice choice) {
        if (selectedChoice != null) {
            return selectedChoice.getKey().equals(choice.getKey());
        } else {
            return choice.getKey().equals(WatchlistLabelSettings.ALL_LABELS) && filteredLabel == null;
        }
    }

    protected boolean isLabelSelected(WatchlistLabel label) {
        // Labels are matched by id rather than by object, so a label from a separate fetch still
        // matches the filter.
        return filteredLabel != null && label.getId() == filteredLabel.getId();
    }

    public void loadArguments() {
        Bundle args = getArguments();
        labelList = (ArrayList<WatchlistLabel>) args.getSerializable("labelList");
        filteredLabel = (WatchlistLabel) args.getSerializable("filteredLabel");
        selectedChoice = (Choice) args.getSerializable("selectedChoice");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be loaded here, before onCreateDialog and onStart, which use the
        // list, label and choice.
        loadArguments();
        // Retaining the instance keeps the listener field across configuration changes, since it
        // is not stored in the arguments; the new screen's WatchlistLabelSettingsView sets itself
        // as the listener again in setSelected.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.labels);
        builder.setView(R.layout.recycler_list);
        // The negative slot carries the edit-labels text and the positive slot cancels. The edit
        // handler is attached in onStart, because AlertDialog.getButton returns a button only
        // after the dialog is shown.
        builder.setNegativeButton(R.string.edit_labels_short, null);
        builder.setPositiveButton(R.string.cancel, (dialog, which) -> dismiss());
        return builder.create();
    }

    protected void onEditLabelsClick() {
        // Dismisses first, then notifies; with no listener set the press only closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onEditLabelsClick();
        }
    }

    @Override
    public void onSelected(Choice choice) {
        // Same order as the edit button: close, then pass the choice on.
        WatchlistLabelSettingsDialog.this.dismiss();
        if (listener != null) {
            listener.onSelected(choice);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons and content views exist only once the dialog is shown, which is why this wiring
        // runs in onStart rather than in onCreateDialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.setOnClickListener(v -> onEditLabelsClick());
        BaseAdapter adapter = new BaseAdapter(this);
        recyclerView = (RecyclerView) (dialog.findViewById(R.id.recycler_list));

        // Adds one space unit above the list. The cast assumes the recycler_list layout places the
        // list inside a FrameLayout.
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        recyclerView.with(adapter);

        // onStart runs each time the dialog becomes visible, so a fresh adapter and a rebuilt list
        // are submitted every time.
        List list = new ArrayList<>();
        list.addAll(getLabelCellList());
        adapter.submitList(list);
    }

    @Override
    public void onWatchlistLabelSelected(@Nullable WatchlistLabel label) {
        // The label may be null and is passed on unchanged.
        dismiss();
        if (listener != null) {
            listener.onWatchlistLabelSelected(label);
        }
    }

    public WatchlistLabelSettingsDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The tag is the one WatchlistLabelSettingsView looks up to reattach itself after a rotation.
     * Any exception from show, such as one after the host's state is saved, is printed and the
     * dialog is not shown.
     */
    public void show(FragmentManager manager) {
        try {
            show(manager, "WatchlistLabelSettingsDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the choice and label callbacks with the edit-labels press;
     * WatchlistLabelSettingsView implements it.
     */
    public interface Listener extends SingleChoiceListener, WatchlistLabelSelectListener {

        void onEditLabelsClick();
    }
}
