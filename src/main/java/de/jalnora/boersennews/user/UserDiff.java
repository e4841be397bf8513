/*
 * Tells a list diff whether two users are the same entry, by id, and whether their shown content
 * matches, by image and name.
 */
package de.jalnora.boersennews.user;

import androidx.annotation.NonNull;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class UserDiff extends RecyclerView.Diff<User> {
    @Override
    public boolean areContentsTheSame(@NonNull User oldUser, @NonNull User newUser) {
        // Compares one combined hash of image and name per user, not the two fields one by one.
        return Objects.hash(oldUser.getImage(), oldUser.getName()) == Objects.hash(newUser.getImage(), newUser.getName());
    }

    @Override
    public boolean areItemsTheSame(@NonNull User oldUser, @NonNull User newUser) {
        return oldUser.getId() == newUser.getId();
    }
}
