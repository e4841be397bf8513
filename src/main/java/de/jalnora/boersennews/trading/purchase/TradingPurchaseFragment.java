/*
 * Shows the subscription offer with a terms link, monthly and yearly purchase buttons and a
 * checkbox that gates both buttons. onViewCreated wires the views in a fixed order, and the
 * checkbox comes last because its setup touches the button fields. Each purchase button starts the
 * billing flow on the host activity with its own product id, so the result arrives in that
 * activity's onActivityResult rather than here. The button fields hold views only between view
 * creation and onDestroyView.
 */
package de.jalnora.boersennews.trading.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.trading.terms.TradingTermsActivity;

import serenity.layout.Fragment;
import serenity.layout.view.button.Button;
import serenity.payment.inappbilling.InAppBillingManager;

public class TradingPurchaseFragment extends Fragment {

    /**
     * These are kept as fields because the checkbox listener enables and recolours both buttons
     * long after setup.
     */
    Button purchaseMonth;
    Button purchaseYear;

    public static TradingPurchaseFragment newInstance() {
        return new TradingPurchaseFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trading_purchase, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createTermsButton();
        createMonthPurchaseButton();
        createYearPurchaseButton();
        // This must run after both purchase buttons are created, since it immediately calls
        // setButtonsEnabled and setButtonsColor on the button fields.
        createTermsReadCheckbox();
    }

    protected void createTermsButton() {
        Button termsButton = (Button) getView().findViewById(R.id.terms_button);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen on top of this one.
                new Navigator().navigateForward(getActivity(), TradingTermsActivity.class, false);
            }
        });
    }

    protected void createMonthPurchaseButton() {
        purchaseMonth = (Button) getView().findViewById(R.id.monthly_subscription_button);
        purchaseMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use request code 1001. The host activity ignores the code and tells
                // the plans apart by the product id in the returned data.
                new InAppBillingManager(getActivity()).purchaseSubscription(getActivity(),
                        "trading_alarm_monthly", 1001);
            }
        });
    }

    protected void createYearPurchaseButton() {
        purchaseYear = (Button) getView().findViewById(R.id.yearly_subscription_button);
        purchaseYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InAppBillingManager(getActivity()).purchaseSubscription(getActivity(),
                        "trading_alarm_yearly", 1001);
            }
        });
    }

    protected void createTermsReadCheckbox() {
        CheckBox termsReadCheckbox = (CheckBox) getView().findViewById(R.id.terms_read_checkbox);
        // If the checkbox starts unchecked, both buttons are disabled and given the inactive
        // background before the listener is attached. A checked start leaves the buttons as laid
        // out.
        if (!termsReadCheckbox.isChecked()) {
            setButtonsEnabled(false);
            setButtonsColor(false);
        }
        termsReadCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabled state and background always change together, so a button looks active
                // exactly when tapping it starts a purchase.
                setButtonsEnabled(isChecked);
                setButtonsColor(isChecked);
            }
        });
    }

    protected void setButtonsEnabled(boolean isEnabled) {
        purchaseMonth.setEnabled(isEnabled);
        purchaseYear.setEnabled(isEnabled);
    }

    protected void setButtonsColor(boolean isEnabled) {
        // button_state is the active look and button_beta_state the inactive one.
        if (isEnabled) {
            purchaseMonth.setBackgroundResource(R.drawable.button_state);
            purchaseYear.setBackgroundResource(R.drawable.button_state);
        } else {
            purchaseMonth.setBackgroundResource(R.drawable.button_beta_state);
            purchaseYear.setBackgroundResource(R.drawable.button_beta_state);
        }
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_trading_landing), "Redaktion", 4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields drops references to the destroyed views. They are reassigned on the
        // next onViewCreated.
        purchaseMonth = null;
        purchaseYear = null;
    }
}
