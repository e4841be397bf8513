/*
 * Binds one hashtag alert to a list row: hashtag text, plus a news icon and a topic icon whose
 * colours show the two flags. Tapping an icon flips the matching flag on the bound object,
 * recolours both icons and sends the full flag state to the server without waiting for a reply. A
 * long press asks for confirmation and then hands removal to the hosting fragment.
 */
package de.jalnora.boersennews.hashtag;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.Api;

public class HashtagAlertViewHolder extends RecyclerView.ViewHolder<HashtagAlert> {
    public static final int VIEW_TYPE = 99901;

    TextView hashtagView;
    RoundIcon newsIcon;
    RoundIcon topicIcon;

    public HashtagAlertViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        hashtagView = itemView.findViewById(R.id.hashtag);
        newsIcon = itemView.findViewById(R.id.news_icon);
        topicIcon = itemView.findViewById(R.id.topic_icon);
    }

    /**
     * A flag that is on gets the positive colour, a flag that is off gets the beta icon colour.
     */
    protected void bindIcons(HashtagAlert hashtagAlert) {
        int positiveColor = ContextCompat.getColor(getContext(), R.color.positive);
        int betaIconColor = ContextCompat.getColor(getContext(), R.color.beta_icon);

        newsIcon.setIconColor(hashtagAlert.isForNews() ? positiveColor : betaIconColor);
        topicIcon.setIconColor(hashtagAlert.isForComment() ? positiveColor : betaIconColor);
    }

    /**
     * Returns true even when no dialog is shown, consuming the long press; removal is keyed by the
     * hashtag's id, not the alert's own id.
     */
    protected boolean onLongClick(HashtagAlert hashtagAlert) {
        if (getFragment() instanceof HashtagAlertRemovable) {
            ConfirmDialog.show(getContext(), R.string.delete_hashtag_alert, R.string.delete_hashtag_alert_confirm,
                    () -> ((HashtagAlertRemovable) getFragment()).onHashtagAlertRemove(hashtagAlert.getHashtag().getId()));
        }
        return true;
    }

    protected void onNewsIconClick(HashtagAlert hashtagAlert) {
        hashtagAlert.toggleForNews();

        bindIcons(hashtagAlert);
        updateHashtagAlert(hashtagAlert);
    }

    protected void onTopicIconClick(HashtagAlert hashtagAlert) {
        hashtagAlert.toggleForComment();

        bindIcons(hashtagAlert);
        updateHashtagAlert(hashtagAlert);
    }

    /**
     * Both flags are sent as 1 or 0 on every change, so the server sees the whole state; a
     * comment-only alert for hashtag 7 sends (7, 1, 0).
     */
    protected void updateHashtagAlert(HashtagAlert hashtagAlert) {
        SimpleNetworkClient.get().call(
                Api.boersennews.setHashtagAlert(
                        hashtagAlert.getHashtag().getId(),
                        hashtagAlert.isForComment() ? 1 : 0,
                        hashtagAlert.isForNews() ? 1 : 0
                )
        );
    }

    @Override
    public void bind(HashtagAlert hashtagAlert) {
        hashtagView.setText(hashtagAlert.getHashtag().getContent());

        bindIcons(hashtagAlert);

        newsIcon.setOnClickListener(v -> onNewsIconClick(hashtagAlert));
        topicIcon.setOnClickListener(v -> onTopicIconClick(hashtagAlert));

        itemView.setOnLongClickListener(v -> onLongClick(hashtagAlert));
    }
}
