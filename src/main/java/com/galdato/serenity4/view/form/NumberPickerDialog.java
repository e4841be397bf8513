/*
 * Shows a dialog with a wheel of evenly spaced numbers and reports the chosen number, not its
 * index. The picker works on indexes 0 to maxValue, and each index i is labelled with startNumber
 * + i * interval put into the pattern. OK turns the picked index back into a number the same way,
 * and Cancel calls no listener.
 */
package com.galdato.serenity4.view.form;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class NumberPickerDialog {
    public interface Listener {
        void onNumberSelected(int selectedNumber);
    }

    public static void show(Context context, String title, int number, int startNumber, int maxNumber, int interval, String pattern, Listener listener) {
        NumberPicker picker = new NumberPicker(context);
        // With start 10, max 50 and interval 15 this is 2, so the choices are 10, 25 and 40; a
        // maximum that is not on a step is left out.
        int maxValue = (maxNumber - startNumber) / interval;

        if (pattern == null)
            pattern = "%number%";

        String[] values = new String[maxValue+1];

        for (int i = 0, j = startNumber; j <= maxNumber; i++, j += interval)
            values[i] = pattern.replace("%number%", String.valueOf(j));

        picker.setDisplayedValues(values);
        picker.setMaxValue(maxValue);
        // A number between steps selects the step below it, so 30 selects 25.
        picker.setValue((number - startNumber) / interval);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onNumberSelected(startNumber + interval * picker.getValue()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
