/*
 * Binds a DailyQuestion into a list row with the question text, two answer rows and a response
 * text. bind fills in the texts, then updateVisibility asks DailyQuestionManager which state to
 * show: unanswered rows get tap listeners, answered rows show which option is right. A tap sends
 * the answer to the server, records it locally and redraws the row 500 ms later.
 */
package de.jalnora.boersennews.notification.dialog;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.Api;

public class DailyQuestionViewHolder extends RecyclerView.ViewHolder<DailyQuestion> {

    public static final int VIEW_TYPE = 9993;

    DailyQuestionAnswerView answerOption1;

    DailyQuestionAnswerView answerOption2;

    DailyQuestionManager questionManager = DailyQuestionManager.get();

    TextView questionView;

    TextView responseTextView;

    public DailyQuestionViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        this.questionView = itemView.findViewById(R.id.question);
        this.answerOption1 = itemView.findViewById(R.id.answer_option_1);
        this.answerOption2 = itemView.findViewById(R.id.answer_option_2);
        this.responseTextView = itemView.findViewById(R.id.response_text);
    }

    protected void onAnswerClicked(DailyQuestion item, int number) {
        // The network result is not awaited; the local record below is written straight away
        // either way.
        SimpleNetworkClient.get().call(Api.boersennews.answerDailyQuestion(number));
        questionManager.setHasAnswered(item, number);
        // The redraw reads the answer back from the manager rather than using number directly.
        itemView.postDelayed(() -> updateVisibility(item), 500);
    }

    protected void updateVisibility(DailyQuestion item) {
        boolean hasAnswered = questionManager.hasAnswered(item);
        // The stored answer number is not tied to this item; it belongs to this question only when
        // hasAnswered is true.
        int answerNumber = questionManager.getLastAnswerNumber();

        if (hasAnswered) {
            // Any correctAnswerOption other than 1 marks option 2 as correct.
            if (item.getCorrectAnswerOption() == 1) {
                answerOption1.showAsCorrect();
                answerOption2.showAsIncorrect();
            } else {
                answerOption1.showAsIncorrect();
                answerOption2.showAsCorrect();
            }
            // Example: if the correct option is 2 and the stored answer is 2, responseText is
            // shown; if the stored answer is 1, incorrectResponseText is shown.
            responseTextView.setText(
                    answerNumber == item.getCorrectAnswerOption()
                            ? item.getResponseText()
                            : item.getIncorrectResponseText()
            );
            // A stored number of 0 means no answer number was recorded, so the text stays hidden.
            responseTextView.setVisibility(
                    answerNumber > 0 ? View.VISIBLE : View.GONE
            );
        } else {
            answerOption1.showChoice(number -> onAnswerClicked(item, number));
            answerOption2.showChoice(number -> onAnswerClicked(item, number));
            responseTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(DailyQuestion item) {
        questionView.setText(item.getQuestion());
        answerOption1.update(1, item.getAnswerOption1());
        answerOption2.update(2, item.getAnswerOption2());
        updateVisibility(item);
    }
}
