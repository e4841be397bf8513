/*
 * Shows one answer row of the daily question: a letter badge, the answer text, and a correct or
 * incorrect icon that replaces the badge once the question is answered. The holder first calls
 * update to set the letter and the text. It then calls showChoice to make the row tappable, or
 * showAsCorrect or showAsIncorrect to lock it. The letter on the badge is also what getNumber
 * reads back to report which option was tapped.
 */
package de.jalnora.boersennews.notification.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.LinearLayout;

import de.jalnora.boersennews.R;

public class DailyQuestionAnswerView extends LinearLayout {

    TextView answerTextView;

    View clickArea;

    TextView choiceIcon;

    ImageView correctIcon;

    ImageView incorrectIcon;

    public DailyQuestionAnswerView(Context context) {
        super(context);
        init();
    }

    public DailyQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyQuestionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public String getAnswerText() {
        return answerTextView.getText().toString();
    }

    public int getNumber() {
        // The number comes from the badge text set in update: "A" gives 1, and anything else,
        // including "B" or a badge never set, gives 2.
        return choiceIcon.getText().toString().equals("A") ? 1 : 2;
    }

    protected void init() {
        // Inflates with attachToRoot true so the layout's children sit inside this view. Every
        // constructor calls this, so the fields below are set before any other method runs.
        LayoutInflater.from(getContext()).inflate(R.layout.daily_question_answer_view, this, true);
        clickArea = findViewById(R.id.click_area);
        choiceIcon = findViewById(R.id.choice_icon);
        correctIcon = findViewById(R.id.correct_icon);
        incorrectIcon = findViewById(R.id.incorrect_icon);
        answerTextView = findViewById(R.id.answer_text);
    }

    public void showAsCorrect() {
        choiceIcon.setVisibility(GONE);
        correctIcon.setVisibility(VISIBLE);
        incorrectIcon.setVisibility(GONE);
        answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        // Removing the ripple background and the click listener locks the row, so a second tap
        // cannot send another answer.
        clickArea.setBackground(null);
        clickArea.setOnClickListener(null);
    }

    public void showAsIncorrect() {
        choiceIcon.setVisibility(GONE);
        correctIcon.setVisibility(GONE);
        incorrectIcon.setVisibility(VISIBLE);
        answerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        clickArea.setBackground(null);
        clickArea.setOnClickListener(null);
    }

    public void showChoice(Listener listener) {
        choiceIcon.setTextColor(ContextCompat.getColor(getContext(), R.color.link));
        choiceIcon.setVisibility(VISIBLE);
        correctIcon.setVisibility(GONE);
        incorrectIcon.setVisibility(GONE);
        clickArea.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.action_ripple));
        // The number is read from the badge when the row is tapped, not when the listener is set,
        // so it follows any later update call.
        clickArea.setOnClickListener(view -> listener.onAnswered(getNumber()));
    }

    /**
     * Number 1 is labelled A and every other number B, which is why getNumber can map the letter
     * back.
     */
    public void update(int number, String answerText) {
        choiceIcon.setText(number == 1 ? "A" : "B");
        answerTextView.setText(answerText);
    }

    public interface Listener {
        void onAnswered(int number);
    }
}
