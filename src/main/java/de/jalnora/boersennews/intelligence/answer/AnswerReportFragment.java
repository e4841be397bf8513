/*
 * Shows the answer from a market intelligence item, with its author, question and time, and lets
 * the user type a reason to report that answer. onViewCreated sets up the toolbar, then fills the
 * views, then wires the done button. That order matters because initViews assigns reasonView,
 * which onDoneClick later reads. Tapping done sends the item id and the typed reason through
 * MarketIntelligenceManager. Once the report succeeds, the fragment shows a confirmation and
 * leaves the back stack.
 */
package de.jalnora.boersennews.intelligence.answer;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.intelligence.MarketIntelligenceItem;
import de.jalnora.boersennews.intelligence.MarketIntelligenceManager;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class AnswerReportFragment extends SerenityFragment implements WithoutTabBar {

	Toolbar toolbar;
	EditText reasonView;
	
	/**
	 * Wraps the item with Parceler under the key "item"; getItem reads that same key back, so the
	 * two must stay in sync.
	 */
	public static AnswerReportFragment newInstance(MarketIntelligenceItem item) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", Parcels.wrap(item));		
		AnswerReportFragment fragment = new AnswerReportFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Needs the arguments set by newInstance; a fragment created without them has null arguments
	 * and fails here.
	 */
	protected MarketIntelligenceItem getItem() {
		return Parcels.unwrap(getArguments().getParcelable("item"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.answer_report_fragment).scrollable().get();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run before initButtons, because the done button's handler reads
		// reasonView, which is assigned in initViews.
		initToolbar();
		initViews();
		initButtons();
	}

	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this)
				.setTitle(getString(R.string.ai_answer_dislike))
				.hideSearchIcon();
	}

	protected void initViews() {
		MarketIntelligenceItem item = getItem();
		UserPhotoView photoView = getView().findViewById(R.id.photo);
		TextView usernameView = getView().findViewById(R.id.username);
		photoView.update(item.getUser());
		// The question and answer texts are rendered as HTML, and the shown time is parsed from
		// the question's time rather than the answer's.
		usernameView.setText(item.getUser().getName());
		((TextView)getView().findViewById(R.id.question_text)).setText(Html.fromHtml(item.getQuestion().getText()));
		((TextView)getView().findViewById(R.id.answer_text)).setText(Html.fromHtml(item.getAnswer().getText()));
		((TextView)getView().findViewById(R.id.time)).setText(TimeConverter.get().timeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(item.getQuestion().getTime())));
		reasonView = getView().findViewById(R.id.reason);
		Keyboard.showDelayed(reasonView);
	}

	protected void initButtons() {
		MaterialButton doneButton = getView().findViewById(R.id.done_button);
		doneButton.setOnClickListener(view -> onDoneClick());
	}

	protected void onDoneClick() {
		Keyboard.hide(this);
		MarketIntelligenceItem item = getItem();
		MarketIntelligenceManager manager = MarketIntelligenceManager.get();
		// The loader dialog handling is attached before reportAnswer starts a request on the same
		// loader.
		LoadHandling.withDialog(this, manager.getLoader());
		// The reason is sent exactly as typed, including an empty string; onReportSuccess is
		// passed only as the success callback, so nothing here closes the screen when the request
		// fails.
		manager.reportAnswer(item.getId(), reasonView.getText().toString(), this::onReportSuccess);
	}

	protected void onReportSuccess() {
		// The dialog uses the fragment's context before popBackStack removes the fragment.
		OkDialog.show(getContext(), R.string.ai_answer_dislike_confirm);
		popBackStack();
	}

}
