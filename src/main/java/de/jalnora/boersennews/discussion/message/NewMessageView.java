/*
 * Provides the input row for writing discussion messages: a text field with send button, an action
 * icon that opens a popup, a "beautify" area that rewrites the text through the API, and a spinner
 * that takes the send button's place while loading. Text changes decide whether the beautify area
 * shows, and cursor moves check the word under the cursor for a leading @ or # to drive the name
 * and hashtag listeners. block and unblock switch between a disabled field and a writable one, and
 * unblock re-inflates the layout and then wires its listeners again. LoadHandler ties a
 * NetworkLoader's state to the spinner, and the @State fields survive recreation through the
 * Icepick companion class.
 */
package de.jalnora.boersennews.discussion.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.converter.StringParser;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.DialogLoadHandler;
import de.jalnora.boersennews.network.ErrorCodeMapper;
import de.jalnora.boersennews.network.Status;
import de.jalnora.boersennews.view.text.EditText;

import icepick.State;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMessageView extends FrameLayout implements TextWatcher, de.jalnora.boersennews.view.text.EditText.OnCursorPositionChangedListener {

	/**
	 * Set only by showMessageVisibilityIcon and passed on to the popup in onActionIconClick.
	 */
	DiscussionLiveData									discussionLiveData;

	/**
	 * Shows loading by swapping the send button for this view's spinner after a delay, and leaves
	 * out one kind of error dialog while beautify is available.
	 */
	public class LoadHandler extends DialogLoadHandler {

		/**
		 * If hideLoading runs before this delay has passed, the pending start is cancelled and the
		 * spinner never appears.
		 */
		public static final int	LOADING_DELAY	= 400;

		Delayer					delayer			= new Delayer();

		public LoadHandler(Context context) {
			super(context);

			setLoadingDelay(LOADING_DELAY);
		}

		@Override
		public void hideLoading() {
			// Cancelling first keeps a still pending start from running after the hide and leaving
			// the spinner visible.
			delayer.cancel();
			stopLoadingAnimation();
		}

		@Override
		public boolean isLoadingVisible() {
			return loadingAnimation.getVisibility() == View.VISIBLE;
		}

		@Override
		protected void showErrorDialog(Status status) {
			// The dialog is skipped only if beautify is enabled, the error is ERROR_CUSTOM and its
			// message contains that phrase; every other error takes the default dialog.
			if (canBeBeautified && status.getErrorCode() == ErrorCodeMapper.ERROR_CUSTOM && status.getErrorMessage().contains("Bitte formuliere Deinen Kommentar neu.")) {
				// do not show alert dialog for "Bitte formuliere Deinen Kommentar neu."
			} else {
				super.showErrorDialog(status);
			}
		}

		@Override
		public void showLoading() {
			delayer.runDelayed(NewMessageView.this::startLoadingAnimation, loadingDelay);
		}
	}

	/**
	 * Notified while the word at the cursor starts with @; the partial name is null when nothing
	 * follows the symbol.
	 */
	public interface OnNameInputListener {
		void onNameInput(String partialName);

		void onNameInputEnd();
	}

	public interface OnHashtagInputListener {
		void onHashtagInput(String partialTag);

		void onHashtagInputEnd();
	}

	public interface Listener {
		void onNewMessage(String newMessage);
	}

	public interface RequestPermissionListener {
		void onRequestPermission();
	}

	public static final String							HASHTAG							= "#";
	public static final String							REFERRING_SYMBOL				= "@";
	/**
	 * The beautify area appears once the text reaches 10 characters, so typing a ninth character
	 * changes nothing and the tenth shows it.
	 */
	public static final int								BEAUTIFY_MIN_TEXT_LENGTH		= 10;

	/**
	 * Package-private so that the Icepick companion can read and write these fields directly.
	 */
	@State
	boolean												isNameInputActive;
	@State
	boolean												isHashtagInputActive;
	@State
	boolean												isBlocked;
	@State
	String												newMessageHint;
	@State
	boolean												canBeBeautified;

	/**
	 * Non-null while an existing message is being edited; isEdited and getEditedMessage depend on
	 * it, and clearMessage, which block also calls, resets it.
	 */
	Message												editMessage;

	MessageActionsPopupHandler.OnImageUploadListener	onImageUploadListener;
	MessageActionsPopupHandler.OnCreateSurveyListener	onCreateSurveyListener;
	OnNameInputListener									nameInputListener;
	OnHashtagInputListener								hashtagInputListener;

	View												actionIcon;
	View												blockedIcon;
	EditText											newMessage;
	View												separator;
	View												beautifyArea;
	View												beautifyButtonArea;
	View												beautifyAnimationArea;
	ProgressBar											beautifyAnimation;
	View												sendButton;
	ProgressBar											loadingAnimation;
	Listener											listener;
	StringParser										stringParser;

	MessageVisibilityManager							messageVisibilityManager;

	public NewMessageView(Context context) {
		super(context);

		init();
	}

	public NewMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	public NewMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Shows the spinner, sends the current text, and on a non-null body puts it in place of the
	 * text; a failure or an empty body shows an error toast instead. Replacing the text fires
	 * onTextChanged, which hides the area on "" and shows it again once the appended text has 10
	 * or more characters, so the hideBeautifyArea call at the end of each path is what leaves the
	 * area closed.
	 */
	public void beautify() {
		showBeautifyAnimation();

		SimpleNetworkClient.get().call(Api.boersennews.beautifyText(getText()), new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				Toast.error(getContext(), R.string.beautify_error_toast);
				hideBeautifyArea();
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String body = response.body();
				if (body != null) {
					newMessage.setText("");
					newMessage.append(body);
				} else {
					Toast.error(getContext(), R.string.beautify_error_toast);
				}
				hideBeautifyArea();
			}
		});
	}

	/**
	 * Clears the text and any edit in progress, disables the field, hides the send button and
	 * drops the action icon's margin; unblock restores the layout by inflating it again.
	 */
	protected void block(String hint, boolean showBlockedIcon) {
		blockedIcon.setVisibility(showBlockedIcon ? View.VISIBLE : View.GONE);

		clearMessage();

		newMessage.setHint(hint);
		newMessage.setEnabled(false);
		newMessage.setFocusable(false);

		MarginLayoutParams params = (MarginLayoutParams) actionIcon.getLayoutParams();
		params.setMargins(0, 0, 0, 0);

		sendButton.setVisibility(View.GONE);

		isBlocked = true;
	}

	protected void checkHashtagInput() {

		// Reads the cursor from the EditText each time instead of using the position passed to
		// onCursorPositionChanged.
		int cursorPosition = newMessage.getSelectionStart();
		String word = stringParser.getWordAtPosition(getText(), cursorPosition);

		if (word.startsWith(HASHTAG)) {
			// replace removes every #, not just the first, so "#a#b" reports "ab" and a lone "#"
			// reports null.
			String partialTag = word.replace(HASHTAG, "");

			if (partialTag.length() <= 0 || partialTag.equals(" ")) {
				partialTag = null;
			}

			startHashtagInput(partialTag);
		} else {
			// End is reported only for an active session, so the listener gets one end per hashtag
			// word and not one per cursor move.
			if (isHashtagInputActive) {
				endHashtagInput();
			}
		}
	}

	protected void checkNameInput() {

		int cursorPosition = newMessage.getSelectionStart();
		String word = stringParser.getWordAtPosition(getText(), cursorPosition);

		// Same rules as the hashtag check, for words starting with @; "@jo" reports "jo" and "@"
		// reports null.
		if (word.startsWith(REFERRING_SYMBOL)) {
			String partialName = word.replace(REFERRING_SYMBOL, "");

			if (partialName.length() <= 0 || partialName.equals(" ")) {
				partialName = null;
			}

			startNameInput(partialName);
		} else {
			if (isNameInputActive) {
				endNameInput();
			}
		}
	}

	/** Deletes the text of the new message, and deletes any reference to a {@link Message} which should be edited. */
	public void clearMessage() {
		// Clearing fires onTextChanged with empty text, which hides the beautify area if beautify
		// is allowed.
		newMessage.getText().clear();
		editMessage = null;
	}

	public void editMessage(Message message) {
		editMessage = message;

		// Clearing and then appending leaves the cursor after the last character of the loaded
		// text.
		newMessage.setText("");
		newMessage.append(message.getText());
	}

	/**
	 * Needs hashtagInputListener to be set; onCursorPositionChanged only tests nameInputListener
	 * before calling the checks that lead here.
	 */
	public void endHashtagInput() {
		isHashtagInputActive = false;

		hashtagInputListener.onHashtagInputEnd();
	}

	public void endNameInput() {
		isNameInputActive = false;

		nameInputListener.onNameInputEnd();
	}

	public void fillWord(String word) {
		String symbol = isNameInputActive ? REFERRING_SYMBOL : HASHTAG;

		int cursorPosition = newMessage.getSelectionStart();
		String wordPart = stringParser.getWordPartBeforePosition(getText(), cursorPosition);// word until cursor position
		wordPart = wordPart.replace(symbol, "");

		String fullWord = stringParser.getWordAtPosition(getText(), cursorPosition);// full word
																					// string

		int wordStart = Math.max(cursorPosition - wordPart.length(), 0);
		int wordEnd = Math.min(wordStart + (fullWord.length() - 1), getText().length());

		Editable text = newMessage.getText();
		text.replace(wordStart, wordEnd, word);
	}

	public Message getEditedMessage() {
		return isEdited() ? editMessage : null;
	}

	public String getText() {
		return newMessage.getText().toString();
	}

	protected void hideActionIcon(boolean animated) {

		// Acts only while the icon is visible, so repeated calls don't start a second fade.
		if (actionIcon.getVisibility() == View.VISIBLE) {
			if (animated) {
				Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						actionIcon.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}

				});

				actionIcon.startAnimation(animation);
				// INVISIBLE keeps the icon's space during the fade, and the listener switches it
				// to GONE when the fade ends.
				actionIcon.setVisibility(View.INVISIBLE);
			} else {
				actionIcon.setVisibility(View.GONE);
			}
		}
	}

	protected void hideBeautifyAnimation() {
		beautifyButtonArea.setVisibility(View.VISIBLE);
		beautifyAnimationArea.setVisibility(View.GONE);
	}

	/**
	 * Hides the "beautify area".
	 */
	public void hideBeautifyArea() {
		hideBeautifyAnimation();
		beautifyArea.setVisibility(View.GONE);
	}

	/**
	 * Hides the separator of the text input field.
	 */
	public void hideSeparator() {
		separator.setVisibility(View.GONE);
	}

	protected void init() {
		stringParser = StringParser.get();

		initLayout();
	}

	/**
	 * Removing existing children lets unblock call this again; each call makes a new EditText, so
	 * the text and cursor listeners and the spinner tint are set on the fresh views every time.
	 */
	protected void initLayout() {
		if (getChildCount() > 0) {
			removeAllViews();
		}

		inflate(getContext(), R.layout.new_message_layout, this);
		blockedIcon = findViewById(R.id.blocked_icon);
		newMessage = findViewById(R.id.new_message);
		newMessage.addTextChangedListener(this);
		newMessage.setCursorPositionChangedListener(this);
		actionIcon = findViewById(R.id.action_icon);
		separator = findViewById(R.id.new_message_separator);
		beautifyArea = findViewById(R.id.beautify_area);
		beautifyButtonArea = findViewById(R.id.beautify_button_area);
		beautifyButtonArea.setOnClickListener(v -> onBeautifyClick());
		beautifyAnimationArea = findViewById(R.id.beautify_animation_area);
		beautifyAnimation = findViewById(R.id.beautify_animation);
		beautifyAnimation.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
		sendButton = findViewById(R.id.send_button);
		loadingAnimation = findViewById(R.id.loading_animation);
		loadingAnimation.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.loading_animation), PorterDuff.Mode.SRC_IN);
	}

	public boolean isEdited() {
		return editMessage != null;
	}

	protected void onActionIconClick() {
		// Assumes the view's context is an Activity; any other Context fails this cast.
		Keyboard.hide((Activity) getContext());

		MessageActionsPopupHandler popupHandler = MessageActionsPopupHandler.with(getContext(), discussionLiveData, messageVisibilityManager);

		// Set actions
		if (onImageUploadListener != null) {
			popupHandler.setOnImageUploadListener(onImageUploadListener);
			popupHandler.setAllowImageUpload(!isBlocked);
		}

		if (onCreateSurveyListener != null) {
			popupHandler.setOnCreateSurveyListener(onCreateSurveyListener);
			popupHandler.setAllowCreateSurvey(!isBlocked);
		}

		popupHandler.handleIconClick(actionIcon);
	}

	public void onBeautifyClick() {
		beautify();
	}

	@Override
	public void onCursorPositionChanged(int selStart) {
		// Both checks run on every cursor move, but only once a name input listener is registered.
		if (nameInputListener != null) {
			checkNameInput();
			checkHashtagInput();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text hides the area, and text of 1 to 9 characters leaves its visibility as it
		// was.
		if (s.length() == 0) {
			if (canBeBeautified) {
				hideBeautifyArea();
			}
		} else if (canBeBeautified && s.length() >= BEAUTIFY_MIN_TEXT_LENGTH) {
			// Condition to start /beautify
			showBeautifyArea();
		}
	}

	public LoadHandler registerLoadHandler(LifecycleOwner lifecycleOwner, NetworkLoader networkLoader) {
		// The handler observes the loader's state for as long as lifecycleOwner is active and is
		// returned so the caller can keep it.
		LoadHandler loadHandler = new LoadHandler(getContext());
		networkLoader.getState().observe(lifecycleOwner, loadHandler);

		return loadHandler;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void setCanBeBeautified(boolean canBeBeautified) {
		this.canBeBeautified = canBeBeautified;

		// Turning beautify off hides the area at once; turning it on shows nothing until the text
		// next changes.
		if (!canBeBeautified) {
			hideBeautifyArea();
		}
	}

	public void setHashtagInputListener(OnHashtagInputListener hashtagInputListener) {
		this.hashtagInputListener = hashtagInputListener;
	}

	public void setHint(String newMessageHint) {
		// Kept in state so that unblock can put this hint back after block has replaced it.
		this.newMessageHint = newMessageHint;

		newMessage.setHint(newMessageHint);
	}

	public void setIsBlocked() {
		block(getContext().getString(R.string.new_message_blocked_hint), true);
	}

	/**
	 * Blocks without the blocked icon, then enables the field again so taps reach the permission
	 * listener while the field stays non-focusable.
	 */
	public void setIsReadOnly(RequestPermissionListener listener) {
		block(getContext().getString(R.string.new_message_read_only_hint), false);
		newMessage.setOnClickListener((View v) -> listener.onRequestPermission());
		newMessage.setEnabled(true);
	}

	public void setIsWritable() {
		unblock();
	}

	/**
	 * A listener which can be registered in order to be informed if the send button of the {@link NewMessageView} is clicked.
	 */
	public void setListener(final Listener listener) {
		// Kept in a field so that unblock can attach it to the new send button after re-inflating;
		// the message is sent with surrounding whitespace trimmed.
		this.listener = listener;

		sendButton.setOnClickListener(v -> listener.onNewMessage(newMessage.getText().toString().trim()));
	}

	public void setNameInputListener(OnNameInputListener nameInputListener) {
		this.nameInputListener = nameInputListener;
	}

	public void setOnCreateSurveyListener(MessageActionsPopupHandler.OnCreateSurveyListener listener) {
		this.onCreateSurveyListener = listener;
	}

	public void setOnImageUploadListener(MessageActionsPopupHandler.OnImageUploadListener listener) {
		this.onImageUploadListener = listener;
	}

	/**
	 * Makes the action icon of the {@link NewMessageView} visible.
	 *
	 * @param animated
	 *            whether a fade in animation should be used
	 */
	public void showActionIcon(boolean animated) {
		// Acts only from GONE; the click listener is attached each time because re-inflating
		// creates a new icon view.
		if (actionIcon.getVisibility() == View.GONE) {

			if (animated) {
				Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
				actionIcon.startAnimation(animation);
			}

			actionIcon.setOnClickListener(v -> onActionIconClick());

			actionIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the area with the spinner in place of the button, for a beautify request in progress.
	 */
	protected void showBeautifyAnimation() {
		beautifyArea.setVisibility(View.VISIBLE);
		beautifyButtonArea.setVisibility(View.GONE);
		beautifyAnimationArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the "beautify" area
	 */
	public void showBeautifyArea() {
		// Opens the area with the button showing and the spinner hidden.
		hideBeautifyAnimation();

		beautifyArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a keyboard in order to immediately enter a new message.
	 */
	public void showKeyboard() {
		// The 200 delay is handed to postDelayed, which counts in milliseconds, before the
		// keyboard is shown for the field.
		postDelayed(() -> Keyboard.show(newMessage), 200);
	}

	/**
	 * Stores what the popup needs before showing the icon, since onActionIconClick passes both to
	 * MessageActionsPopupHandler.
	 */
	public void showMessageVisibilityIcon(DiscussionLiveData discussionLiveData, MessageVisibilityManager messageVisibilityManager) {
		this.discussionLiveData = discussionLiveData;
		this.messageVisibilityManager = messageVisibilityManager;

		showActionIcon(false);
	}

	/**
	 * Shows the separator of the text input field.
	 */
	public void showSeparator() {
		separator.setVisibility(View.VISIBLE);
	}

	public void startHashtagInput(String partialTag) {
		isHashtagInputActive = true;

		hashtagInputListener.onHashtagInput(partialTag);
	}

	public void startLoadingAnimation() {
		sendButton.setVisibility(View.GONE);
		loadingAnimation.setVisibility(View.VISIBLE);
	}

	public void startNameInput(String partialName) {
		isNameInputActive = true;

		nameInputListener.onNameInput(partialName);
	}

	public void stopLoadingAnimation() {
		loadingAnimation.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	protected void unblock() {
		if (isBlocked) {
			// Re-inflating resets the layout left by block(), including any read-only click
			// handler. The send listener and a shown action icon are set on the new views again.
			boolean hasActionIcon = actionIcon.getVisibility() != View.GONE;
			initLayout();
			setListener(listener);
			if (hasActionIcon) {
				showActionIcon(false);
			}
		}

		blockedIcon.setVisibility(View.GONE);

		newMessage.setHint(newMessageHint);
		newMessage.setEnabled(true);
		newMessage.setFocusable(true);

		// Restores the gap to the right of the action icon that block set to zero.
		int spaceBetweenFields = getResources().getDimensionPixelSize(R.dimen.medium_space);
		MarginLayoutParams params = (MarginLayoutParams) actionIcon.getLayoutParams();
		params.setMargins(0, 0, spaceBetweenFields, 0);

		sendButton.setVisibility(View.VISIBLE);

		isBlocked = false;
	}
}
