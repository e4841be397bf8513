/*
 * Static helpers that show a yes/no AlertDialog. "Yes" calls Listener.onConfirmed. "No" only
 * closes the dialog, except in the overload that takes a Runnable, which runs that Runnable.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class ConfirmDialog {

    public static void show(Context context, int title, int message, Listener listener) {
        // The message id is resolved to text first, and then the int-title, String-message
        // overload is used. The title stays a resource id.
        String messageString = context.getString(message);
        show(context, title, messageString, listener);
    }

    public static void show(Context context, String title, String message, Listener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, (dialog, id) -> listener.onConfirmed());
        // A null listener means "No" just closes the dialog with no callback.
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    public static void show(Context context, int title, String message, Listener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, (dialog, id) -> listener.onConfirmed());
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Here "No" runs the given Runnable. If the dialog is cancelled with the back key or by
     * tapping outside, neither callback runs.
     */
    public static void show(Context context, int title, String message, Listener positiveListener,
                            Runnable negativeRunnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, (dialog, id) -> positiveListener.onConfirmed());
        builder.setNegativeButton(R.string.no, (dialog, id) -> negativeRunnable.run());
        builder.show();
    }

    /**
     * Receives only the positive answer. A negative answer or a cancel gives no call.
     */
    public interface Listener {

        void onConfirmed();

    }

}
