/*
 * Binds one message to a teaser row: it shows the text and opens the focused comment on a click.
 * Users with moderator rights can also unpin the message from here after a confirm dialog. After
 * unpinning, the local pinned flag is cleared and, when the hosting fragment is a
 * DiscussionFragment, it is told about the change.
 */
package de.jalnora.boersennews.discussion.message.teaser;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionFragment;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.MessageActionFacade;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserLiveData;

public class MessageTeaserViewHolder extends RecyclerView.ViewHolder<Message> {
	public static final int VIEW_TYPE = 5009;

	Topic.UserRole userRole;
	/**
	 * Read once when the holder is built, so a login or logout afterwards does not change what
	 * this holder allows.
	 */
	boolean isModeratorLoggedIn = UserLiveData.getInstance().isGlobalModeratorLoggedIn();
	RoundIcon pinIcon;
	TextView textView;

	public MessageTeaserViewHolder(final View itemView, final RecyclerView.Adapter adapter) {
		super(itemView, adapter);

		pinIcon = itemView.findViewById(R.id.pin_icon);
		textView = itemView.findViewById(R.id.text);
	}

	protected boolean hasModeratorRights() {
		// A global moderator, or a user whose role in the topic is ADMIN, gets rights here.
		return isModeratorLoggedIn || Topic.UserRole.ADMIN == userRole;
	}

	protected void onMessageClick(final Message message) {
		Keyboard.hide(getFragment());
		Navigator.get().openFocusedComment(getTabFragmentManager(), message.getId());
	}

	protected void onPinIconClick(final Message message) {
		Keyboard.hide(getFragment());

		// The listener is only attached for users with rights, and this check is repeated before
		// the dialog is shown.
		if (hasModeratorRights()) {
			ConfirmDialog.show(getContext(), R.string.unpin_comment,
					R.string.unpin_comment_confirm, () -> MessageActionFacade.get()
							.unpinMessage(getFragment(), message, () -> onUnpinned(message)));
		}
	}

	protected void onUnpinned(final Message message) {
		message.setPinned(false);
		if (getFragment() instanceof DiscussionFragment) {
			((DiscussionFragment) getFragment()).onAnyPinChanged(message);
		}
	}

	public void setUserRole(final Topic.UserRole userRole) {
		this.userRole = userRole;
	}

	@Override
	public void bind(final Message item) {
		if (hasModeratorRights()) {
			pinIcon.setOnClickListener(view -> onPinIconClick(item));
		}

		if (item.isSurvey()) {
			// The survey question is turned into plain text by parsing the HTML and dropping the
			// spans, then put into the pattern at %text%, so the row shows no formatting.
			String questionText = item.getText();
			String questionHtml = Html.fromHtml(questionText).toString();
			String pinnedSurveyText = getString(R.string.pinned_survey_text_pattern).replace("%text%", questionHtml);

			textView.setText(pinnedSurveyText);
		} else {
			textView.setText(Html.fromHtml(item.getText()));
		}

		itemView.setOnClickListener(view -> onMessageClick(item));
	}
}
