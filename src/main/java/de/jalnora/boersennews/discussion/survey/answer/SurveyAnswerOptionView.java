/*
 * Shows one survey answer option: its number, its text, a check mark for the user's own vote, and
 * a results section with percentage, vote count and an animated bar. setAnswerOption and
 * setShowResults both store their value and then call updateViews, which redraws everything, so
 * they can be called in either order. The check icon, bar and percentage take the color the number
 * view uses for the option's number.
 */
package de.jalnora.boersennews.discussion.survey.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.galdato.serenity4.converter.NumberConverter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.forms.CheckIconView;
import de.jalnora.boersennews.view.forms.ColoredNumberView;

import icepick.State;

/**
 * Simple view to show a survey answer option.
 */
public class SurveyAnswerOptionView extends FrameLayout {

    /**
     * Null until setAnswerOption is called; updateViews skips every option field while it is null.
     */
    SurveyAnswerOption answerOption;

    TextView answerTextView;
    LinearProgressIndicator barChart;
    View clickArea;
    CheckIconView checkIconView;
    TextView countView;
    ColoredNumberView numberView;
    TextView percentageView;
    View resultsLayout;

    @State boolean showResults;

    NumberConverter numberConverter = NumberConverter.get();

    public SurveyAnswerOptionView(Context context) {
        super(context);
        init();
    }

    public SurveyAnswerOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurveyAnswerOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * init must run before the setters, because updateViews uses the child views found in
     * initLayout.
     */
    public SurveyAnswerOptionView(Context context, SurveyAnswerOption surveyAnswerOption, boolean showResults) {
        super(context);
        init();
        setAnswerOption(surveyAnswerOption);
        setShowResults(showResults);
    }

    /**
     * Returns the SurveyAnswerOption.
     */
    public SurveyAnswerOption getAnswerOption() {
        return answerOption;
    }

    /**
     * Initializes the layout.
     */
    protected void init() {
        initLayout();
    }

    /**
     * Initializes the layout
     */
    protected void initLayout() {
        // Inflates into this frame; the child fields stay null until this runs, which the setters
        // and listener overrides rely on.
        inflate(getContext(), R.layout.survey_answer_option, this);
        clickArea = findViewById(R.id.click_area);
        numberView = (ColoredNumberView) findViewById(R.id.number);
        answerTextView = (TextView) findViewById(R.id.answer_text);
        checkIconView = (CheckIconView) findViewById(R.id.check_icon);
        resultsLayout = findViewById(R.id.results_layout);
        barChart = (LinearProgressIndicator) findViewById(R.id.bar_chart);
        percentageView = (TextView) findViewById(R.id.percentage);
        countView = (TextView) findViewById(R.id.count);
    }

    /**
     * Returns the showResults flag.
     */
    public boolean isShowResults() {
        return showResults;
    }

    /**
     * Sets the SurveyAnswerOption.
     * @param answerOption
     */
    public void setAnswerOption(SurveyAnswerOption answerOption) {
        this.answerOption = answerOption;
        updateViews();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener goes to the inner click area, not to this frame itself.
        clickArea.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        clickArea.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Sets the showResults flag.
     * If true, then the results section gets shown.
     * @param showResults
     */
    public void setShowResults(boolean showResults) {
        this.showResults = showResults;
        updateViews();
    }

    /**
     * Updates the views and shows or hides the results part.
     */
    protected void updateViews() {
        if (answerOption != null) {
            numberView.setNumber(answerOption.getNumber());
            // Read after setNumber, so the check icon and bar get the color for this option's
            // number.
            checkIconView.setColor(numberView.getColor());
            checkIconView.setChecked(answerOption.hasVoted());
            barChart.setIndicatorColor(numberView.getColor());
            // With zero votes the percentage uses the neutral beta_text color instead of the
            // option color.
            percentageView.setTextColor(answerOption.getVoteCount() > 0
                ? numberView.getColor()
                : ContextCompat.getColor(getContext(), R.color.beta_text));
            answerTextView.setText(answerOption.getAnswerText());
            // percentage holds whole percent, so it is divided by 100 before formatting with zero
            // decimals; for example 42 becomes 0.42.
            percentageView.setText(numberConverter
                .formatPercentage((float) answerOption.getPercentage() / 100, 0));
            // The %value% placeholder is replaced by the raw count, for example 3.
            String countText = getContext().getString(R.string.vote_count_text)
                .replace("%value%", String.valueOf(answerOption.getVoteCount()));
            countView.setText(countText);
            // The count line is hidden when there are no votes.
            countView.setVisibility(answerOption.getVoteCount() > 0 ? View.VISIBLE : View.GONE);
        }

        if (showResults) {
            resultsLayout.setVisibility(View.VISIBLE);
            if (answerOption != null) {
                // The check icon is shown only if the user voted; when results are hidden its
                // visibility is left as it was.
                checkIconView.setVisibility(answerOption.hasVoted() ? View.VISIBLE : View.GONE);
                // The animated progress update runs later on the UI thread. answerOption is read
                // when it runs, so a setAnswerOption call in between changes the value shown.
                barChart.post(() -> {
                    barChart.setProgressCompat(answerOption.getPercentage(), true);
                });
            }
        } else {
            resultsLayout.setVisibility(View.GONE);
        }
    }
}
