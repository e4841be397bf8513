/*
 * Binds one question-and-answer item into a list row: the asker's photo and name, the question
 * time, the question and answer texts, and the rating controls. A like sends a positive rating at
 * once through a fresh manager instance. Dislike opens the report screen for the item instead of
 * rating it. The dislike control appears only for items the live data flagged as dislikeable.
 */
package de.jalnora.boersennews.intelligence;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.view.text.RegularTextView;

import org.joda.time.DateTime;

/**
 * ViewHolder for MI list
 */
public class MarketIntelligenceViewHolder extends RecyclerView.ViewHolder<MarketIntelligenceItem> {
    public static final int VIEW_TYPE = 19801;

    RegularTextView answerView;
    TextView questionView;
    UserPhotoView userPhotoView;
    TextView userNameView;
    LinkView likeView;
    LinkView dislikeView;
    TextView timeView;

    public MarketIntelligenceViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        userPhotoView = view.findViewById(R.id.photo);
        userNameView = view.findViewById(R.id.username);
        timeView = view.findViewById(R.id.time);
        questionView = view.findViewById(R.id.question_text);
        answerView = view.findViewById(R.id.answer_text);
        likeView = view.findViewById(R.id.like);
        dislikeView = view.findViewById(R.id.dislike);
    }

    protected void bindRating(MarketIntelligenceItem item) {
        likeView.setOnClickListener(v -> onLikeClick(item));

        // Hidden for items not flagged dislikeable, which are the items of other users.
        dislikeView.setVisibility(item.isDislikeable() ? View.VISIBLE : View.GONE);
        dislikeView.setOnClickListener(v -> onDislikeClick(item));
    }

    protected void onDislikeClick(MarketIntelligenceItem item) {
        // The whole item goes to the report screen through the tab fragment manager.
        Navigator.get().openReportAIAnswer(getTabFragmentManager(), item);
    }

    protected void onLikeClick(MarketIntelligenceItem item) {
        // The toast shows before the request is sent, and the null callback means no second
        // confirmation follows the server's reply.
        onRated(true);
        /**
         * Send rating to server
         */
        MarketIntelligenceManager.get().rateAnswer(item.getAnswer().getId(), true, null);
    }

    protected void onRated(boolean isLike) {
        if (isLike) {
            Toast.success(getContext(), R.string.ai_answer_like_confirm);
        }
        else {
            OkDialog.show(getContext(), R.string.ai_answer_dislike_confirm);
        }
    }

    @Override
    public void bind(MarketIntelligenceItem item) {
        // Both the question and the answer are dereferenced here and below, so an item must carry
        // both.
        DateTime dateTime = TimeParser.get().dateTime(item.getQuestion().getTime());

        // Both branches set the photo, the name and the typeface, because a reused row may still
        // show the previous item's user.
        if (item.getUser() != null) {
            userPhotoView.update(item.getUser(), getFragment());
            userNameView.setText(item.getUser().getName());
            userNameView.setTypeface(null, Typeface.NORMAL);
        }
        else {
            userPhotoView.update(null, null);
            // With no user, the row shows the anonymous label in italics with an empty photo.
            userNameView.setText(getString(R.string.anonymous_user));
            userNameView.setTypeface(null, Typeface.ITALIC);
        }
        timeView.setText(TimeConverter.get().dateAndTime(dateTime, false));

        questionView.setText(item.getQuestion().getText());
        answerView.setText(item.getAnswer().getText());
        answerView.setItalic();

        // Listeners are set on every bind, since a reused holder would otherwise act on its
        // previous item.
        bindRating(item);
    }
}
