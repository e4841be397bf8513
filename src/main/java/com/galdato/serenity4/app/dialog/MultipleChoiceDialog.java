/*
 * A dialog fragment that shows a list of named items with checkboxes. Items and their selection
 * are set through addItem or setItems before showing. onClick keeps selectedPositions in step with
 * each tap, and the positive button passes that list to the finish listener. The title travels in
 * the fragment arguments and is read back in onCreate. setRetainInstance keeps the items,
 * selection and listeners, which are plain fields and not in the Bundle, when the activity is
 * recreated.
 */
package com.galdato.serenity4.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.BooleanConverter;

import java.util.ArrayList;

/**
 * A dialog to edit a list of items with multiple choice support.
 */
public class MultipleChoiceDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {

    String buttonTitle;
    /**
     * An item's index in this list is its position, and its position is what selectedPositions
     * stores.
     */
    ArrayList<String> names = new ArrayList<>();
    OnFinishListener onFinishListener;
    OnSelectListener onSelectListener;
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    String title;

    /**
     * The title goes in the arguments so that loadArguments can read it in onCreate. Instances
     * must come from this factory, or getArguments() would be null there.
     */
    public static MultipleChoiceDialog create(String title) {
        MultipleChoiceDialog dialog = new MultipleChoiceDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);

        return dialog;
    }

    public MultipleChoiceDialog addItem(String name, boolean selected) {
        names.add(name);

        if (selected) {
            // The new item's index is size minus one. For example, addItem("A", false) then
            // addItem("B", true) gives names [A, B] and selected [1].
            selectedPositions.add(names.size() - 1);
        }

        return this;
    }

    public ArrayList<Boolean> getSelectedPositionBooleans() {
        ArrayList<Boolean> booleans = new ArrayList<>();

        // Builds one flag per item. For example, with three names and selected [2, 0] the result
        // is [true, false, true].
        for (int position = 0; position < names.size(); position++) {
            boolean contains = selectedPositions.contains(position);
            booleans.add(contains);
        }

        return booleans;
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Returns the live list rather than a copy, so later taps change what a caller holds.
        return selectedPositions;
    }

    public boolean hasOnClickListener() {
        return onSelectListener != null;
    }

    public boolean hasOnFinishListener() {
        return onFinishListener != null;
    }

    public void loadArguments() {
        Bundle args = getArguments();
        title = args.getString("title");
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
        // The select listener is called before the list is updated, so inside that callback
        // getSelectedPositions still shows the state before the tap.
        if (hasOnClickListener()) {
            onSelectListener.onSelect(position, isChecked);
        }

        // The contains checks stop the same position from being added twice.
        if (isChecked && !selectedPositions.contains(position)) {
            selectedPositions.add(position);
        }

        if (!isChecked && selectedPositions.contains(position)) {
            // Boxing the position calls remove(Object), which removes that value. remove(int)
            // would remove whatever is at that index instead.
            selectedPositions.remove(Integer.valueOf(position));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();

        // keep the instance across configuration changes such as screen rotation
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        BooleanConverter booleanConverter = new BooleanConverter();
        // The position list becomes the boolean array that setMultiChoiceItems expects, with one
        // entry for each name.
        ArrayList<Boolean> selectedPositions = getSelectedPositionBooleans();
        boolean[] selection = booleanConverter.fromArray(selectedPositions);
        builder.setMultiChoiceItems(names.toArray(new CharSequence[names.size()]), selection, this);

        String btnText;
        // When no button title was set, the default "done" text is used.
        if (buttonTitle == null) {
            btnText = getString(R.string.done);
        } else {
            btnText = buttonTitle;
        }

        // Cancel only closes the dialog. Taps made before it have already changed
        // selectedPositions and are not undone.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> MultipleChoiceDialog.this.dismiss());
        builder.setPositiveButton(btnText, (dialog, which) -> {
            // The dialog closes first, and then the finish listener gets the live selection list.
            MultipleChoiceDialog.this.dismiss();

            if (hasOnFinishListener()) {
                onFinishListener.onFinish(getSelectedPositions());
            }
        });

        return builder.create();
    }

    public MultipleChoiceDialog setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
        return this;
    }

    public MultipleChoiceDialog setItems(ArrayList<String> names, ArrayList<Integer> selected) {
        // The lists are stored as given and not copied. A null names list becomes empty, but
        // selected must be non-null because onClick and getSelectedPositionBooleans call contains
        // on it.
        this.names = names;

        if (this.names == null) {
            this.names = new ArrayList<>();
        }

        this.selectedPositions = selected;
        return this;
    }

    public MultipleChoiceDialog setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    public MultipleChoiceDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        try {
            // The fragment is shown with no tag. An exception, for example when showing after the
            // state has been saved, is printed and dropped, and the dialog does not appear.
            show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for the finish of this dialog.
     */
    public interface OnFinishListener {

        /**
         * Callback for the finishing of this dialog. The parameters represent the currently selected item positions.
         *
         * @param positions Selected positions
         */
        void onFinish(ArrayList<Integer> positions);

    }

    /**
     * Listener for the item selection. This listener fires also when the item got deselected.
     */
    public interface OnSelectListener {

        /**
         * Callback for the selection. It includes the position and the selected state.
         *
         * @param pos    Position of the item
         * @param status Current selection state of the item
         */
        void onSelect(int pos, boolean status);

    }

}
