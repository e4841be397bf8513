/*
 * Binds one follower row: it shows the user's name and photo and makes the whole row open that
 * user's profile through the Navigator, passing the user's id and name.
 */
package de.jalnora.boersennews.user.follower;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

public class UserFollowerViewHolder extends RecyclerView.ViewHolder<UserFollower> {

    TextView usernameView;

    UserPhotoView photoView;

    public UserFollowerViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        usernameView = view.findViewById(R.id.username);
        photoView = view.findViewById(R.id.photo);
    }

    protected void openUserProfile(User user) {
        Navigator.get().openUserProfile(
                getFragment().getFragmentManager(),
                user.getId(),
                user.getName()
        );
    }

    @Override
    public void bind(UserFollower item) {
        usernameView.setText(item.getUser().getName());
        photoView.update(item.getUser());
        // The listener is set anew on every bind, so a recycled row opens the user it now shows,
        // not the one it held before.
        itemView.setOnClickListener(view -> openUserProfile(item.getUser()));
    }
}
