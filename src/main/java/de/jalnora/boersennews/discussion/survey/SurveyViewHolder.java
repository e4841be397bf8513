/*
 * Binds a chat Message that refers to a survey into a list row: author, optional topic title, a
 * time and vote-count label, the question and one view per answer option. A vote starts with an
 * option click and goes to the host fragment's Votable.onVote. On success, onVoted updates the
 * message and option counts in place and rebuilds only the option views and long-click listeners.
 * The logged-in user is read once in the constructor, so ownership checks and the added voter use
 * that snapshot. Long-click, question-click and voting are optional fragment capabilities, each
 * checked with instanceof.
 */
package de.jalnora.boersennews.discussion.survey;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.ScreenConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.OnMessageLongClickListener;
import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOption;
import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOptionView;
import de.jalnora.boersennews.discussion.survey.list.SurveyListFragment;
import de.jalnora.boersennews.discussion.survey.voter.Voter;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserPhotoView;

public class SurveyViewHolder extends RecyclerView.ViewHolder<Message> {

    public static final int VIEW_TYPE = 50011;

    User loggedInUser;
    /**
     * Set to 0 when no user is logged in.
     */
    int loggedInUserId;

    TimeConverter timeConverter;
    NumberConverter numberConverter;

    View backgroundView;
    UserPhotoView photoView;
    TextView topicTitleView;
    TextView titleView;
    TextView timeView;
    TextView questionView;
    LinearLayout answerOptionLayout;

    public SurveyViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        loggedInUser = UserLiveData.getInstance().getValue();
        loggedInUserId = loggedInUser != null ? loggedInUser.getId() : 0;
        timeConverter = TimeConverter.get();
        numberConverter = NumberConverter.get();
        backgroundView = view.findViewById(R.id.background);
        photoView = (UserPhotoView) view.findViewById(R.id.photo);
        topicTitleView = (TextView) view.findViewById(R.id.topic_title);
        titleView = (TextView) view.findViewById(R.id.title);
        timeView = (TextView) view.findViewById(R.id.time);
        questionView = (TextView) view.findViewById(R.id.question);
        answerOptionLayout = (LinearLayout) view.findViewById(R.id.answer_option_layout);
    }

    /**
     * Rebuilds the option views from the survey's current counts; it runs on bind and again after
     * a vote.
     */
    protected void bindAnswerOptions(Message message) {
        Survey survey = message.getReferredSurvey();

        // Needed because this method runs again from onVoted; without it the option views would be
        // added a second time.
        answerOptionLayout.removeAllViews();

        int answerOptionNumber = 1;
        for (SurveyAnswerOption answerOption : survey.getAnswerOptions()) {

            answerOption.setNumber(answerOptionNumber++);
            // Each option's share is rounded on its own, e.g. 3 of 8 votes gives 37.5, rounded to
            // 38. With zero votes the division is skipped and the share is 0. Three options with 1
            // of 3 votes each show 33 each, so the shares need not add up to 100.
            answerOption.setPercentage(
                    survey.getVoteCount() > 0 ? Math.round((float) answerOption.getVoteCount() / survey.getVoteCount() * 100) : 0
            );
            // Marks only the option whose id matches the message's voted answer id.
            answerOption.setHasVoted(message.getVotedAnswerOptionId() == answerOption.getId());

            SurveyAnswerOptionView answerOptionView = new SurveyAnswerOptionView(getContext(), answerOption, message.hasUserVoted());
            answerOptionView.setOnClickListener(view -> onAnswerOptionClick(message, answerOption));
            answerOptionLayout.addView(answerOptionView);
        }
    }

    protected void bindBackground(Message message) {
        backgroundView.setBackground(ContextCompat.getDrawable(getContext(), isOwnMessage(message)
                ? R.drawable.chat_message_background : R.drawable.chat_message_background_other_user));
    }

    /**
     * Must run after bindAnswerOptions, since it walks the option views that already exist. The
     * option views also get the listener because they have their own click listeners.
     */
    protected void bindLongClickListener(Message message) {
        if (getFragment() instanceof OnMessageLongClickListener) {
            itemView.setOnLongClickListener(view -> onLongClick(message));
            for (int i = 0; i < answerOptionLayout.getChildCount(); i++) {
                answerOptionLayout.getChildAt(i).setOnLongClickListener(view -> onLongClick(message));
            }
        }
    }

    /**
     * Picks one of three label patterns: 0 votes uses the no-votes pattern, exactly 1 uses the
     * single pattern, any other count uses the plural one. The %time% and %voteCount% placeholders
     * are then filled in.
     */
    protected void bindTimeAndVoteCount(Message message) {
        int voteCount = message.getReferredSurvey().getVoteCount();
        String time = timeConverter.timeYesterdayTimeWeekdayTimeDateTime(
                getContext(), TimeParser.get().dateTime(message.getTime()));
        String timeLabel = getString(voteCount > 0
                ? R.string.survey_time_label_pattern : R.string.survey_time_label_pattern_no_votes);
        if (voteCount == 1) timeLabel = getString(R.string.survey_time_label_pattern_single);
        timeLabel = timeLabel.replace("%time%", time);
        timeLabel = timeLabel.replace("%voteCount%", numberConverter.format(voteCount, 0));
        timeView.setText(timeLabel);
    }

    /**
     * The topic title is shown, followed by a colon, only inside a SurveyListFragment that has no
     * topic and only when the message has a topic title; otherwise the view is removed from the
     * layout.
     */
    protected void bindTopicTitle(Message message) {
        if (getFragment() instanceof SurveyListFragment &&
                ((SurveyListFragment) getFragment()).getTopic() == null &&
                message.hasTopicTitle()) {
            String topicTitle = message.getTopicTitle() + ":";
            topicTitleView.setText(topicTitle);
            topicTitleView.setVisibility(View.VISIBLE);
        } else topicTitleView.setVisibility(View.GONE);
    }

    protected boolean isOwnMessage(Message message) {
        return loggedInUserId == message.getUser().getId();
    }

    /**
     * Requires the background set by bindBackground to be a GradientDrawable, so it must run after
     * that method. mutate() keeps the stroke change from reaching other views that share the
     * drawable. The width stays 1dp in both cases; only the colour differs for marked or pinned
     * messages.
     */
    protected void markedPinnedMessage(Message message) {
        GradientDrawable backgroundDrawable = (GradientDrawable) backgroundView.getBackground().mutate();
        int strokeWidth = (int) ScreenConverter.get().dipToPixels(1);
        int strokeColor = ContextCompat.getColor(getContext(), R.color.chat_message_outline);
        if (message.isMarked() || message.isPinned()) {
            strokeWidth = (int) ScreenConverter.get().dipToPixels(1);
            strokeColor = ContextCompat.getColor(getContext(), R.color.pinned_message_background);
        }
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
    }

    /**
     * Once the user has voted, a click opens the info sheet for that option instead of voting
     * again.
     */
    protected void onAnswerOptionClick(Message message, SurveyAnswerOption answerOption) {
        if (message.hasUserVoted())
            Navigator.get().openSurveyAnswerInfoSheet(getTabFragmentManager(), message, answerOption.getId());
        else vote(message, answerOption);
    }

    /**
     * The cast is unchecked; bindLongClickListener installs this only when the fragment implements
     * the listener. Returning true consumes the long press.
     */
    protected boolean onLongClick(Message message) {
        ((OnMessageLongClickListener) getFragment()).onMessageLongClick(itemView, message);
        return true;
    }

    protected void onQuestionClick(Message message) {
        if (getFragment() instanceof OnQuestionClickListener)
            ((OnQuestionClickListener) getFragment()).onQuestionClick(message);
    }

    /**
     * Updates the local model to match the accepted vote instead of reloading it.
     * bindAnswerOptions then recomputes the percentages from the increased counts.
     */
    protected void onVoted(Message message, SurveyAnswerOption answerOption) {
        message.setVotedAnswerOptionId(answerOption.getId());
        message.getReferredSurvey().increaseVoteCount();
        answerOption.setHasVoted(true);
        answerOption.increaseVoteCount();
        answerOption.addVoter(Voter.with(loggedInUser));
        bindAnswerOptions(message);
        bindLongClickListener(message);
    }

    /**
     * If the fragment is not Votable, the click does nothing.
     */
    protected void vote(Message message, SurveyAnswerOption answerOption) {
        if (getFragment() instanceof Votable)
            ((Votable) getFragment()).onVote(message.getReferredSurvey().getId(), answerOption.getId(), () -> onVoted(message, answerOption));
    }

    @Override
    public void bind(Message element) {
        Message message = element;
        Survey survey = message.getReferredSurvey();

        // Must come before markedPinnedMessage, which changes the stroke of the background set
        // here.
        bindBackground(message);
    	markedPinnedMessage(message);
        photoView.update(message.getUser(), getFragment());

    	// The resource holds a %name% placeholder, which is replaced with the author's name.
    	String title = getString(R.string.survery_created_by);
    	title = title.replace("%name%", message.getUser().getName());
        bindTopicTitle(message);
        titleView.setText(title);

        bindTimeAndVoteCount(message);

        questionView.setText(survey.getQuestion());
        questionView.setOnClickListener(view -> onQuestionClick(message));

        bindAnswerOptions(message);
        bindLongClickListener(message);
    }

}
