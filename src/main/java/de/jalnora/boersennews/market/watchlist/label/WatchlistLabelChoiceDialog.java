/*
 * Dialog in which the user ticks which watchlist labels apply to one watchlist item. create packs
 * the item and the full label list into the argument bundle. onCreate unpacks them and builds one
 * multi-selectable cell per label, checked when the item already carries that label. onStart fills
 * the dialog's RecyclerView with a description row followed by those cells. Done dismisses the
 * dialog and passes the selected labels to the listener, which lives only in a field and not in
 * the bundle. Retaining the instance keeps that field and the cells across configuration changes.
 */
package de.jalnora.boersennews.market.watchlist.label;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.WatchlistItem;
import de.jalnora.boersennews.market.watchlist.label.edit.WatchlistLabelCell;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WatchlistLabelChoiceDialog extends DialogFragment {

    /**
     * Built once in loadArguments; the cells' selected state records the user's toggles and is
     * what getCheckedLabels reads.
     */
    List<WatchlistLabelCell> labelCellList;

    ArrayList<WatchlistLabel> labelList;

    OnFinishListener onFinishListener;

    RecyclerView recyclerView;

    WatchlistItem watchlistItem;

    public WatchlistLabelChoiceDialog() {}

    public static WatchlistLabelChoiceDialog create(WatchlistItem watchlistItem, List<WatchlistLabel> watchlistLabelList) {
        WatchlistLabelChoiceDialog dialog = new WatchlistLabelChoiceDialog();

        Bundle arguments = new Bundle();
        arguments.putSerializable("watchlistItem", watchlistItem);
        // The list must be Serializable at runtime for this cast, and loadArguments casts it back
        // to ArrayList, so another serializable List type would fail there.
        arguments.putSerializable("labelList", (Serializable) watchlistLabelList);
        dialog.setArguments(arguments);

        return dialog;
    }

    protected List<WatchlistLabelCell> createLabelCellList() {
        List<WatchlistLabelCell> labelCellList = new ArrayList<>();

        for (WatchlistLabel watchlistLabel : labelList) {
            // Uses contains, so whether a label starts checked depends on how WatchlistLabel
            // defines equality.
            boolean isChecked = watchlistItem.getLabelList().contains(watchlistLabel);

            WatchlistLabelCell cell = WatchlistLabelCell.multiSelectable(watchlistLabel, isChecked);

            String description;
            // The three built-in labels are recognised by comparing names with the localized label
            // strings; any other label gets a null description.
            if (watchlistLabel.getName().equals(getString(R.string.home_label))) {
                description = getString(R.string.home_label_description);
            } else if (watchlistLabel.getName().equals(getString(R.string.widget_label))) {
                description = getString(R.string.widget_label_description);
            } else if (watchlistLabel.getName().equals(getString(R.string.watch_label))) {
                description = getString(R.string.watch_label_description);
            } else {
                description = null;
            }

            cell.setDescription(description);

            labelCellList.add(cell);
        }

        return labelCellList;
    }

    protected List<WatchlistLabel> getCheckedLabels() {
        List<WatchlistLabel> result = new ArrayList<>();

        for (WatchlistLabelCell cell : labelCellList) {
            if (cell.isSelected()) {
                result.add(cell.getWatchlistLabel());
            }
        }
        return result;
    }

    public void loadArguments() {
        Bundle arguments = getArguments();

        // Arguments exist only when the dialog was made through create; the empty constructor
        // alone leaves getArguments null and this line fails.
        watchlistItem = (WatchlistItem) arguments.getSerializable("watchlistItem");
        labelList = (ArrayList<WatchlistLabel>) arguments.getSerializable("labelList");

        labelCellList = createLabelCellList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // A retained fragment is not created again on rotation, so onCreate and loadArguments do
        // not rerun, and both the cells' selections and onFinishListener survive.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(watchlistItem.getShortestName());
        builder.setView(R.layout.recycler_list);
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> this.dismiss());
        builder.setPositiveButton(R.string.done, (dialog, id) -> {
            // The labels are read from the cells after dismissing, which does not change their
            // selected state.
            this.dismiss();
            if (onFinishListener != null) {
                onFinishListener.onFinish(getCheckedLabels());
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // super.onStart shows the dialog, and only then does the layout from setView exist, which
        // is why the lookup comes after it. A new adapter is built on every start from the same
        // cells, so checked states carry over.
        BaseAdapter adapter = new BaseAdapter(this);
        recyclerView = dialog.findViewById(R.id.recycler_list);

        int space = getResources().getDimensionPixelSize(R.dimen.space);

        // The cast requires the RecyclerView's parent in recycler_list to be a FrameLayout; the
        // top margin of one space dimension separates the list from the title.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(0, space, 0, 0);

        recyclerView.with(adapter);

        // Raw list because it mixes a Description row with label cells; the description always
        // comes first.
        List adapterData = new ArrayList<>();
        adapterData.add(new Description(getString(R.string.label_choice_description), true));
        adapterData.addAll(labelCellList);
        adapter.submitList(adapterData);
    }

    public WatchlistLabelChoiceDialog setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        try {
            // Showing can throw, for example after the activity has saved its state; the exception
            // is printed and the dialog just does not appear.
            show(fragmentManager, "WatchlistLabelChoiceDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFinishListener {

        void onFinish(List<WatchlistLabel> labels);
    }

}
