package de.jalnora.boersennews.discussion.survey.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.forms.ColoredNumberView;
import de.jalnora.boersennews.view.text.EditText;

/**
 * Simple view to show a survey answer option. Used for editing a survey answer.
 */
public class SurveyAnswerEditView extends FrameLayout {
    
    /**
     * Both fields are set only by initLayout, which every constructor calls through init.
     */
    EditText answerView;
    ColoredNumberView numberView;
    
    public SurveyAnswerEditView(Context context) {
        super(context);
        init();
    }

    public SurveyAnswerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurveyAnswerEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout before setting the number, because setNumber writes straight into
     * numberView.
     */
    public SurveyAnswerEditView(Context context, int number) {
        super(context);
        init();
        setNumber(number);
    }

    public SurveyAnswerEditView(Context context, int number, String answerText) {
        super(context);
        init();
        setNumber(number);
        setAnswerText(answerText);
    }
    
    /**
     * Returns the answer text for the SurveyAnswerOption.
     */
    public String getAnswerText() {
        // Returns whatever the user has typed so far, not the text passed to setAnswerText.
        return answerView.getText().toString();
    }
    
    /**
     * Returns the view's number.
     */
    public int getNumber() {
        return numberView.getNumber();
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
        inflate(getContext(), R.layout.survey_answer_edit_view, this);
        numberView = (ColoredNumberView) findViewById(R.id.colored_number_view);
        answerView = (EditText) findViewById(R.id.answer);
    }

    /**
     * Sets the answer's text.
     * @param answerText
     */
    public void setAnswerText(String answerText) {
        answerView.setText(answerText);
    }
    
    /**
     * Sets the view's number.
     * @param number
     */
    public void setNumber(int number) {
        numberView.setNumber(number);
    }
}
