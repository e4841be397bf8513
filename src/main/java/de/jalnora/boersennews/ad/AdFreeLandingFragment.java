/*
 * Shows the purchase screen for the ad-free subscriptions, with one button for the monthly term
 * and one for the yearly term. Each button's label comes from a string resource, and a click
 * starts a subscription purchase through InAppBillingManager. The buttons are wired in
 * onViewCreated because both setup methods find them through getView().
 */
package de.jalnora.boersennews.ad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.Fragment;
import serenity.payment.inappbilling.InAppBillingManager;

/**
 * Fragment handling different ad-free purchase option for InAppPurchase module
 */
public class AdFreeLandingFragment extends Fragment {
    public static AdFreeLandingFragment newInstance() {
        final AdFreeLandingFragment fragment = new AdFreeLandingFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With a null root, the attachToRoot flag has no effect and the inflated layout root
        // itself is returned.
        final View view = inflater.inflate(R.layout.ad_free_purchase, null, true);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both setup methods call getView(), which returns null until onCreateView has returned,
        // so they cannot run any earlier.
        createAdFreeMonthlyButton();
        createAdFreeAnnuallyButton();
    }

    /**
     * Handles rendering of monthly ad-free version purchase button
     */
    protected void createAdFreeMonthlyButton() {
        final String product = getString(R.string.buyNowMonthlyAdPrice);
        final Button button = (Button) getView().findViewById(R.id.buttonInAppBillingMonthly);
        button.setText(product);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new billing manager is built on every click. The request code 1001 differs
                // from the 1002 used by the yearly button.
                new InAppBillingManager(getActivity()).purchaseSubscription(getActivity(), "ad_free_monthly", 1001);
            }
        });
    }

    /**
     * Handles rendering of Annually ad-free version purchase button
     */
    protected void createAdFreeAnnuallyButton() {
        final String product = getString(R.string.buyNowAnnuallyAdPrice);
        final Button button = (Button) getView().findViewById(R.id.buttonInAppBillingAnnually);
        button.setText(product);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the same pattern as the monthly button, with the yearly product id and
                // request code 1002.
                new InAppBillingManager(getActivity()).purchaseSubscription(getActivity(), "ad_free_yearly", 1002);
            }
        });
    }

    /**
     * Track the view.
     */
    @Override
    public void trackView() {

        // Reports this screen to the tracking manager under the landing tracking name.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_adfree_landing), "Redaktion", 4);
    }
}
