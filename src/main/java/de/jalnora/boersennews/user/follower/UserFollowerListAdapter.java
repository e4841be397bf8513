/*
 * Backs a list of followers. Each row inflates the user layout into a UserFollowerViewHolder, and
 * UserFollowerDiff lets the list match rows by user id and spot changed rows by image and name.
 */
package de.jalnora.boersennews.user.follower;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

import java.util.Objects;

public class UserFollowerListAdapter extends RecyclerView.Adapter<UserFollower> {

    public UserFollowerListAdapter(Fragment fragment) {
        super(fragment, new UserFollowerDiff());
    }

    @Override
    public UserFollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user, parent, false);
        return new UserFollowerViewHolder(view, this);
    }

    public static class UserFollowerDiff extends RecyclerView.Diff<UserFollower> {

        @Override
        public boolean areContentsTheSame(UserFollower oldItem, UserFollower newItem) {
            // Only image and name are compared, folded into one hash per side, so changes to other
            // user fields don't count as a content change.
            return Objects.hash(oldItem.getUser().getImage(), oldItem.getUser().getName())
                    == Objects.hash(newItem.getUser().getImage(), newItem.getUser().getName());
        }

        @Override
        public boolean areItemsTheSame(UserFollower oldItem, UserFollower newItem) {
            return oldItem.getUser().getId() == newItem.getUser().getId();
        }
    }
}
