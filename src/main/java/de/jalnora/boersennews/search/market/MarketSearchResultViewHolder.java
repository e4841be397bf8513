/*
 * Fills one list row with an instrument search result and routes its three taps. The row opens the
 * instrument, the watchlist icon opens a sheet for adding it to a watchlist, and the portfolio
 * icon opens the portfolio landing screen. Each tap first hides the keyboard through the hosting
 * fragment and then navigates with the tab's fragment manager. Both icon actions pass the market
 * place id from getSelectedMarketPlaceId.
 */
package de.jalnora.boersennews.search.market;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class MarketSearchResultViewHolder extends RecyclerView.ViewHolder<Instrument> {

    /**
     * Constant view-type value an adapter can return so that this holder is created for instrument
     * rows.
     */
    public static final int VIEW_TYPE = 1000;

    TextView nameView;
    TextView descriptionView;
    RelativePerformanceView relativePerformanceView;
    RoundIcon watchlistActionIcon;
    RoundIcon portfolioActionIcon;
    WatchlistManager watchlistManager;

    public MarketSearchResultViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        nameView = itemView.findViewById(R.id.name);
        descriptionView = itemView.findViewById(R.id.description);
        relativePerformanceView = itemView.findViewById(R.id.performance);
        watchlistActionIcon = itemView.findViewById(R.id.watchlist_action_icon);
        portfolioActionIcon = itemView.findViewById(R.id.portfolio_action_icon);

        // Takes the watchlist manager from the hosting fragment when it implements
        // MarketResultActionInterface, so rows share that instance; otherwise each holder builds
        // its own.
        watchlistManager = getFragment() instanceof MarketResultActionInterface
            ? ((MarketResultActionInterface) getFragment()).getWatchlistManager()
            : new WatchlistManager();
    }

    protected void addToWatchlist(Instrument instrument) {
        Keyboard.hide(getFragment());

        Navigator.get().openWatchlistCollectionSheet(getTabFragmentManager(), instrument, getSelectedMarketPlaceId(instrument));
    }

    /**
     * Uses the market place of the instrument's current quote; a subclass that overrides this
     * changes the id for both the watchlist and the portfolio action.
     */
    protected int getSelectedMarketPlaceId(Instrument instrument) {
        return instrument.getQuote().getMarketPlace().getId();
    }

    protected void onInstrumentClick(Instrument instrument) {
        Keyboard.hide(getFragment());

        // A hosting fragment that handles instrument clicks itself takes precedence over opening
        // the market detail screen.
        if (getFragment() instanceof OnInstrumentClickListener)
            ((OnInstrumentClickListener) getFragment()).onInstrumentClick(instrument);
        else
            Navigator.get().openMarketDetail(getTabFragmentManager(), instrument, true);
    }

    protected void openPortfolio(Instrument instrument) {
        Keyboard.hide(getFragment());

        Navigator.get().openPortfolioLanding(getTabFragmentManager(), instrument, getSelectedMarketPlaceId(instrument));
    }

    @Override
    public void bind(Instrument instrument) {
        nameView.setText(instrument.getShortestName());
        descriptionView.setText(instrument.getDescription(getContext()));

        // Listeners are set again on every bind so that a recycled row captures the instrument it
        // now shows.
        itemView.setOnClickListener(view -> onInstrumentClick(instrument));

        relativePerformanceView.update(instrument);

        // Watchlist action

        watchlistActionIcon.setIcon(R.drawable.watchlist_add_black);

        watchlistActionIcon.setOnClickListener(view -> addToWatchlist(instrument));

        // Portfolio action

        if (instrument.isTradeable()) {
            // Both branches set the icon color and its click state, so a recycled row that last
            // showed a tradeable instrument loses its handler.
            portfolioActionIcon.setIconColor(ContextCompat.getColor(getContext(), R.color.icon));

            portfolioActionIcon.enableClick(view -> openPortfolio(instrument));
        }
        else {
            portfolioActionIcon.setIconColor(ContextCompat.getColor(getContext(), R.color.disabled_icon));

            portfolioActionIcon.disableClick();
        }
    }
}
