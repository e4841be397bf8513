/*
 * Callback for a click on a survey question, given its message.
 */
package de.jalnora.boersennews.discussion.survey;

import de.jalnora.boersennews.discussion.message.Message;

public interface OnQuestionClickListener {
	void onQuestionClick(Message message);
}
