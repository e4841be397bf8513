/*
 * Shows a single-choice list in a DialogFragment, closes on the first tap and reports the tapped
 * position. The title comes from the fragment arguments set by create. Items, the preselected
 * index and the listener arrive through setItems and are kept across configuration changes only
 * because the instance is retained.
 */
package serenity.layout.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Single-choice list dialog. setItems must be called before it is shown, because the listener has
 * no default; names start empty, so a dialog recreated without them shows no items.
 */
public class SingleChoiceDialog extends DialogFragment {
    String title;
    ArrayList<String> names = new ArrayList<String>();
    /**
     * Index checked when the list opens; 0 by default, so the first item is checked unless
     * setItems changes it, and -1 checks none.
     */
    int selectedPosition;
    OnClickListener onClickListener;

    public static SingleChoiceDialog create(String title) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadArguments();
        // Retaining keeps names, selectedPosition and the listener, none of which are saved to a
        // bundle.
        setRetainInstance(true);
    }

    public void loadArguments() {
        title = getArguments().getString("title");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setSingleChoiceItems(
                names.toArray(new CharSequence[names.size()]),
                selectedPosition,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any tap, even on the item already checked, dismisses and reports; there
                        // is no confirm button.
                        dismiss();
                        onClickListener.onClick(which);
                    }
                }
        );

        return builder.create();
    }

    public void setItems(ArrayList<String> names, int selectedPosition, OnClickListener onClickListener) {
        this.names = names;
        this.selectedPosition = selectedPosition;
        this.onClickListener = onClickListener;
    }

    public void show(Activity activity) {
        try {
            // Errors from the fragment transaction are printed and swallowed, so the dialog just
            // does not appear.
            show(activity.getFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnClickListener {
        public void onClick(int position);
    }
}
