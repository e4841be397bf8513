/*
 * Callback for a long press on a message, given the view and message.
 */
package de.jalnora.boersennews.discussion.message;

import android.view.View;

public interface OnMessageLongClickListener {

	void onMessageLongClick(View view, Message message);
}
