/*
 * A single tappable emoji tile. It shows the emoji's character in a TextView from
 * message_emoji_view and switches the background between an active and an inactive drawable. Taps
 * on the text are forwarded to the listener together with the emoji this view holds. The (Context,
 * MessageEmoji) constructor stores the emoji, inflates the layout and draws the initial state, and
 * setActive redraws it later.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

public class MessageEmojiView extends FrameLayout {

    MessageEmojiClickListener emojiClickListener;
    MessageEmoji emoji;
    /**
     * Starts false, so a new view shows the inactive background.
     */
    boolean isActive;
    View layout;
    TextView textView;

    public MessageEmojiView(@NonNull Context context, MessageEmoji emoji) {
        super(context);
        // Stored before init so updateView can draw the emoji right away.
        this.emoji = emoji;
        init();
    }

    public MessageEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, MessageEmoji emoji) {
        super(context, attrs, defStyleAttr);
        this.emoji = emoji;
    }

    public MessageEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, MessageEmoji emoji) {
        super(context, attrs);
        this.emoji = emoji;
    }

    public MessageEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, MessageEmoji emoji) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.emoji = emoji;
    }

    public MessageEmoji getEmoji() {
        return emoji;
    }

    protected void init() {
        initLayout();
        updateView();
    }

    protected void initLayout() {
        View.inflate(getContext(), R.layout.message_emoji_view, this);
        layout = findViewById(R.id.emoji_view_layout);
        textView = findViewById(R.id.text_view);
        // Taps are taken from the text view, not from the frame around it.
        textView.setOnClickListener(v -> onEmojiClick());
    }

    public boolean isActive() {
        return isActive;
    }

    protected void onEmojiClick() {
        // With no listener set, a tap does nothing.
        if (emojiClickListener != null) {
            emojiClickListener.onEmojiClick(emoji);
        }
    }

    public void setActive(boolean active) {
        isActive = active;
        // Redraws immediately, so MessageEmojiBar.setActiveEmoji can switch highlights without
        // further calls.
        updateView();
    }

    public void setOnEmojiClickListener(MessageEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    protected void updateView() {
        // A null emoji leaves the text unchanged, but the background is still updated.
        if (emoji != null) {
            textView.setText(emoji.getUnicodeString());
        }
        textView.setBackground(ContextCompat.getDrawable(
                getContext(), isActive ? R.drawable.active_emoji_background : R.drawable.inactive_emoji_background
        ));
    }
}
