/*
 * Binds one watchlist to a row showing its name, description, instrument logos and, for the user's
 * own collection, a settings menu icon. Whether the collection is the user's own is read once in
 * the constructor from the hosting WatchlistCollectionFragment. A row click hides the keyboard and
 * opens the watchlist, either as the own watchlist or as another user's, with the user id and name
 * taken from that fragment.
 */
package de.jalnora.boersennews.market.watchlist.collection;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.logo.InstrumentLogoRow;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.navigation.Navigator;

/**
 * View holder for displaying a watchlist.
 */
public class WatchlistViewHolder extends RecyclerView.ViewHolder<Watchlist> {
    public static final int VIEW_TYPE = 9980;

    /**
     * Handed to the logo row in the constructor as its limit on logos.
     */
    public static final int MAX_LOGOS = 8;

    TextView nameView;
    RoundIcon menuIcon;
    TextView instrumentCountView;
    InstrumentLogoRow logoRow;
    boolean isOwnCollection;

    public WatchlistViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        nameView = itemView.findViewById(R.id.name);
        menuIcon = itemView.findViewById(R.id.menu_icon);
        instrumentCountView = itemView.findViewById(R.id.instrument_count);
        logoRow = itemView.findViewById(R.id.logo_row);
        logoRow.setMaxLogos(MAX_LOGOS);

        // Other user's collections don't allow changing the watchlists themselves
        if (getFragment() instanceof WatchlistCollectionFragment) {
            isOwnCollection = ((WatchlistCollectionFragment) getFragment()).isOwnCollection();
        }
    }

    protected void onItemClick(Watchlist watchlist) {
        Keyboard.hide(getFragment());

        if (isOwnCollection) {
            Navigator.get().openOwnWatchlist(getTabFragmentManager(), watchlist.getId());
        } else if (getFragment() instanceof WatchlistCollectionFragment) {
            WatchlistCollectionFragment fragment = (WatchlistCollectionFragment) getFragment();
            int userId = fragment.getUserId();
            String userName = fragment.getUserName();
            Navigator.get().openWatchlist(getTabFragmentManager(), userId, userName,
                    watchlist.getId());
        }
    }

    @Override
    public void bind(Watchlist watchlist) {
        nameView.setText(watchlist.getName());

        // Visibility is set in both branches on every bind because a holder is reused across rows.
        if (isOwnCollection) {
            menuIcon.enableClick(view -> Navigator.get().openWatchlistSettingsSheet(
                    getTabFragmentManager(), watchlist, false));
            menuIcon.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.GONE);
        }

        instrumentCountView.setText(watchlist.getDescription(getContext()));

        // Clearing first keeps logos of a previously bound watchlist from staying; every
        // instrument is then passed, and the row already holds MAX_LOGOS as its limit.
        logoRow.clear();
        for (Instrument instrument : watchlist.getInstrumentList()) {
            logoRow.addInstrument(instrument);
        }

        // Set again on each bind so the click captures the watchlist now shown, not one bound
        // earlier.
        itemView.setOnClickListener(v -> onItemClick(watchlist));
    }
}
