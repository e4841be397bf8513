package de.jalnora.boersennews.market.watchlist.follower;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

/**
 * View holder for displaying a watchlist edit of a followed user.
 */
public class FollowerWatchlistEditViewHolder extends RecyclerView.ViewHolder<FollowerWatchlistEdit> {
    public static final int VIEW_TYPE = 30031;

    TimeConverter timeConverter;
    View userArea;
    View instrumentArea;
    TextView usernameView;
    UserPhotoView photoView;
    TextView instrumentNameView;
    TextView timeView;

    public FollowerWatchlistEditViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        // The converter is fetched once per holder instead of on every bind.
        timeConverter = TimeConverter.get();

        userArea = itemView.findViewById(R.id.user_area);
        instrumentArea = itemView.findViewById(R.id.instrument_area);
        usernameView = itemView.findViewById(R.id.username);
        photoView = itemView.findViewById(R.id.photo);
        instrumentNameView = itemView.findViewById(R.id.instrument_name);
        timeView = itemView.findViewById(R.id.time);
    }

    /**
     * Calls a callback with the instrument whose name was clicked.
     * If the fragment is an instance of OnInstrumentClickListener, it will be passed to it.
     * Otherwise, the default behavior is opening the instrument's detail page.
     */
    public void onInstrumentClick(Instrument instrument) {
        Keyboard.hide(getFragment());

        // A host fragment that handles instrument clicks takes precedence over the default
        // navigation.
        if (getFragment() instanceof OnInstrumentClickListener) {
            ((OnInstrumentClickListener) getFragment()).onInstrumentClick(instrument);
        } else {
            Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
        }
    }

    /**
     * Calls a callback with the user whose name was clicked.
     * If the fragment is an instance of OnUserClickListener, it will be passed to it.
     * Otherwise, the default behavior is opening the user's profile.
     */
    protected void onUserClick(User user) {
        Keyboard.hide(getFragment());

        // A host fragment that handles user clicks takes precedence over opening the profile.
        if (getFragment() instanceof OnUserClickListener) {
            ((OnUserClickListener) getFragment()).onUserClick(user);
        } else {
            Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
        }
    }

    @Override
    public void bind(FollowerWatchlistEdit follow) {
        // The edit's user and instrument are used without null checks, so both must be present.
        usernameView.setText(follow.getUser().getName());
        photoView.update(follow.getUser());
        instrumentNameView.setText(follow.getInstrument().getShortestName());

        // Replace the time placeholder with the formatted follow time
        String sinceTime = getString(R.string.follows_since).replace("%time%",
                timeConverter.timeYesterdayWeekdayDate(getContext(),
                        TimeParser.get().dateTime(follow.getSince())));
        timeView.setText(sinceTime);

        // Listeners are set on every bind so recycled rows act on their current item, not a
        // previous one.
        userArea.setOnClickListener(v -> onUserClick(follow.getUser()));
        instrumentArea.setOnClickListener(v -> onInstrumentClick(follow.getInstrument()));
    }
}
