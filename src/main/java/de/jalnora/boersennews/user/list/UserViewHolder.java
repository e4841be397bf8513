/*
 * Binds one User to a list row: the name, the photo and, only on the most-followers list, a
 * formatted follower count. Tapping the row hands the user to the hosting fragment when it
 * implements OnUserClickListener. Otherwise it hides the keyboard and opens the user's profile in
 * the tab's fragment manager.
 */
package de.jalnora.boersennews.user.list;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

public class UserViewHolder extends RecyclerView.ViewHolder<User> {

    public static final int VIEW_TYPE = 3002;

    TextView followerCountView;
    NumberConverter numberConverter = NumberConverter.get();
    UserPhotoView photoView;
    TextView usernameView;

    public UserViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        usernameView = itemView.findViewById(R.id.username);
        photoView = itemView.findViewById(R.id.photo);
        followerCountView = itemView.findViewById(R.id.follower_count);
    }

    protected void bindFollowerCount(User user) {
        // The list context set by UserList.setContext decides whether the count is shown. Rows in
        // other lists are set to GONE, so a recycled row never keeps an old count.
        if (user.getListContext() == UserList.Name.MOST_FOLLOWERS) {
            // The label holds a "%value%" placeholder, which is replaced by the count formatted
            // through NumberConverter.
            String followerCount = getString(R.string.follower_count_label)
                    .replace("%value%", numberConverter.format(user.getStatistic().getFollowerCount()));
            followerCountView.setText(followerCount);
            followerCountView.setVisibility(View.VISIBLE);
        } else {
            followerCountView.setVisibility(View.GONE);
        }
    }

    protected void onUserClick(User user) {
        if (getFragment() instanceof OnUserClickListener) {
            ((OnUserClickListener) getFragment()).onUserClick(user);
        } else {
            // Hides the keyboard before navigating, because the row may be tapped while a search
            // field still has focus.
            Keyboard.hide(getFragment());
            Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
        }
    }

    @Override
    public void bind(User user) {
        usernameView.setText(user.getName());
        photoView.update(user);
        bindFollowerCount(user);
        // The listener is set again on every bind, so a recycled row opens the user it currently
        // shows.
        itemView.setOnClickListener(view -> onUserClick(user));
    }
}
