/*
 * A screen shown without the tab bar where the user reports a discussion message with a free-text
 * reason. newInstance stores the message in the fragment arguments through Parceler, and
 * getMessage reads it back. onViewCreated sets up the toolbar, then fills in the author, optional
 * title, linkified text and time and opens the keyboard for the reason field, and then hooks up
 * the done button. A done tap hides the keyboard, attaches a loading dialog to a new
 * MessageActionManager's loader and sends the report. Only a successful server status shows a
 * toast and pops the fragment.
 */
package de.jalnora.boersennews.discussion.message.rating;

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
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageActionManager;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class MessageReportFragment extends SerenityFragment implements WithoutTabBar {

    Toolbar toolbar;

    /**
     * Assigned in initViews and read in onDoneClick, so the done button relies on initViews having
     * run first.
     */
    EditText reasonView;

    /**
     * The message travels in the fragment arguments, so it is still available when the system
     * recreates the fragment.
     */
    public static MessageReportFragment newInstance(Message message) {

        Bundle args = new Bundle();
        args.putParcelable("message", Parcels.wrap(message));
        MessageReportFragment fragment = new MessageReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unwraps the argument on every call instead of caching it; it requires the arguments set by
     * newInstance.
     */
    protected Message getMessage() {
        return Parcels.unwrap(getArguments().getParcelable("message"));
    }

    protected void initButtons() {

        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(v -> onDoneClick());
    }

    protected void initToolbar() {

        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(getString(R.string.report_comment)).hideSearchIcon();
    }

    protected void initViews() {

        Message message = getMessage();

        UserPhotoView photoView = getView().findViewById(R.id.photo);
        TextView usernameView = getView().findViewById(R.id.username);

        photoView.update(message.getUser());
        usernameView.setText(message.getUser().getName());

        TextView titleView = getView().findViewById(R.id.message_title);
        if (message.hasTitle()) {
            // The localized string holds a %title% placeholder. The raw title replaces it before
            // the HTML is parsed, so markup inside the title is interpreted as well.
            titleView.setText(Html.fromHtml(getString(R.string.comment_with_title).replace("%title%", message.getTitle())));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView textView = getView().findViewById(R.id.text);
        textView.setText(Html.fromHtml(message.getText()));
        // Taps on links in the message text go to onLinkClick, which opens them in a custom
        // browser tab.
        textView.setMovementMethod(LinkHandler.with(this::onLinkClick));
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        TextView timeView = getView().findViewById(R.id.time);
        timeView.setText(TimeConverter.get().timeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.dateTime(message.getTime())));

        // show keyboard
        reasonView = getView().findViewById(R.id.reason);
        // reasonView is assigned just above, and the keyboard is then requested for it with a
        // delay.
        Keyboard.showDelayed(reasonView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Wraps the report layout inside the shared outer layout and makes the whole form
        // scrollable.
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout, R.layout.message_report_fragment).scrollable().get();
    }

    protected void onDoneClick() {

        // hide keyboard
        Keyboard.hide(this);

        Message message = getMessage();

        MessageActionManager messageActionManager = new MessageActionManager();
        // The dialog is attached before reportComment starts the request, so it covers the whole
        // load.
        LoadHandling.withDialog(this, messageActionManager.getLoader());
        // The reason is sent exactly as typed; an empty field goes out as an empty string.
        messageActionManager.reportComment(message.getId(), reasonView.getText().toString(), this::onReportSuccess);
    }

    protected void onLinkClick(String url) {
        BrowserManager.get().openChromeCustomTab(getContext(), url);
    }

    /**
     * Runs only when the server reports success. On failure this is never called, so the form
     * stays open with the typed reason.
     */
    protected void onReportSuccess() {

        Toast.success(getContext(), R.string.report_comment_success);

        // pop back stack on success
        popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews assigns reasonView, which the done button wired by initButtons
        // reads.
        initToolbar();
        initViews();
        initButtons();
    }
}
