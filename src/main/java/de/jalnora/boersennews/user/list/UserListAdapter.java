/*
 * Shows a list of users with the serenity4 RecyclerView adapter. UserDiff compares the list items,
 * and one UserViewHolder is created per row.
 */
package de.jalnora.boersennews.user.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserDiff;

public class UserListAdapter extends RecyclerView.Adapter<User> {

    public UserListAdapter(Fragment fragment) {
        // Hands the fragment and a UserDiff to the serenity4 base adapter.
        super(fragment, new UserDiff());
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates R.layout.user with attachToRoot false, so the RecyclerView can attach the row
        // itself; passing this gives the holder a reference to its adapter.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user, parent, false);
        return new UserViewHolder(view, this);
    }
}
