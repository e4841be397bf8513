/*
 * Provides the form for creating a discussion topic, optionally tied to an instrument given in the
 * arguments. onViewCreated builds the form and toolbar. The done button checks the disclaimer and
 * title, requires login, then lets TopicManager create the topic behind a loading dialog.
 * TopicManager calls back onTopicCreated, which sets isTopicCreated, shows a pending dialog,
 * favorites the topic and opens it. That flag is kept in saved state, so when the fragment's view
 * is recreated after a successful creation it pops itself off the back stack.
 */
package de.jalnora.boersennews.discussion.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.form.SingleChoiceField;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.favorite.FavoriteTopicManager;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserLiveData;

import icepick.State;

import java.util.ArrayList;
import java.util.Arrays;

public class NewTopicFragment extends SerenityFragment implements WithoutTabBar, TopicManager.OnTopicCreatedListener {

    TextView accessTypeDescriptionView;
    CheckBox disclaimerCheckBox;
    MaterialButton doneButton;
    EditText teaserView;
    SingleChoiceField accessTypeChoice;
    EditText titleView;
    Toolbar toolbar;

    /**
     * Saved by Icepick; becomes true only in onTopicCreated.
     */
    @State
    boolean isTopicCreated;

    /**
     * The instrumentId key in the arguments is what marks an instrument topic, so newInstance(5,
     * "X") makes isInstrumentTopic() true. A fragment with no arguments is a general topic.
     */
    public static NewTopicFragment newInstance(int instrumentId, String instrumentName) {
        Bundle args = new Bundle();
        args.putInt("instrumentId", instrumentId);
        args.putString("instrumentName", instrumentName);
        NewTopicFragment fragment = new NewTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts the selected key to an access type. Any key other than "private" or "readOnly",
     * including "public", yields PUBLIC.
     */
    protected Topic.AccessType getAccessType() {
        switch (accessTypeChoice.getKey()) {
            case "private":
                return Topic.AccessType.PRIVATE;
            case "readOnly":
                return Topic.AccessType.READ_ONLY;
            default:
                return Topic.AccessType.PUBLIC;
        }
    }

    /**
     * Only meaningful when isInstrumentTopic() is true; a missing key would read as 0.
     */
    protected int getInstrumentId() {
        return getArguments().getInt("instrumentId");
    }

    protected String getInstrumentName() {
        return getArguments().getString("instrumentName");
    }

    /**
     * For an instrument topic, the instrument name replaces the "%name%" token in the title
     * string. Otherwise the plain new-topic title is used.
     */
    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .hideSearchIcon()
                .setTitle(isInstrumentTopic()
                        ? getString(R.string.new_topic_with_name).replace("%name%", getInstrumentName())
                        : getString(R.string.new_topic)
                );
    }

    /**
     * Instrument topics and general topics load different key/value arrays into the access choice.
     * In both, "public" is preselected, and the description text changes through
     * onTopicAccessTypeSelected.
     */
    protected void initViews() {
        titleView = getView().findViewById(R.id.topic_title);
        teaserView = getView().findViewById(R.id.topic_teaser);

        accessTypeChoice = getView().findViewById(R.id.access_type);
        if (isInstrumentTopic()) {
            accessTypeChoice.setKeyList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.instrument_topic_type_keys))));
            accessTypeChoice.setValueList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.instrument_topic_type_values))));
        } else {
            accessTypeChoice.setKeyList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.topic_type_keys))));
            accessTypeChoice.setValueList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.topic_type_values))));
        }
        accessTypeChoice.setSelected("public");
        accessTypeChoice.setSelectListener(this::onTopicAccessTypeSelected);
        accessTypeDescriptionView = getView().findViewById(R.id.access_type_description);
        this.disclaimerCheckBox = getView().findViewById(R.id.disclaimer_opt_in);
        LinkView termsLink = getView().findViewById(R.id.terms_link);
        termsLink.setText(R.string.terms_of_use);
        termsLink.setOnClickListener(v -> onTermsClick());
        doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(v -> onDoneButtonClick());
    }

    protected boolean isInstrumentTopic() {
        // Checks for null arguments first, so a fragment created without arguments counts as a
        // general topic.
        return getArguments() != null && getArguments().containsKey("instrumentId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.new_topic_fragment)
                .scrollable()
                .get();
    }

    /**
     * A missing disclaimer check shows an error. An empty title does nothing and shows no message.
     * The title and teaser are read before login, so the text entered is the text sent.
     */
    protected void onDoneButtonClick() {
        String title = titleView.getText().toString();
        if (!disclaimerCheckBox.isChecked()) {
            OkDialog.show(getContext(), R.string.error_topic_moderation_opt_in);
        } else if (title.length() > 0) {
            Keyboard.hide(this);
            String teaser = teaserView.getText().toString();
            // Creation runs inside requireLogin's callback. A fresh TopicManager is made for each
            // attempt, and its loader is tied to a loading dialog.
            UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
                TopicManager topicManager = new TopicManager();
                LoadHandling.withDialog(this, topicManager.getLoader());
                if (isInstrumentTopic()) {
                    // Both paths pass this fragment as the listener that receives onTopicCreated.
                    topicManager.createInstrumentTopic(getInstrumentId(), title, teaser, getAccessType(), this);
                } else {
                    topicManager.createTopic(title, teaser, getAccessType(), this);
                }
            });
        }
    }

    protected void onTermsClick() {
        Keyboard.hide(this);
        Navigator.get().openLegal(
                getTabFragmentManager(),
                Legal.Type.TERMS
        );
    }

    /**
     * Shows the description matching the chosen key; unknown keys fall back to the public text,
     * the same way getAccessType() does.
     */
    protected void onTopicAccessTypeSelected(String key, String name) {
        switch (key) {
            case "private":
                accessTypeDescriptionView.setText(R.string.private_topic_description);
                break;
            case "readOnly":
                accessTypeDescriptionView.setText(R.string.read_only_topic_description);
                break;
            default:
                accessTypeDescriptionView.setText(R.string.public_topic_description);
                break;
        }
    }

    @Override
    public void onTopicCreated(Topic topic) {
        // Set before navigating away, so a later view recreation pops this form instead of showing
        // it again.
        isTopicCreated = true;
        OkDialog.show(
                getContext(),
                R.string.pending_topic_title,
                R.string.pending_topic_message
        );
        // The new topic is added to favorites right away, passing null as the second argument.
        FavoriteTopicManager.get().addFavorite(topic.getId(), null);
        Navigator.get().openTopic(getTabFragmentManager(), topic);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When a topic was already created, the fragment leaves the back stack. The views are
        // still set up below, so later code does not see null fields.
        if (isTopicCreated) {
            popBackStack();
        }
        initViews();
        initToolbar();
    }
}
