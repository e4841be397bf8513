/*
 * Shows a screen for one instrument from which the user opens a buy transaction, or a sell
 * transaction if the instrument is already in the portfolio. newInstance stores the instrument,
 * wrapped with Parceler, and the market place id as arguments. onViewCreated then sets up the
 * observer, toolbar, name label and buttons in that order, each reading the inflated view. The
 * screen closes itself when the user becomes null or when a transaction reports a true result.
 */
package de.jalnora.boersennews.market.portfolio.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

import org.parceler.Parcels;

public class PortfolioLandingFragment extends SerenityFragment  {

    /**
     * The values live in the arguments rather than fields, so initViews and initButtons unwrap
     * them again and still find them after the fragment is recreated.
     */
    public static PortfolioLandingFragment newInstance(Instrument instrument, int marketPlaceId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instrument", Parcels.wrap(instrument));
        bundle.putInt("marketPlaceId", marketPlaceId);

        PortfolioLandingFragment fragment = new PortfolioLandingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    protected void initButtons(){

        Instrument instrument = Parcels.unwrap(getArguments().getParcelable("instrument"));
        int marketPlaceId = getArguments().getInt("marketPlaceId");

        MaterialButton buyButton = getView().findViewById(R.id.buy_button);
        buyButton.setOnClickListener(v -> {
            // This fragment is passed along as the caller, and the result comes back through
            // onActivityResult.
            Navigator.get().openNewPortfolioTransaction(getTabFragmentManager(), PortfolioLandingFragment.this, instrument, marketPlaceId, PortfolioTransaction.Type.BUY);
        });

        MaterialButton sellButton = getView().findViewById(R.id.sell_button);
        // Holdings are checked only once, when the view is created, so the sell button keeps this
        // state even if the portfolio changes while the screen is open.
        if (PortfolioManager.get().isInPortfolio(instrument.getId())) {
            sellButton.setOnClickListener(v -> {
                Navigator.get().openNewPortfolioTransaction(getTabFragmentManager(), PortfolioLandingFragment.this, instrument, marketPlaceId, PortfolioTransaction.Type.SELL);
            });

            sellButton.setVisibility(View.VISIBLE);
        } else {
            sellButton.setVisibility(View.GONE);
        }
    }

    protected void initObservers(){
        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again when the view is recreated.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.portfolio)
                .hideSearchIcon();
    }

    protected void initViews() {

        Instrument instrument = Parcels.unwrap(getArguments().getParcelable("instrument"));

        ((TextView)getView().findViewById(R.id.name)).setText(instrument.getShortestName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // A true result from the transaction screen closes this landing screen as well, so the
        // user does not come back to it.
        Boolean result = (Boolean) ResultNotifier.getResult(data);
        if (result) {
            popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The landing layout is placed inside the outer layout with a toolbar and made scrollable.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.portfolio_landing_fragment)
                .scrollable()
                .get();
    }

    protected void onUserChanged(User user) {
        // When no user is present the screen is left.
        if (user == null) {
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls run after super and after onCreateView has returned, because every init
        // method below reads getView() and needs the inflated layout.
        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

}
