/*
 * A FrameLayout that inflates a container from message_emoji_bar and fills it with one
 * MessageEmojiView per entry of the list passed to setEmojiList. A tap on a child goes to
 * onEmojiClick and from there to the listener set with setEmojiClickListener, if one is set.
 * setActiveEmoji highlights the child with a matching code point, while show, hide and setPosition
 * fade and place the whole bar. Every constructor inflates the layout, so bar exists before any
 * other method runs.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class MessageEmojiBar extends FrameLayout {

    ViewGroup bar;
    MessageEmojiClickListener emojiClickListener;
    /**
     * Starts empty; setEmojiList replaces it with the caller's list rather than copying it.
     */
    List<MessageEmoji> emojiList = new ArrayList<>();

    public MessageEmojiBar(@NonNull Context context) {
        super(context);
        init();
    }

    public MessageEmojiBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageEmojiBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void drawEmoji(MessageEmoji emoji) {
        MessageEmojiView emojiView = new MessageEmojiView(getContext(), emoji);
        // Each child reports to this bar, not to the outside listener, so a listener set after
        // drawing still receives every click.
        emojiView.setOnEmojiClickListener(this::onEmojiClick);
        bar.addView(emojiView);
    }

    protected void drawEmojis() {
        // Clearing first keeps repeated setEmojiList calls from stacking duplicate views.
        bar.removeAllViews();
        for (MessageEmoji emoji: emojiList) {
            drawEmoji(emoji);
        }
    }

    public void hide() {
        // Only a visible bar is faded out, so a second hide does not replay the animation; show
        // has no such guard.
        if (getVisibility() == VISIBLE) {
            this.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            this.setVisibility(GONE);
        }
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        bar = View
                .inflate(getContext(), R.layout.message_emoji_bar, this)
                .findViewById(R.id.bar);
    }

    protected void onEmojiClick(MessageEmoji emoji) {
        if (emojiClickListener != null) {
            emojiClickListener.onEmojiClick(emoji);
        }
    }

    public void setActiveEmoji(MessageEmoji emoji) {
        // Matching is by code point, not object identity, and a null emoji makes every child
        // inactive. Children that are not MessageEmojiView are skipped.
        for (int i=0; i<bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof MessageEmojiView) {
                MessageEmojiView emojiView = (MessageEmojiView) child;
                emojiView.setActive(
                       emoji != null && emojiView.getEmoji().getUnicode() == emoji.getUnicode()
                );
            }
        }
    }

    public void setEmojiClickListener(MessageEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    public void setEmojiList(List<MessageEmoji> emojiList) {
        this.emojiList = emojiList;
        drawEmojis();
    }

    /**
     * Expects at least two entries: x at index 0 and y at index 1.
     */
    public void setPosition(int [] position) {
        this.setX(position[0]);
        this.setY(position[1]);
    }

    public void show() {
        this.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        this.setVisibility(VISIBLE);
    }

}
