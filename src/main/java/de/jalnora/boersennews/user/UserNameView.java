/*
 * A text view that shows the name of a User or a TopicUser.
 */
package de.jalnora.boersennews.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import de.jalnora.boersennews.discussion.topic.user.TopicUser;

public class UserNameView extends AppCompatTextView {
    public UserNameView(Context context) {
        super(context);
    }

    public UserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update(@Nullable User user) {
        // A null user is ignored, so the view keeps its earlier text rather than being cleared.
        if (user != null) setText(user.getName());
    }

    public void update(@Nullable TopicUser user) {
        if (user != null) setText(user.getName());
    }
}
