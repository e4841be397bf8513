/*
 * Shows a quoted message (author name and text) in a box that can be closed. update fills the
 * views and shows the box, close forgets the message and hides it, and hasMessage reports whether
 * a message is held. setNested changes the background and click handling for nested use, and
 * isNested is kept across recreation through the Icepick companion class.
 */
package de.jalnora.boersennews.discussion.message;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.view.button.RoundIcon;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;

import icepick.State;

public class RepliedMessageView extends FrameLayout {

	@State
	boolean	isNested;

	RoundIcon	closeIcon;
	TextView		usernameView;
	TextView		textView;
	View			backgroundLayout;
	View			clickableView;

	Message		message;

	public RepliedMessageView(Context context) {
		super(context);
		init();
	}

	public RepliedMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public RepliedMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Clears the message first, so hasMessage is false by the time the optional callback runs.
	 */
	public void close(Runnable runnableOnClosing) {
		message = null;
		setVisibility(GONE);

		if (runnableOnClosing != null) {
			runnableOnClosing.run();
		}
	}

	public Message getMessage() {
		return message;
	}

	public boolean hasMessage() {
		return message != null;
	}

	protected void init() {
		View contentView = inflate(getContext(), R.layout.replied_message_view, this);
		clickableView = contentView.findViewById(R.id.clickable);
		backgroundLayout = contentView.findViewById(R.id.background_layout);
		usernameView = contentView.findViewById(R.id.referred_username);
		textView = contentView.findViewById(R.id.referred_text);
		closeIcon = contentView.findViewById(R.id.close_icon);
		// The close icon stays hidden until setClosable(true, ...) is called.
		closeIcon.setVisibility(GONE);
	}

	public void setClosable(boolean closable, Runnable runnableOnClosing) {
		if (closable) {
			closeIcon.setOnClickListener(v -> close(runnableOnClosing));
			closeIcon.setVisibility(VISIBLE);
		} else {
			closeIcon.setVisibility(GONE);
		}
	}

	public void setNested(boolean nested) {
		setNested(nested, false, null);
	}

	/**
	 * The output flag selects the pale2 background over pale; nested false changes neither the
	 * background nor the click listener and only records the flag.
	 */
	public void setNested(boolean nested, boolean output, OnClickListener onClickListener) {
		isNested = nested;

		if (nested) {
			if (output) {
				backgroundLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pale2));
			} else {
				backgroundLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pale));
			}

			if (onClickListener != null) {
				clickableView.setOnClickListener(onClickListener);
			}
		}
	}

	public void update(Message message) {
		// A null message only hides the view; the stored message and hasMessage stay as they were.
		if (message != null) {
			usernameView.setText(message.getUser().getName());

			// The ignore check comes first, so a deleted message from an ignored user shows the
			// ignored text.
			if (UserIgnoreManager.get().isUserIgnored(message.getUser().getId())) {
				textView.setText(R.string.comment_ignored);
				textView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
			} else if (message.isDeleted()) {
				textView.setText(R.string.comment_deleted);
				textView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
			} else {
				// The message text is parsed as HTML, so its tags are rendered rather than shown.
				textView.setText(Html.fromHtml(message.getText()));
			}

			this.message = message;
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}
}
