/*
 * Lets the user report a discussion comment with a free-text reason. The comment travels in the
 * arguments bundle as a Parceler wrapper, and getMessage unwraps it whenever it is needed.
 * onViewCreated sets up the toolbar, then fills the preview and the reason field, then wires the
 * done button. A click on done sends the report through CommentActionManager while a loading
 * dialog is shown; on success a toast appears and the fragment pops itself.
 */
package de.jalnora.boersennews.discussion.message.report;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class MessageReportFragment extends SerenityFragment implements WithoutTabBar {
	EditText reasonView;
	Toolbar toolbar;

	/**
	 * The message is wrapped with Parcels so the bundle can hold it; getMessage reads it back
	 * under the same "message" key.
	 */
	public static MessageReportFragment newInstance(final Message message) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("message", Parcels.wrap(message));
		MessageReportFragment fragment = new MessageReportFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	protected Message getMessage() {
		Bundle bundle = getArguments();
		Parcelable parcelable = bundle.getParcelable("message");
		return Parcels.unwrap(parcelable);
	}

	/**
	 * Must run after initViews, because onDoneClick reads reasonView, which initViews assigns.
	 */
	protected void initButtons() {
		MaterialButton doneButton = getView().findViewById(R.id.done_button);
		doneButton.setOnClickListener(view -> onDoneClick());
	}

	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this).setTitle(getString(R.string.report_comment)).hideSearchIcon();
	}

	protected void initViews() {
		Message message = getMessage();

		UserPhotoView userPhotoView = getView().findViewById(R.id.photo);
		TextView usernameView = getView().findViewById(R.id.username);
		userPhotoView.update(message.getUser());
		usernameView.setText(message.getUser().getName());

		TextView titleView = getView().findViewById(R.id.message_title);

		// The title goes into the string resource in place of %title% before the HTML is parsed,
		// so any markup in the title is rendered, not shown as text.
		if (message.hasTitle()) {
			titleView.setText(Html.fromHtml(getString(R.string.comment_with_title)
					.replace("%title%", message.getTitle())));
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		TextView textView = getView().findViewById(R.id.text);
		// HTML is parsed first, then Linkify marks plain web and email addresses; LinkHandler
		// sends every link click to onLinkClick, which opens a Chrome Custom Tab instead of the
		// default handler.
		textView.setText(Html.fromHtml(message.getText()));
		textView.setMovementMethod(LinkHandler.with(this::onLinkClick));
		Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

		TextView timeView = getView().findViewById(R.id.time);
		// The raw time string is parsed first, then formatted relative to now by the converter
		// named for time, yesterday, weekday or full date.
		timeView.setText(TimeConverter.get()
				.timeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(message.getTime())));

		reasonView = getView().findViewById(R.id.reason);
		// Showing the keyboard for the reason field lets the user start typing at once.
		Keyboard.showDelayed(reasonView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.message_report_fragment)
				.scrollable()
				.get();
	}

	/**
	 * The reason is sent as typed, with no check for empty text.
	 */
	protected void onDoneClick() {
		Keyboard.hide(this);

		Message message = getMessage();
		CommentActionManager commentActionManager = new CommentActionManager();
		// The loading dialog is tied to the manager's loader before the request starts, so it
		// covers the whole report call.
		LoadHandling.withDialog(this, commentActionManager.getLoader());
		commentActionManager.reportComment(message.getId(), reasonView.getText().toString(), this::onReportSuccess);
	}

	protected void onLinkClick(String link) {
		BrowserManager.get().openChromeCustomTab(getContext(), link);
	}

	protected void onReportSuccess() {
		Toast.success(getContext(), R.string.report_comment_success);
		popBackStack();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initToolbar();
		initViews();
		initButtons();
	}
}
