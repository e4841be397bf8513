/*
 * Translates between Chosen constants, their resource keys and their display labels, whose two
 * string arrays are paired by index. It also opens the choice dialog with the current choice
 * preselected.
 */
package de.jalnora.boersennews.market.alert.quote;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.Arrays;

public class QuoteAlertChoiceManager {

    Context context;

    public QuoteAlertChoiceManager(Context context) {
        this.context = context;
    }

    public static QuoteAlertChoiceManager with(Context context) {
        return new QuoteAlertChoiceManager(context);
    }

    public QuoteAlert.Chosen getChoice(String choiceValue) {
        // Goes from label to its index in the values array, then to the key at that index, then
        // through valueOf. For example, a label at index 1 yields the constant named by key 1. An
        // unknown label gives index -1, and get then throws.
        return QuoteAlert.Chosen.valueOf(getChoiceKeys().get(getChoiceValues().indexOf(choiceValue)));
    }

    public ArrayList<String> getChoiceKeys() {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.quote_alert_choice_keys)));
    }

    public int getChoicePosition(QuoteAlert.Chosen choice) {
        // Matches on toString(), which is the constant name; a missing key gives -1.
        return getChoiceKeys().indexOf(choice.toString());
    }

    public String getChoiceValue(QuoteAlert.Chosen choice) {
        return getChoiceValues().get(getChoicePosition(choice));
    }

    public ArrayList<String> getChoiceValues() {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.quote_alert_choice_values)));
    }

    public void showChoiceDialog(Fragment fragment, QuoteAlert.Chosen choice, QuoteAlertChoiceDialog.OnSelectListener listener) {
        QuoteAlertChoiceDialog.create(context.getString(R.string.select_quote_alert_chosen), listener)
                .setSelectedPosition(getChoicePosition(choice))
                .show(fragment.getParentFragmentManager());
    }

}
