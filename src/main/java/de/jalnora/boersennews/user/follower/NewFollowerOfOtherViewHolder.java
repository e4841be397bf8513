/*
 * Binds a NewFollowerOfOther to a list row that shows two users side by side with the follow time.
 * bind fills views that the constructor looked up once, and taps on either user go through
 * onUserClick. That method hands the user to the hosting fragment or opens a profile screen.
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

public class NewFollowerOfOtherViewHolder extends RecyclerView.ViewHolder<NewFollowerOfOther> {

    public static final int VIEW_TYPE = 30022;

    View userArea1;
    View userArea2;
    TextView usernameView;
    UserPhotoView photoView;
    TextView timeView;
    TextView usernameView2;
    UserPhotoView photoView2;

    TimeConverter timeConverter = TimeConverter.get();

    public NewFollowerOfOtherViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        userArea1 = view.findViewById(R.id.user_area1);
        userArea2 = view.findViewById(R.id.user_area2);
        usernameView = view.findViewById(R.id.username);
        photoView = view.findViewById(R.id.photo);
        timeView = view.findViewById(R.id.time);
        usernameView2 = view.findViewById(R.id.username2);
        photoView2 = view.findViewById(R.id.photo2);
    }

    @Override
    public void bind(NewFollowerOfOther element) {
        // The first area opens the follower and the second the followed user, matching the names
        // and photos set below.
        userArea1.setOnClickListener(v -> onUserClick(element.getFollower()));
        userArea2.setOnClickListener(v -> onUserClick(element.getFollowedUser()));
        usernameView.setText(element.getFollower().getName());
        usernameView2.setText(element.getFollowedUser().getName());
        photoView.update(element.getFollower());
        photoView2.update(element.getFollowedUser());

        // The follows_since text carries a %time% placeholder. It is replaced by the since string,
        // parsed with TimeParser and then formatted by TimeConverter.
        String timeText = getString(R.string.follows_since).replace("%time%",
                timeConverter.timeYesterdayWeekdayDate(getContext(), TimeParser.get().dateTime(element.getSince())));
        timeView.setText(timeText);
    }

    protected void onUserClick(User user) {
        Keyboard.hide(getFragment());

        // A fragment implementing OnUserClickListener handles the user itself. Any other fragment
        // falls back to opening the profile by id and name in the tab's fragment manager, and the
        // keyboard is hidden before either path.
        if (getFragment() instanceof OnUserClickListener) {
            ((OnUserClickListener) getFragment()).onUserClick(user);
        } else {
            Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
        }
    }
}
