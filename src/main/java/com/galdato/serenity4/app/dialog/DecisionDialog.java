/*
 * Shows a yes/no AlertDialog and calls a separate listener for each button. Dismissing it any
 * other way calls neither listener.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class DecisionDialog {

    public static void show(Context context, int title, int message, PositiveListener positiveListener,
                            NegativeListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Both listeners are called directly in the lambdas, so both must be non-null.
        builder.setPositiveButton(R.string.yes, (dialogInterface, id) -> positiveListener.onClick());
        builder.setNegativeButton(R.string.no, (dialogInterface, id) -> negativeListener.onClick());
        builder.show();
    }

    public interface NegativeListener {

        void onClick();

    }

    public interface PositiveListener {

        void onClick();

    }

}
