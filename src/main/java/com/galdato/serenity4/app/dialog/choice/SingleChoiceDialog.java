/*
 * Shows a titled list of Choice options with radio buttons and reports the one the user taps.
 * create stores the title, the options and the current choice in fragment arguments, and onCreate
 * reads them back. onCreateDialog supplies an AlertDialog that holds the list layout, and onStart
 * fills the list once the dialog's views exist. Each row's tap reaches this dialog through
 * SingleChoiceListener, which dismisses it and passes the choice to the listener set with
 * setListener.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends DialogFragment implements SingleChoiceListener {

    String title;
    RecyclerView recyclerView;

    /**
     * Rebuilt as a fresh ArrayList from the arguments in loadArguments.
     */
    ArrayList<Choice> choiceList;
    Choice selectedChoice;
    /**
     * Held only as a field, not in the arguments; setRetainInstance keeps it across configuration
     * changes.
     */
    SingleChoiceListener listener;

    public static SingleChoiceDialog create(String title, List<Choice> choiceList, Choice selectedChoice) {


        SingleChoiceDialog dialog = new SingleChoiceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The cast needs a Serializable list such as ArrayList. loadArguments copies it back
        // into an ArrayList.
        args.putSerializable("choiceList", (Serializable) choiceList);
        args.putSerializable("selectedChoice", selectedChoice);
        dialog.setArguments(args);
        return dialog;
    }

    protected List<ChoiceCell> getChoiceCell() {

        List<ChoiceCell> choiceCellList = new ArrayList<>();
        for (Choice choice : choiceList) {
            choiceCellList.add(new ChoiceCell(choice, isSelected(choice)));
        }
        return choiceCellList;
    }

    /**
     * Matches on key alone, so a selectedChoice with the same key but a different label or icon
     * still counts. For example, keys "a", "b", "c" with selected key "b" give cells that are
     * unchecked, checked, unchecked.
     */
    protected boolean isSelected(Choice choice) {

        return selectedChoice != null && choice.getKey().equals(selectedChoice.getKey());
    }

    public void loadArguments() {

        Bundle args = getArguments();
        title = args.getString("title");
        List<Choice> list = (List<Choice>) args.getSerializable("choiceList");
        // A null list stays null instead of being wrapped.
        choiceList = list != null ? new ArrayList<>(list) : null;
        selectedChoice = (Choice) args.getSerializable("selectedChoice");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();

        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setView(R.layout.recycler_list);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        return builder.create();
    }

    @Override
    public void onSelected(Choice choice) {
        // Dismisses before forwarding, so the listener runs while the dialog is already closing;
        // with no listener the tap only closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onSelected(choice);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // After super.onStart the dialog has been shown, so its views exist and findViewById can
        // reach the list.
        Dialog dialog = getDialog();

        // Passing this as the fragment makes the row holders send taps to onSelected above.
        RecyclerView.Adapter adapter = new ChoiceAdapter(this);

        recyclerView = dialog.findViewById(R.id.recycler_list);
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        // The cast requires the list's parent in recycler_list to be a FrameLayout; the margin
        // puts one space dimension above the list.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(0, space, 0, 0);
        recyclerView.with(adapter);

        // Runs on every start, so a new adapter and a new cell list are built each time the dialog
        // becomes visible.
        List<ChoiceCell> cellList = new ArrayList<>();
        cellList.addAll(getChoiceCell());
        adapter.submitList(cellList);
    }

    public SingleChoiceDialog setListener(SingleChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        try {
            // Uses a fixed tag, so the dialog can be looked up in the fragment manager by this
            // name.
            show(fragmentManager, "SingleChoiceDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
