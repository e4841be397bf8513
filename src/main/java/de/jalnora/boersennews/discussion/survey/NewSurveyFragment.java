/*
 * Form for creating a survey, either inside an existing topic or together with a new topic. A
 * topic id of 0 in the arguments means a new topic: the title field is then shown and must be
 * filled. Answer fields sit in a layout that starts with two and grows by one per link click, up
 * to MAX_ANSWERS. On create, the user must be logged in; SurveyManager then sends the title,
 * question and non-empty answers, and on success the fragment pops and opens the topic.
 */
package de.jalnora.boersennews.discussion.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerEditView;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.ArrayList;
import java.util.List;

public class NewSurveyFragment extends SerenityFragment implements WithoutTabBar {
	/**
	 * Reached when the tenth field is added; the add link is then hidden, so no more can be added.
	 */
	public static final int MAX_ANSWERS = 10;
	LinkView addAnswerOptionLinkView;
	SurveyAnswerEditView answerView1;
	SurveyAnswerEditView answerView2;
	LinearLayout answerOptionLayout;
	MaterialButton createButton;

	EditText questionView;

	EditText titleView;

	Toolbar toolbar;

	public static NewSurveyFragment newInstance(final int topicId) {
		Bundle bundle = new Bundle();
		bundle.putInt("topicId", topicId);
		NewSurveyFragment fragment = new NewSurveyFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	protected void addDefaultAnswerOptions() {
		answerView1 = new SurveyAnswerEditView(getContext(), 1);
		answerView2 = new SurveyAnswerEditView(getContext(), 2);

		answerOptionLayout.addView(answerView1);
		answerOptionLayout.addView(answerView2);
	}

	protected String[] getAnswers() {
		List<String> answerOptions = new ArrayList<>();

		// Every child is cast to SurveyAnswerEditView, so the answer layout must hold nothing
		// else. Empty fields are skipped: fields "a", "", "c" give ["a", "c"].
		for (int i = 0; i < answerOptionLayout.getChildCount(); i++) {
			SurveyAnswerEditView view = (SurveyAnswerEditView) answerOptionLayout.getChildAt(i);
			String answer = view.getAnswerText();
			if (answer != null && answer.length() >= 1) {
				answerOptions.add(answer);
			}
		}

		String[] answerOptionsArray = new String[answerOptions.size()];
		answerOptionsArray = answerOptions.toArray(answerOptionsArray);

		return answerOptionsArray;
	}

	protected String getQuestion() {
		return questionView.getText().toString();
	}

	protected String getTitle() {
		return titleView.getText().toString();
	}

	protected int getTopicId() {
		// No arguments gives 0, which is treated as a new topic.
		int topicId = getArguments() != null ? getArguments().getInt("topicId") : 0;
		return topicId;
	}

	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this).hideSearchIcon().setTitle(getString(R.string.new_survey_title));
	}

	protected void initViews() {
		titleView = getView().findViewById(R.id.topic_title);
		titleView.setVisibility(getTopicId() == 0 ? View.VISIBLE : View.GONE);

		questionView = getView().findViewById(R.id.question);

		answerOptionLayout = getView().findViewById(R.id.answer_option_layout);

		addAnswerOptionLinkView = getView().findViewById(R.id.add_answer_option_link);
		addAnswerOptionLinkView.setOnClickListener(view -> onAddAnswerOption());

		createButton = getView().findViewById(R.id.create_button);
		createButton.setOnClickListener(view -> onCreateButtonClick());
	}

	protected void onAddAnswerOption() {
		Keyboard.hide(this);

		// Numbers follow the child count: with 9 fields the new one is number 10, which hides the
		// add link.
		int answerOptionNumber = answerOptionLayout.getChildCount() + 1;

		SurveyAnswerEditView answerView = new SurveyAnswerEditView(getContext(), answerOptionNumber);
		answerOptionLayout.addView(answerView);

		if (answerOptionNumber == MAX_ANSWERS) {
			addAnswerOptionLinkView.setVisibility(View.GONE);
		}
	}

	protected void onCreateButtonClick() {
		Keyboard.hide(this);

		submitSurvey(getTopicId(), getTitle(), getQuestion(), getAnswers());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.new_survey_fragment)
				.scrollable()
				.get();
	}

	protected void onSurveyCreated(final int topicId) {
		popBackStack();

		if (topicId != 0) {
			// The topic is opened with the id from the server result and the title from the form
			// field.
			Navigator.get().openTopic(getTabFragmentManager(), topicId, getTitle());
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initToolbar();
		initViews();
		addDefaultAnswerOptions();
	}

	protected void submitSurvey(final int topicId, final String topicTitle, final String question, final String[] options) {
		// Only the title of a new topic is checked here; the question and answers are sent as they
		// are.
		if (topicId == 0 && topicTitle.length() == 0) {
			OkDialog.show(getContext(), R.string.create_survey, R.string.survey_title_missing);
		} else {
			// The request is built inside the login callback, so it only runs once a user is
			// logged in.
			UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
				SurveyManager surveyManager = new SurveyManager();
				LoadHandling.withDialog(this, surveyManager.getLoader());
				surveyManager.createSurvey(topicId, topicTitle, question, options, this::onSurveyCreated);
			});
		}
	}
}
