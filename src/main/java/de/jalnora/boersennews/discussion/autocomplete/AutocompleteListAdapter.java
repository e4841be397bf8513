/*
 * Supplies the rows of a mixed autocomplete list, where each item may be a User, a Hashtag or a
 * Description. getItemViewType maps the item's runtime class to the VIEW_TYPE constant of the
 * matching holder, and onCreateViewHolder switches on those same constants to inflate the layout
 * and build the holder. Both methods must use the same set of constants, or rows get no holder.
 */
package de.jalnora.boersennews.discussion.autocomplete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.hashtag.HashtagViewHolder;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.list.UserViewHolder;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.description.DescriptionViewHolder;

public class AutocompleteListAdapter extends RecyclerView.Adapter {

    public AutocompleteListAdapter(Fragment fragment) {
        super(fragment, new RecyclerView.EmptyDiff());
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);

        // The instanceof chain is checked in order, so an item matching more than one type gets
        // the first match, User before Hashtag before Description.
        if (o instanceof User) {
            return UserViewHolder.VIEW_TYPE;
        } else if (o instanceof Hashtag) {
            return HashtagViewHolder.VIEW_TYPE;
        } else if (o instanceof Description) {
            return DescriptionViewHolder.VIEW_TYPE;
        }

        // Items of any other class get 0, which matches no case below, so onCreateViewHolder
        // returns null for them.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case UserViewHolder.VIEW_TYPE:
                // attachToRoot is false because the RecyclerView adds the row view itself; the
                // parent is passed only so layout params are read.
                View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user, parent, false);

                return new UserViewHolder(userView, this);
            case HashtagViewHolder.VIEW_TYPE:
                View hashtagView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag, parent, false);

                return new HashtagViewHolder(hashtagView, this);
            case DescriptionViewHolder.VIEW_TYPE:
                View descriptionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.description, parent, false);

                return new DescriptionViewHolder(descriptionView, this);
        }

        return null;
    }
}
