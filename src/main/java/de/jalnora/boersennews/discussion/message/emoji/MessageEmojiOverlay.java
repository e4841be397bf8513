/*
 * A FrameLayout that shows up to three emoji in fixed slots plus a number, inflated from
 * message_emoji_overlay. Callers fill the slots with setEmoji1 to setEmoji3 and set the number
 * with setCount. removeAll hides all four views, and each setter makes its view visible again when
 * it fills it. The views are looked up once in initLayout, which every constructor runs.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.jalnora.boersennews.R;

public class MessageEmojiOverlay extends FrameLayout {

    TextView view1;
    TextView view2;
    TextView view3;
    TextView countView;

    public MessageEmojiOverlay(@NonNull Context context) {
        super(context);
        init();
    }

    public MessageEmojiOverlay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MessageEmojiOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        View.inflate(getContext(), R.layout.message_emoji_overlay, this);
        view1 = findViewById(R.id.emoji1);
        view2 = findViewById(R.id.emoji2);
        view3 = findViewById(R.id.emoji3);
        countView = findViewById(R.id.emoji_count);
    }

    public void removeAll() {
        // Only visibility changes; old text stays until a setter overwrites it.
        view1.setVisibility(GONE);
        view2.setVisibility(GONE);
        view3.setVisibility(GONE);
        countView.setVisibility(GONE);
    }

    public void setCount(int count) {
        // A count of 1 or less hides the number: 1 hides it, while 3 shows "3".
        if (count > 1) {
            countView.setText(String.valueOf(count));
            countView.setVisibility(VISIBLE);
        } else {
            countView.setVisibility(GONE);
        }
    }

    /**
     * The emoji must be non-null. Its code point is rendered through getUnicodeString, and the
     * text is set before the view is shown.
     */
    protected void setEmoji(TextView view, MessageEmoji messageEmoji) {
        String unicodeString = messageEmoji.getUnicodeString();
        if (unicodeString != null) {
            view.setText(unicodeString);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    public void setEmoji1(MessageEmoji emoji1) {
        setEmoji(view1, emoji1);
    }

    public void setEmoji2(MessageEmoji emoji2) {
        setEmoji(view2, emoji2);
    }

    public void setEmoji3(MessageEmoji emoji3) {
        setEmoji(view3, emoji3);
    }
}
