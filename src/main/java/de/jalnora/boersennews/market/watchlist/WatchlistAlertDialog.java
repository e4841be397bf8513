/*
 * Shows a dialog for editing the quote alert and news alert settings of one watchlist item, and
 * sends them to the server. create() packs the item into the fragment arguments; onCreateDialog
 * loads it and builds the view, and every toggle writes straight into the info item. onStart
 * replaces the positive button's handler, so a tap parses the limit fields, auto-corrects the
 * settings and calls BoersennewsApi.setWatchlistAlert. The dialog stays open until onSuccess
 * dismisses it, while onError shows a message inside it.
 */
package de.jalnora.boersennews.market.watchlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketValueFormatter;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;

import org.json.JSONObject;

import serenity.network.connectivity.ConnectivityManager;
import serenity.network.connectivity.ConnectivitySolution;

public class WatchlistAlertDialog extends DialogFragment implements BoersennewsApiCallbacks {
    /**
     * This is the info item attached to marketItem, or a fresh one when the item has none. Every
     * setter below writes into it.
     */
    WatchlistInfoItem watchlistInfoItem;
    MarketItem marketItem;
    MarketValueFormatter marketValueFormatter;
    /**
     * quoteAlertToggle and newsAlertToggle hold the state the next tap on the matching row will
     * apply, not the current state. Each set...View call applies its argument and then flips the
     * field.
     */
    boolean quoteAlertToggle;
    boolean newsAlertToggle;

    /**
     * The item must implement Watchable, because loadArguments and sendRequest cast it. It is
     * stored as a Serializable argument so it is restored when the fragment is re-created.
     */
    public static WatchlistAlertDialog create(MarketItem marketItem) {
        WatchlistAlertDialog alertDialog = new WatchlistAlertDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("marketItem", marketItem);
        alertDialog.setArguments(arguments);
        return alertDialog;
    }

    protected void setQuoteAlertEnabled(boolean qAlert) {
        watchlistInfoItem.setQuoteAlert(qAlert);
    }

    /**
     * A null flag, as on a fresh WatchlistInfoItem, counts as disabled.
     */
    protected boolean isQuoteAlertEnabled() {
        if (watchlistInfoItem.getQuoteAlert() == null) {
            return false;
        }
        return watchlistInfoItem.getQuoteAlert();
    }

    protected void setNewsAlertEnabled(boolean nAlert) {
        watchlistInfoItem.setNewsAlert(nAlert);
    }

    /**
     * Uses the same null-as-false rule as isQuoteAlertEnabled.
     */
    protected boolean isNewsAlertEnabled() {
        if (watchlistInfoItem.getNewsAlert() == null) {
            return false;
        }
        return watchlistInfoItem.getNewsAlert();
    }

    /**
     * Returns an empty string for a missing limit. NaN is checked because WatchlistInfoBuilder
     * stores optDouble's NaN when the JSON lacks the field.
     */
    protected String getUpperLimitQuote() {
        if (watchlistInfoItem.getQuoteBarrierTop() == null || watchlistInfoItem.getQuoteBarrierTop().isNaN()) {
            return "";
        } else {
            return marketValueFormatter.formatQuote(watchlistInfoItem.getQuoteBarrierTop(), marketItem.getQuoteDecimals());
        }
    }

    protected String getBottomLimitQuote() {
        if (watchlistInfoItem.getQuoteBarrierBottom() == null || watchlistInfoItem.getQuoteBarrierBottom().isNaN()) {
            return "";
        } else {
            return marketValueFormatter.formatQuote(watchlistInfoItem.getQuoteBarrierBottom(), marketItem.getQuoteDecimals());
        }
    }

    /**
     * Parses German-style input by dropping dots and then turning the comma into a decimal point,
     * e.g. "1.234,56" becomes "1234.56" and then 1234.56. An empty field clears the limit to null,
     * and unparseable text throws NumberFormatException up to sendRequest.
     */
    protected void setUpperLimit() {
        EditText upperLimit = (EditText) getDialog().findViewById(R.id.upper_limit_quote);
        if (!upperLimit.getText().toString().equals("")) {
            watchlistInfoItem.setQuoteBarrierTop(Double.valueOf(upperLimit.getText().toString().replace(".", "").replace(",", ".")));
        } else {
            watchlistInfoItem.setQuoteBarrierTop(null);
        }
    }

    /**
     * Uses the same parsing rule as setUpperLimit, applied to the bottom limit field.
     */
    protected void setBottomLimit() {
        EditText bottomLimit = (EditText) getDialog().findViewById(R.id.bottom_limit_quote);
        if (!bottomLimit.getText().toString().equals("")) {
            watchlistInfoItem.setQuoteBarrierBottom(Double.valueOf(bottomLimit.getText().toString().replace(".", "").replace(",", ".")));
        } else {
            watchlistInfoItem.setQuoteBarrierBottom(null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This must run first, because the view setup below reads marketItem, watchlistInfoItem
        // and the formatter.
        loadArguments();

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.watchlist_alert_dialog, null, false);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(marketItem.getShortName());
        createAlarms(view);
        createQuoteAlarmListener(view);
        createNewsAlarmListener(view);
        createUpperLimitQuote(view);
        createBottomLimitQuote(view);
        createCurrentLimitQuote(view);
        createRemoveButtonListeners(view);

        dialog.setView(view);
        // The empty listener only makes the builder create the positive button. Its real handler
        // is set in onStart.
        dialog.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int id) {
            }
        });
        return dialog.create();
    }

    @Override
    public void onStart() {
        // The button exists only once the dialog is showing, so the handler is replaced here. A
        // listener set directly on the button does not dismiss the dialog, which keeps it open
        // after bad input or a failed request.
        super.onStart();
        setButtonListener();
    }

    protected void setButtonListener() {
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRequest();
                }
            });
        }
    }

    public void show(Activity activity) {
        this.show(activity.getFragmentManager(), null);
    }

    /**
     * An unparseable limit aborts the method with no request and no message, and the dialog stays
     * open. Otherwise the corrected settings are attached to the item, and the result comes back
     * through this dialog's onSuccess or onError.
     */
    protected void sendRequest() {
        try {
            setUpperLimit();
            setBottomLimit();
        } catch (NumberFormatException e) {
            return;
        }

        // For example, an enabled alert with both limits empty is switched off, and top 10 with
        // bottom 20 becomes top 20 with bottom 10.
        watchlistInfoItem.autoCorrect();

        BoersennewsApi api = new BoersennewsApi(getActivity());
        Watchable watchable = (Watchable) marketItem;
        watchable.setWatchlistInfoItem(watchlistInfoItem);
        api.setWatchlistAlert(getActivity(), watchable, this);

    }

    /**
     * The formatter is created here because the create... methods need it later. A missing info
     * item is replaced by a new empty one, which is attached to the item only in sendRequest.
     */
    protected void loadArguments() {
        marketValueFormatter = new MarketValueFormatter();
        marketItem = (MarketItem) getArguments().getSerializable("marketItem");
        Watchable watchable = (Watchable) marketItem;
        if (watchable.getWatchlistInfoItem() == null) {
            watchlistInfoItem = new WatchlistInfoItem();
        } else {
            watchlistInfoItem = watchable.getWatchlistInfoItem();
        }
    }

    /**
     * Applies the stored flags to the views. Since each set...View call flips its field
     * afterwards, the fields then hold the opposite of the shown state.
     */
    protected void createAlarms(View view) {
        quoteAlertToggle = isQuoteAlertEnabled();
        newsAlertToggle = isNewsAlertEnabled();
        setQuoteAlarmView(view, quoteAlertToggle);
        setNewsAlarmView(view, newsAlertToggle);
    }

    /**
     * Each tap applies the pending state in quoteAlertToggle, which setQuoteAlarmView then flips,
     * so taps alternate. For example, with the alert stored off the field is true after setup: the
     * first tap enables the alert and sets the field to false, and the second tap disables it.
     */
    protected void createQuoteAlarmListener(final View view) {
        view.findViewById(R.id.quote_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuoteAlarmView(view, quoteAlertToggle);
            }
        });
    }

    /**
     * Writes the flag into watchlistInfoItem at once, so the data always matches the view. When
     * enabled, the icon and label take the primary color and the limit settings appear. When
     * disabled, the icon is dimmed to 40% opacity and the settings are hidden.
     */
    protected void setQuoteAlarmView(View view, boolean toggle) {
        ImageView icon = (ImageView) view.findViewById(R.id.quote_icon);
        TextView text = (TextView) view.findViewById(R.id.quote_text);
        LinearLayout alertSettings = (LinearLayout) view.findViewById(R.id.quote_alert_settings);
        setQuoteAlertEnabled(toggle);

        int primaryColor = getResources().getColor(R.color.material_primary);
        if (toggle) {
            icon.setColorFilter(primaryColor);
            icon.setAlpha(1.0f);
            text.setText(getString(R.string.quoteAlarmOff));
            text.setTextColor(primaryColor);
            alertSettings.setVisibility(View.VISIBLE);
        } else {
            icon.clearColorFilter();
            icon.setAlpha(0.4f);
            text.setText(getString(R.string.quoteAlarmOn));
            text.setTextColor(getResources().getColor(R.color.text_normal));
            alertSettings.setVisibility(View.GONE);
        }
        quoteAlertToggle = !quoteAlertToggle;
    }

    protected void createNewsAlarmListener(final View view) {
        view.findViewById(R.id.news_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewsAlarmView(view, newsAlertToggle);
            }
        });
    }

    /**
     * Follows the same pattern as setQuoteAlarmView but has no settings block to show or hide. The
     * flag goes into watchlistInfoItem and newsAlertToggle is flipped afterwards.
     */
    protected void setNewsAlarmView(View view, boolean toggle) {
        ImageView icon = (ImageView) view.findViewById(R.id.news_icon);
        TextView text = (TextView) view.findViewById(R.id.news_text);
        setNewsAlertEnabled(toggle);

        int primaryColor = getResources().getColor(R.color.material_primary);
        if (toggle) {
            icon.setColorFilter(primaryColor);
            icon.setAlpha(1.0f);
            text.setText(getString(R.string.newsAlarmOff));
            text.setTextColor(primaryColor);
        } else {
            icon.clearColorFilter();
            icon.setAlpha(0.4f);
            text.setText(getString(R.string.newsAlarmOn));
            text.setTextColor(getResources().getColor(R.color.text_normal));
        }
        newsAlertToggle = !newsAlertToggle;
    }

    /**
     * Prefills the stored upper limit. The unit stays empty when the item has no unit or the unit
     * is the text "null".
     */
    protected void createUpperLimitQuote(View view) {
        EditText upper = (EditText) view.findViewById(R.id.upper_limit_quote);
        TextView unit = (TextView) view.findViewById(R.id.upper_limit_unit);
        upper.setText(getUpperLimitQuote());
        if (marketItem.getActQuoteUnit() == null || marketItem.getActQuoteUnit().equals("null")) {
            unit.setText("");
        } else {
            unit.setText(marketValueFormatter.formatQuoteUnit(marketItem.getActQuoteUnit()));
        }
    }

    /**
     * Works like createUpperLimitQuote, but for the bottom limit.
     */
    protected void createBottomLimitQuote(View view) {
        EditText bottom = (EditText) view.findViewById(R.id.bottom_limit_quote);
        TextView unit = (TextView) view.findViewById(R.id.bottom_limit_unit);
        bottom.setText(getBottomLimitQuote());
        if (marketItem.getActQuoteUnit() == null || marketItem.getActQuoteUnit().equals("null")) {
            unit.setText("");
        } else {
            unit.setText(marketValueFormatter.formatQuoteUnit(marketItem.getActQuoteUnit()));
        }
    }

    /**
     * Shows the item's current quote, formatted with its quote decimals, next to the limits. It
     * uses the same unit rule as the limit fields.
     */
    protected void createCurrentLimitQuote(View view) {
        EditText actual = (EditText) view.findViewById(R.id.current_limit_quote);
        TextView unit = (TextView) view.findViewById(R.id.current_limit_unit);
        actual.setText(marketValueFormatter.formatQuote(marketItem.getActQuote(), marketItem.getQuoteDecimals()));
        if (marketItem.getActQuoteUnit() == null || marketItem.getActQuoteUnit().equals("null")) {
            unit.setText("");
        } else {
            unit.setText(marketValueFormatter.formatQuoteUnit(marketItem.getActQuoteUnit()));
        }
    }

    protected void createRemoveButtonListeners(View view) {
        ImageView buttonUpper = (ImageView) view.findViewById(R.id.remove_upper_limit);
        EditText upperLimit = (EditText) view.findViewById(R.id.upper_limit_quote);
        ImageView buttonBottom = (ImageView) view.findViewById(R.id.remove_bottom_limit);
        EditText bottomLimit = (EditText) view.findViewById(R.id.bottom_limit_quote);
        setRemoveButtonListener(buttonUpper, upperLimit);
        setRemoveButtonListener(buttonBottom, bottomLimit);
    }

    /**
     * Tints the remove icon with the accent color. Tapping it empties the field, which
     * setUpperLimit or setBottomLimit later turn into a null limit.
     */
    protected void setRemoveButtonListener(ImageView button, final EditText editText) {
        int primaryColor = getResources().getColor(R.color.material_primary_accent);
        button.setColorFilter(primaryColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText(null);
            }
        });
    }

    @Override
    public void onSuccess(JSONObject json) {
        ((TextView) getDialog().findViewById(R.id.error)).setVisibility(View.GONE);
        // The settings were already attached to the item in sendRequest, so only the earlier error
        // is hidden before the dialog closes.
        dismiss();
    }

    @Override
    public void onError(int HTTPcode, String response) {
        // The HTTP code and body are not used. The message comes from the connectivity check when
        // it finds a solution, and otherwise a generic connectivity error is shown. The dialog
        // stays open so the user can retry.
        TextView error = (TextView) getDialog().findViewById(R.id.error);
        ConnectivityManager connectivityManager = new ConnectivityManager(getActivity());
        ConnectivitySolution solution = connectivityManager.findSolution();
        if (solution != null) {
            error.setText(solution.getMessage());
        } else {
            error.setText(getString(R.string.connectivity_error_message));
        }
        error.setVisibility(View.VISIBLE);
    }
}
