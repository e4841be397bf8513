/*
 * Binds one discussion topic to a list row and decides what taps on the row and on its lock icon
 * do. bind fills the title, description and photo from the topic's instrument for main topics, or
 * from its creator for all other topics. It then sets the summary, comment count, hashtags,
 * bookmark and lock icon, and sets the row listener last. Both tap handlers check the access type
 * and read permission. A private topic that is blocked, denied or requested gets a dialog instead
 * of opening, and the denied dialog can start an access request that ends by refreshing the whole
 * adapter.
 */
package de.jalnora.boersennews.discussion.topic.list;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.hashtag.HashtagView;
import de.jalnora.boersennews.discussion.topic.OnTopicClickListener;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicAccessManager;
import de.jalnora.boersennews.discussion.topic.favorite.TopicBookmarkView;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserPhotoView;

/**
 * ViewHolder for topics.
 *
 */
public class TopicViewHolder extends RecyclerView.ViewHolder<Topic> {
    /**
     * View-type key for this row layout; the other holders here use 3003 and 30033.
     */
    public static final int VIEW_TYPE = 3001;

    /**
     * Formats the message count for the comment count view in both of its forms.
     */
    NumberConverter numberConverter = NumberConverter.get();

    /**
     * Child views are looked up once in the constructor and rewritten on every bind, because the
     * holder is reused for different topics.
     */
    UserPhotoView photoView;
    TextView titleView;
    TextView descriptionView;
    TextView summaryView;
    TextView commentCountView;
    HashtagView hashtagView;
    TopicBookmarkView topicBookmarkView;
    ImageView lockIcon;

    /**
     * Creates a new holder.
     *
     * @param itemView item view
     * @param adapter adapter
     */
    public TopicViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        photoView = (UserPhotoView) itemView.findViewById(R.id.photo);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descriptionView = (TextView) itemView.findViewById(R.id.description);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
        hashtagView = (HashtagView) itemView.findViewById(R.id.hashtags);
        topicBookmarkView = (TopicBookmarkView) itemView.findViewById(R.id.topic_bookmark);
        lockIcon = (ImageView) itemView.findViewById(R.id.lock_icon);
    }

    /**
     * Used for main topics: the title is the instrument's shortest name and tapping the logo opens
     * the instrument's market detail. Without an instrument reference, title and description both
     * fall back to "-" and the no-argument logo is shown.
     */
    protected void bindInstrumentTopic(final Topic topic) {
        if (topic.hasInstrumentReference()) {
            titleView.setText(topic.getInstrument().getShortestName());
            photoView.showLogo((View view) -> Navigator.get().openMarketDetail(
                            getTabFragmentManager(),
                            topic.getInstrument(),
                            true));
            descriptionView.setText(getInstrumentTitle(topic.getInstrument()));
        } else {
            titleView.setText("-");
            photoView.showLogo();
            descriptionView.setText("-");
        }
    }

    /**
     * Only the first sentence of the summary is shown. Visibility is set in both branches because
     * a reused row may still be hidden from an earlier topic.
     */
    protected void bindSummary(final Topic topic) {
        if (topic.hasTopicSummary()) {
            summaryView.setText(topic.getTopicSummary().getFirstSentence());
            summaryView.setVisibility(View.VISIBLE);
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for user topics: HTML markup in the title is rendered rather than shown as text. The
     * %name% placeholder in the author template gets the creator's name, or "?" when that name is
     * null.
     */
    protected void bindUserTopic(Topic topic) {
        titleView.setText(Html.fromHtml(topic.getTitle()));
        descriptionView.setText(getString(R.string.topic_author_with_name)
                .replace("%name%", (topic.getCreator().getName() != null) ? topic.getCreator().getName() : "?"));
        photoView.update(topic.getCreator(), getFragment());
    }

    /**
     * Maps the instrument type to a discussion label; any type not listed gives an empty string,
     * which leaves the description line blank.
     */
    protected String getInstrumentTitle(final Instrument instrument) {
        switch (instrument.getType()) {
            case BOND:
                return getString(R.string.bond_discussion);
            case COMMODITY:
                return getString(R.string.commodity_discussion);
            case CURRENCY:
                return getString(R.string.currency_discussion);
            case CRYPTO_CURRENCY:
                return getString(R.string.crypto_currency_discussion);
            case CERTIFICATE:
                return getString(R.string.certificate_discussion);
            case WARRANT:
                return getString(R.string.warrant_discussion);
            case FUND:
                return getString(R.string.fund_discussion);
            case INDEX:
                return getString(R.string.index_discussion);
            case STOCK:
                return getString(R.string.stock_discussion);
            default:
                return "";
        }
    }

    /**
     * Runs after a successful access request: notifyDataSetChanged rebinds every visible row, so
     * lock icons and tap behaviour are worked out again from each topic, and then a success toast
     * is shown.
     */
    protected void onAccessRequested() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.topic_permission_request_success);
    }

    /**
     * Row tap: topics that are not private always open. Private topics open only when the read
     * permission is none of BLOCKED, DENIED or REQUESTED; otherwise the matching dialog is shown.
     */
    protected void onItemClick(Topic topic) {
        if (topic.getAccessType() == Topic.AccessType.PRIVATE) {
            switch (topic.getReadPermission()) {
                case BLOCKED:
                    showAccessBlockedDialog(topic);
                    break;
                case DENIED:
                    showAccessRequestDialog(topic);
                    break;
                case REQUESTED:
                    showRequestWaitingDialog(topic);
                    break;
                default:
                    openTopic(topic);
            }
        } else {
            openTopic(topic);
        }
    }

    /**
     * Follows the same cases as updateLockIcon. A pending public topic shows the pending dialog,
     * and a private topic shows the dialog for its permission, with any other permission reported
     * as granted. All other topics do nothing here, and for them the icon is hidden anyway.
     */
    protected void onLockIconClick(Topic topic) {
        if (topic.getAccessType() == Topic.AccessType.PUBLIC && topic.isPending()) {
            showTopicPendingDialog(topic);
        } else if (topic.getAccessType() == Topic.AccessType.PRIVATE) {
            switch (topic.getReadPermission()) {
                case BLOCKED:
                    showAccessBlockedDialog(topic);
                    break;
                case DENIED:
                    showAccessRequestDialog(topic);
                    break;
                case REQUESTED:
                    showRequestWaitingDialog(topic);
                    break;
                default:
                    showRequestGrantedDialog(topic);
            }
        }
    }

    /**
     * A hosting fragment that implements OnTopicClickListener takes over the tap; otherwise the
     * topic opens through the Navigator on the tab's fragment manager.
     */
    protected void openTopic(Topic topic) {
        if (getFragment() instanceof OnTopicClickListener) {
            ((OnTopicClickListener) getFragment()).onTopicClick(topic);
        } else {
            Navigator.get().openTopic(getTabFragmentManager(), topic);
        }
    }

    /**
     * The request runs only once requireLogin calls back. A new TopicAccessManager is made for
     * each request, and its loader is attached to a dialog before requestAccess is called.
     */
    protected void requestAccess(Topic topic) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager accessManager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), accessManager.getLoader());
            accessManager.requestAccess(topic, this::onAccessRequested);
        });
    }

    protected void showAccessBlockedDialog(final Topic topic) {
        OkDialog.show(
                getContext(),
                R.string.topic_blocked_access_title,
                R.string.topic_blocked_access_message);
    }

    /**
     * Confirming this dialog is the only route in this holder to requestAccess.
     */
    protected void showAccessRequestDialog(final Topic topic) {
        ConfirmDialog.show(
                getContext(),
                R.string.private_topic_title,
                R.string.private_topic_confirm_message,
                () -> requestAccess(topic));
    }

    /**
     * Reached only from a lock tap; a row tap on a topic with the same permission opens the topic
     * instead.
     */
    protected void showRequestGrantedDialog(final Topic topic) {
        OkDialog.show(
                getContext(),
                R.string.private_topic_title,
                R.string.private_topic_access_granted_message);
    }

    protected void showRequestWaitingDialog(final Topic topic) {
        OkDialog.show(getContext(), R.string.private_topic_title, R.string.private_topic_waiting);
    }

    protected void showTopicPendingDialog(final Topic topic) {
        OkDialog.show(getContext(), R.string.pending_topic_title, R.string.pending_topic_message);
    }

    /**
     * When the topic has a relevant last-message time and its last message has a relative time,
     * the template's %count% gets the formatted message count and %time% gets that relative time.
     * Otherwise the view shows only the formatted count, with no wording around it.
     */
    protected void updateCommentCount(final Topic topic) {
        if (topic.hasRelevantLastMessageTime() && topic.getLastMessage().hasRelativeTime()) {
            String countDescription = getString(R.string.comment_count_description)
                    .replace("%count%", numberConverter.format(topic.getMessageCount()))
                    .replace("%time%", topic.getLastMessage().getRelativeTime());
            commentCountView.setText(countDescription);
        } else {
            commentCountView.setText(numberConverter.format(topic.getMessageCount()));
        }
    }

    protected void updateHashtagList(final Topic topic) {
        hashtagView.update(topic.getHashtagList());
    }

    /**
     * Pending public topics get the pending drawable, and private topics get one of four lock
     * drawables by read permission. Every other topic hides the icon.
     */
    protected void updateLockIcon(final Topic topic) {
        if (topic.getAccessType() == Topic.AccessType.PUBLIC && topic.isPending()) {
            Picasso.get().load(R.drawable.pending_topic_black).into(lockIcon);
            lockIcon.setVisibility(View.VISIBLE);
        } else if (topic.getAccessType() == Topic.AccessType.PRIVATE) {
            switch (topic.getReadPermission()) {
                case BLOCKED:
                    Picasso.get().load(R.drawable.cancel_black).into(lockIcon);
                    break;
                case DENIED:
                    Picasso.get().load(R.drawable.lock_black).into(lockIcon);
                    break;
                case REQUESTED:
                    Picasso.get().load(R.drawable.lock_question_black).into(lockIcon);
                    break;
                default:
                    Picasso.get().load(R.drawable.lock_open_black).into(lockIcon);
            }
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        // Set in every case, hidden icon included, so it replaces the handler captured for the
        // row's previous topic.
        lockIcon.setOnClickListener((View view) -> onLockIconClick(topic));
    }

    protected void updateTopicBookmark(Topic topic) {
        topicBookmarkView.update(topic.getId());
    }

    @Override
    public void bind(final Topic topic) {
        // Main topics are drawn from their instrument, all others from their creator.
        if (topic.isMainTopic()) {
            bindInstrumentTopic(topic);
        } else {
            bindUserTopic(topic);
        }
        bindSummary(topic);
        updateCommentCount(topic);
        updateHashtagList(topic);
        updateTopicBookmark(topic);
        updateLockIcon(topic);

        // Set on every bind, so the listener captures the topic now shown rather than one from an
        // earlier use of this holder.
        itemView.setOnClickListener((View view) -> onItemClick(topic));
    }
}
