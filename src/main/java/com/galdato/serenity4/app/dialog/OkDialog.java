/*
 * Static helpers that build, show and return a one-button AlertDialog. The "force" overloads make
 * the dialog non-cancelable. The overloads with int title and message all pass through the
 * six-argument overload, filling in the default OK text and null listeners.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class OkDialog {

    public static AlertDialog force(Context context, int message) {
        // Because cancelable is false, the back key and outside taps do not close the dialog, only
        // the OK button does.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null)
                .setCancelable(false).show();
    }

    public static AlertDialog show(Context context, int message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static AlertDialog force(Context context, int title, int message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null)
                .setCancelable(false).show();
    }

    public static AlertDialog show(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * This is the same as the int-message show, but takes text that has already been resolved.
     */
    public static AlertDialog show(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static AlertDialog show(Context context, int title, int message) {
        // This uses the standard OK text, and passing null for both listeners means the button
        // just closes the dialog.
        return show(context, title, message, R.string.ok, null, null);
    }

    public static AlertDialog show(Context context, int title, int message, int positiveButton) {
        return show(context, title, message, positiveButton, null, null);
    }

    public static AlertDialog show(Context context, int title, int message, int positiveButton,
                                   DialogInterface.OnClickListener onClickListener) {
        return show(context, title, message, positiveButton, onClickListener, null);
    }

    public static AlertDialog show(Context context, int title, int message, int positiveButton,
                                   DialogInterface.OnDismissListener onDismissListener) {
        // A dismiss listener runs however the dialog closes, while a click listener runs only when
        // the button is pressed.
        return show(context, title, message, positiveButton, null, onDismissListener);
    }

    public static AlertDialog show(Context context, int title, int message, int positiveButton,
                                   DialogInterface.OnClickListener onClickListener,
                                   DialogInterface.OnDismissListener onDismissListener) {
        // When a listener argument is null, the builder gets that null, so the dialog has no
        // callback of that kind.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveButton, onClickListener).setOnDismissListener(onDismissListener).show();
    }

}
