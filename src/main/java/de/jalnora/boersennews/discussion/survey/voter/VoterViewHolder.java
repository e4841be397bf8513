/*
 * Shows one voter as a list row. A voter with a user shows the name and photo and opens that user
 * on tap. A voter without a user shows an italic anonymous label and the default avatar, with no
 * tap action. A tap goes to the hosting fragment if it implements OnUserClickListener; otherwise
 * Navigator opens the user's profile.
 */
package de.jalnora.boersennews.discussion.survey.voter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

public class VoterViewHolder extends RecyclerView.ViewHolder<Voter> {
    /**
     * The adapter uses this id to tell this row kind apart.
     */
    public static final int VIEW_TYPE = 30027;

    TextView usernameView;
    UserPhotoView photoView;

    public VoterViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        usernameView = (TextView) itemView.findViewById(R.id.username);
        photoView = (UserPhotoView) itemView.findViewById(R.id.photo);
    }

    /**
     * Hides the keyboard before either path, so it does not stay open over the next screen.
     */
    protected void onUserClick(User user) {
        Keyboard.hide(getFragment());

        if (getFragment() instanceof OnUserClickListener) {
            ((OnUserClickListener) getFragment()).onUserClick(user);
        } else {
            Navigator.get().openUserProfile(
                    getTabFragmentManager(),
                    user.getId(),
                    user.getName()
            );
        }
    }

    @Override
    public void bind(Voter voter) {
        // Each branch sets typeface, color, photo and click listener, because a recycled row keeps
        // whatever the previous bind left.
        if (voter.getUser() != null) {
            usernameView.setText(voter.getUser().getName());
            usernameView.setTypeface(null, Typeface.NORMAL);
            usernameView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
            photoView.update(voter.getUser());
            // The lambda reads the user when tapped, from the voter bound at that time.
            itemView.setOnClickListener(v -> onUserClick(voter.getUser()));
        } else {
            usernameView.setText(getString(R.string.anonymous_user));
            usernameView.setTypeface(null, Typeface.ITALIC);
            usernameView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
            photoView.showAvatar();
            // Clearing the listener stops an anonymous row from keeping a handler from an earlier
            // bind.
            itemView.setOnClickListener(null);
        }
    }
}
