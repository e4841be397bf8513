/*
 * Binds a NewFollower to a row with one user's name, photo and follow time, and makes the whole
 * row open that user. Its onUserClick follows the same two paths as in
 * NewFollowerOfOtherViewHolder.
 */
package de.jalnora.boersennews.user.follower;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

public class NewFollowerViewHolder extends RecyclerView.ViewHolder<NewFollower> {

    public static final int VIEW_TYPE = 30021;

    TextView usernameView;
    UserPhotoView photoView;
    TextView timeView;

    TimeConverter timeConverter = TimeConverter.get();

    public NewFollowerViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        usernameView = view.findViewById(R.id.username);
        photoView = view.findViewById(R.id.photo);
        timeView = view.findViewById(R.id.time);
    }

    @Override
    public void bind(NewFollower element) {
        // getUser substitutes a new User when none was set, so a follower without user data binds
        // that object instead of throwing here.
        usernameView.setText(element.getUser().getName());
        photoView.update(element.getUser());

        String timeText = getString(R.string.follows_since).replace("%time%",
                timeConverter.timeYesterdayWeekdayDate(getContext(), TimeParser.get().dateTime(element.getSince())));
        timeView.setText(timeText);

        // The listener is set again on every bind and captures this element, so a reused row opens
        // the user it currently shows.
        itemView.setOnClickListener(v -> onUserClick(element.getUser()));
    }

    protected void onUserClick(User user) {
        Keyboard.hide(getFragment());

        if (getFragment() instanceof OnUserClickListener) {
            ((OnUserClickListener) getFragment()).onUserClick(user);
        } else {
            Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
        }
    }
}
