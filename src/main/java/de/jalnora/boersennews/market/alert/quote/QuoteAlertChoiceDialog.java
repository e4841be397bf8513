/*
 * Lets the user pick which price an alert watches from a single-choice list. create stores the
 * title in the arguments and keeps the listener, and onCreate fills the list with the display
 * labels. A tap maps its position to the key at the same index and reports the matching Chosen.
 */
package de.jalnora.boersennews.market.alert.quote;

import android.os.Bundle;

import com.galdato.serenity4.app.dialog.SingleChoiceDialog;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.Arrays;

public class QuoteAlertChoiceDialog extends SingleChoiceDialog {

    public static QuoteAlertChoiceDialog create(String title, OnSelectListener listener) {
        QuoteAlertChoiceDialog dialog = new QuoteAlertChoiceDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        dialog.setArguments(arguments);
        // The listener is held only in a field. After the system re-creates the dialog it is null,
        // and a selection is then not delivered.
        dialog.selectListener = listener;
        return dialog;
    }

    OnSelectListener selectListener;

    public ArrayList<String> getAlertChoiceKeys() {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.quote_alert_choice_keys)));
    }

    public ArrayList<String> getAlertChoiceValues() {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.quote_alert_choice_values)));
    }

    protected void onAlertChoiceSelected(int position) {
        // The keys array must hold Chosen constant names in the same order as the values array;
        // any other key makes valueOf throw IllegalArgumentException.
        QuoteAlert.Chosen alertChoice = QuoteAlert.Chosen.valueOf(getAlertChoiceKeys().get(position));
        if (selectListener != null) {
            selectListener.onSelect(alertChoice);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setItems(getAlertChoiceValues(), this::onAlertChoiceSelected);
    }

    public interface OnSelectListener {
        void onSelect(QuoteAlert.Chosen chosen);
    }

}
