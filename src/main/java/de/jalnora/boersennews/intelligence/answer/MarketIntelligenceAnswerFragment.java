/*
 * Shows one question and its answer for a named instrument, all passed in as plain strings through
 * the fragment arguments, under a toolbar with a fixed title. onViewCreated looks up the views in
 * initViews before updateViews fills them, so updateViews depends on that earlier step.
 */
package de.jalnora.boersennews.intelligence.answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.view.text.RegularTextView;

public class MarketIntelligenceAnswerFragment extends SerenityFragment {

	TextView instrumentNameView;
	TextView questionView;
	RegularTextView answerView;

	/**
	 * The three argument keys written here must match the keys updateViews reads; any argument may
	 * be null because Bundle accepts null strings.
	 */
	public static MarketIntelligenceAnswerFragment newInstance(String instrumentName, String questionText, String answerText) {
		Bundle bundle = new Bundle();
		bundle.putString("instrumentName", instrumentName);
		bundle.putString("questionText", questionText);
		bundle.putString("answerText", answerText);
		MarketIntelligenceAnswerFragment fragment = new MarketIntelligenceAnswerFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.market_intelligence_answer_fragment).scrollable().get();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initToolbar();
		initViews();
		updateViews();
	}

	protected void initToolbar() {
		Toolbar toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this)
				.setTitle(R.string.ai_questions_new_answer_title)
				.hideSearchIcon();
	}

	/**
	 * Keeps the view references in fields so updateViews can fill them without searching the
	 * layout again.
	 */
	protected void initViews() {
		instrumentNameView = getView().findViewById(R.id.instrument_name);
		questionView = getView().findViewById(R.id.question_text);
		answerView = getView().findViewById(R.id.answer_text);
	}

	protected void updateViews() {
		Bundle arguments = getArguments();
		instrumentNameView.setText(arguments.getString("instrumentName"));
		questionView.setText(arguments.getString("questionText"));
		answerView.setText(arguments.getString("answerText"));
		// Only the answer is set in italic, and only after its text has been set; the instrument
		// name and question keep their default style.
		answerView.setItalic();
	}

}
