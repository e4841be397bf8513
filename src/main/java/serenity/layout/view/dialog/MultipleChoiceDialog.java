/*
 * Shows a checkable list in a DialogFragment and reports the checked positions when its button is
 * pressed. Items are added with setItems or addItem before showing. The names and checked lists
 * are parallel, and onClick writes each toggle back into checked, so getSelectedPositions reads
 * the current state. The title travels in the fragment arguments; items and listeners live only in
 * fields.
 */
package serenity.layout.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import serenity.R;
import serenity.data.conversion.BooleanConverter;

public class MultipleChoiceDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {
    String title, buttonTitle;
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<Boolean> checked = new ArrayList<Boolean>();
    OnFinishListener onFinishListener;
    OnClickListener onClickListener;

    public static MultipleChoiceDialog create(String title) {
        MultipleChoiceDialog dialog = new MultipleChoiceDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadArguments();
        // Retaining the instance keeps the item lists and listeners, which are never saved to a
        // bundle, when the activity is recreated.
        setRetainInstance(true);
    }

    public void loadArguments() {
        title = getArguments().getString("title");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // Names and check states are matched by index, so both lists must have the same length.
        builder.setMultiChoiceItems(
                names.toArray(new CharSequence[names.size()]),
                BooleanConverter.fromArray(checked),
                this
        );
        builder.setPositiveButton(
                buttonTitle != null ? buttonTitle : getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        if (hasOnFinishListener())
                            onFinishListener.onFinish(getSelectedPositions());
                    }
                }
        );

        return builder.create();
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The listener runs before checked is updated, so inside it checked still holds the old
        // state of this position.
        if (hasOnClickListener())
            onClickListener.onClick(which, isChecked);
        checked.set(which, isChecked);
    }

    /**
     * Collects the indexes of true entries, e.g. checked [true, false, true] gives [0, 2].
     */
    public ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        int i = 0;
        for (boolean isChecked : checked) {
            if (isChecked)
                positions.add(i);
            i++;
        }
        return positions;
    }

    public boolean hasOnClickListener() {
        return onClickListener != null;
    }

    public boolean hasOnFinishListener() {
        return onFinishListener != null;
    }

    /**
     * Stores the caller's list objects, so later addItem calls and clicks change those same lists.
     */
    public void setItems(ArrayList<String> names, ArrayList<Boolean> checked) {
        this.names = names;
        this.checked = checked;
    }

    public void addItem(String name, boolean isChecked) {
        names.add(name);
        checked.add(isChecked);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void show(Activity activity) {
        try {
            // Errors from the fragment transaction are printed and swallowed, so the dialog simply
            // does not appear.
            show(activity.getFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFinishListener {
        public void onFinish(ArrayList<Integer> selectedItems);
    }

    public interface OnClickListener {
        public void onClick(int position, boolean isChecked);
    }
}
