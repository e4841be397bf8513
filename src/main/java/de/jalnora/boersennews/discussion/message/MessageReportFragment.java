/*
 * Shows a discussion message to be reported and sends the user's reason for it. newInstance stores
 * the message in the arguments through Parceler, and getMessage unwraps it again on each call.
 * After onCreateView builds the scrollable layout, onViewCreated fills the toolbar, the message
 * views and the done button. Pressing done hides the keyboard, shows a loading dialog and reports
 * the message; success shows a toast and leaves the screen. Implementing WithoutTabBar makes
 * LayoutAdapter hide the tab bar while this screen is shown.
 */
package de.jalnora.boersennews.discussion.message;

import android.os.Bundle;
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
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.layout.WithoutTabBar;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class MessageReportFragment extends SerenityFragment implements WithoutTabBar {

    public static MessageReportFragment newInstance(Message message) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("message", Parcels.wrap(message));
        final MessageReportFragment messageReportFragment = new MessageReportFragment();
        messageReportFragment.setArguments(arguments);
        return messageReportFragment;
    }

    /**
     * Assigned in initViews, which runs before initButtons wires the done button, so it is set
     * whenever onDoneClick reads it.
     */
    EditText reasonView;
    Toolbar toolbar;

    protected Message getMessage() {
        // Unwraps a new Message from the arguments on each call; a fragment not created through
        // newInstance has no arguments and throws NullPointerException here.
        return (Message) Parcels.unwrap(getArguments().getParcelable("message"));
    }

    protected void initButtons() {
        final MaterialButton doneButton = (MaterialButton) getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener((v) -> onDoneClick());
    }

    protected void initToolbar() {
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(getString(R.string.report_comment)).hideSearchIcon();
    }

    protected void initViews() {
        final Message message = getMessage();
        final UserPhotoView photo = (UserPhotoView) getView().findViewById(R.id.photo);
        final TextView usernameView = (TextView) getView().findViewById(R.id.username);
        photo.update(message.getUser());
        usernameView.setText(message.getUser().getName());

        final TextView messageTitle = (TextView) getView().findViewById(R.id.message_title);
        boolean hasTitle = message.hasTitle();
        if (hasTitle) {
            // The string resource carries a %title% placeholder that is replaced by the raw title
            // before HTML parsing, so tags inside the title are rendered as HTML as well.
            final String title = getString(R.string.comment_with_title).replace("%title%", message.getTitle());
            messageTitle.setText(Html.fromHtml(title));
        }
        // GONE rather than INVISIBLE, so an untitled message leaves no empty space.
        messageTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);

        final TextView messageText = (TextView) getView().findViewById(R.id.text);
        messageText.setText(Html.fromHtml(message.getText()));
        messageText.setMovementMethod(LinkHandler.with(this::onLinkClick));
        // Runs after setText because Linkify scans the text already set, adding web and email
        // links on top of any that come from the HTML.
        Linkify.addLinks(messageText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        final TextView timeView = (TextView) getView().findViewById(R.id.time);
        timeView.setText(TimeConverter.get().timeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.dateTime(message.getTime())));

        reasonView = (EditText) getView().findViewById(R.id.reason);
        Keyboard.showDelayed(reasonView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout, R.layout.message_report_fragment).scrollable().get();
    }

    protected void onDoneClick() {
        Keyboard.hide(this);
        final Message message = getMessage();
        final MessageActionManager messageActionManager = new MessageActionManager();
        // Bound before reportComment is called, so the loader already has its dialog when the
        // request begins.
        LoadHandling.withDialog(this, messageActionManager.getLoader());
        // The reason goes out exactly as typed, empty text included.
        messageActionManager.reportComment(message.getId(), reasonView.getText().toString(), this::onReportSuccess);
    }

    protected void onLinkClick(String link) {
        BrowserManager.get().openChromeCustomTab(getContext(), link);
    }

    protected void onReportSuccess(){
        Toast.success(getContext(), R.string.report_comment_success);
        // Leaves the report screen after the confirmation toast.
        popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs in onViewCreated because each init method looks up views through getView(), which
        // is only set once onCreateView has returned; initViews precedes initButtons so reasonView
        // exists before the done button can be pressed.
        initToolbar();
        initViews();
        initButtons();
    }
}
