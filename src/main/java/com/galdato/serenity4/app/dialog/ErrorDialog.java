/*
 * Shows an error AlertDialog and makes sure one instance never has more than one open at a time.
 * The title and message come from explicit strings or from a ConnectivityInspector reason worked
 * out from the context. The dialog field marks visibility, and both hide() and the dialog's
 * dismiss listener clear it.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.connectivity.ConnectivityInspector;

public class ErrorDialog {

    /**
     * Holds the dialog that is showing, or null. isVisible depends on this.
     */
    AlertDialog dialog;
    Context context;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    public static ErrorDialog with(Context context) {
        return new ErrorDialog(context);
    }

    public ErrorDialog hide() {
        if (isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public ErrorDialog show() {
        ConnectivityInspector inspector = new ConnectivityInspector();
        // The inspector works out a reason, such as a connectivity problem, and that reason
        // supplies the title and message.
        ConnectivityInspector.Reason reason = inspector.getReason(context);
        return show(reason);
    }

    public ErrorDialog show(ConnectivityInspector.Reason reason) {
        String title = reason.getTitle();
        String message = reason.getMessage();
        return show(title, message);
    }

    public ErrorDialog show(String title, String message) {
        // While a dialog is open, later calls are ignored completely: they do not log, and the
        // text on screen stays the same.
        if (!isVisible()) {
            LogStore.w("ErrorDialog", message);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);

            // With a null title the alert has no title, only the message.
            if (title != null) {
                builder.setTitle(title);
            }

            builder.setPositiveButton(R.string.ok, null);
            // Clearing the field when the user dismisses the dialog lets the next show() open a
            // new dialog.
            builder.setOnDismissListener(e -> dialog = null);

            dialog = builder.show();
        }

        return this;
    }

}
