/*
 * Binds a MessageEmojiUserInfo into a list row that shows the reacting user's name, photo and
 * emoji, and sends a tap on the row to that user. A tap first hides the keyboard. If the hosting
 * fragment implements OnUserClickListener, the fragment handles the user; otherwise the Navigator
 * opens the user's profile.
 */
package de.jalnora.boersennews.discussion.message.emoji.user;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

public class MessageEmojiUserInfoViewHolder extends RecyclerView.ViewHolder<MessageEmojiUserInfo> {
    public static final int VIEW_TYPE = 30025;

    TextView usernameView;
    UserPhotoView photoView;
    TextView emojiView;

    public MessageEmojiUserInfoViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        usernameView = itemView.findViewById(R.id.username);
        photoView = itemView.findViewById(R.id.photo);
        emojiView = itemView.findViewById(R.id.emoji);
    }

    @Override
    public void bind(MessageEmojiUserInfo item) {
        usernameView.setText(item.getUser().getName());
        photoView.update(item.getUser());
        emojiView.setText(item.getEmoji().getUnicodeString());

        // The listener is replaced on each bind, so a recycled row always opens the user of the
        // item it currently shows.
        itemView.setOnClickListener((view) -> onUserClick(item.getUser()));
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
