/*
 * Shows a modal list of plain strings and reports which entry the user picks, by index. create
 * puts only the title into fragment arguments. The names, starting position and callback are set
 * afterwards as ordinary fields, through setItems or setSelectedPosition. onCreate reads the title
 * back, and onCreateDialog builds an AlertDialog with a cancel button and a radio list; tapping an
 * entry dismisses the dialog and reports the tapped index.
 */
package com.galdato.serenity4.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment {

    String title;
    ArrayList<String> names = new ArrayList<>();
    /**
     * Defaults to 0, so the first entry is drawn checked unless a position is given.
     */
    int selectedPosition;
    OnSelectListener onSelectListener;

    public static SingleChoiceDialog create(String title) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public void loadArguments() {

        Bundle args = getArguments();
        title = args.getString("title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();

        // Keeps this instance across configuration changes, which lets the names and listener,
        // held only in fields, survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        // The list is converted when the dialog is built, so setItems must be called before
        // showing for its names to appear.
        CharSequence[] namesArray = names.toArray(new CharSequence[names.size()]);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        // Dismisses first and then reports the tapped index, so tapping the third name passes 2;
        // onSelectListener must be set by this point.
        builder.setSingleChoiceItems(namesArray, selectedPosition, (dialog, which) -> {
            dismiss();
            onSelectListener.onSelect(which);
        });

        return builder.create();
    }

    public SingleChoiceDialog setItems(ArrayList<String> names, OnSelectListener onSelectListener) {
        this.names = names;
        // A null list becomes an empty one so toArray in onCreateDialog still works, leaving a
        // dialog with just a title and the cancel button.
        if (this.names == null) {
            this.names = new ArrayList<>();
        }
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * Same as the two-argument form but also sets the checked position; the other overload leaves
     * the current position unchanged.
     */
    public SingleChoiceDialog setItems(ArrayList<String> names, int selectPosition,
                                       OnSelectListener onSelectListener) {
        this.names = names;
        if (this.names == null) {
            this.names = new ArrayList<>();
        }
        this.selectedPosition = selectPosition;
        this.onSelectListener = onSelectListener;
        return this;
    }

    public SingleChoiceDialog setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        // Any exception from show is printed and dropped, so the caller sees no error and no
        // dialog appears.
        try {
            show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSelectListener {

        void onSelect(int position);
    }
}
