/*
 * RecyclerView adapter for a discussion thread that mixes several item kinds in one list:
 * messages, surveys, topic summaries, date headers, banner and Dianomi ads, NewLine markers and
 * links. getItemViewType maps each item to a view type constant, and onCreateViewHolder inflates
 * the matching layout. Messages split three ways: the logged-in user's own layout, the other-user
 * layout, or an invisible placeholder when hidden. Each of the two message layouts gets its own
 * MessageViewConfiguration.
 */
package de.jalnora.boersennews.discussion.message.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.link.LinkViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBanner;
import de.jalnora.boersennews.ad.banner.AdBannerViewHolder;
import de.jalnora.boersennews.ad.dianomi.DianomiAd;
import de.jalnora.boersennews.ad.dianomi.DianomiAdViewHolder;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageDateViewHolder;
import de.jalnora.boersennews.discussion.message.MessageDiff;
import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;
import de.jalnora.boersennews.discussion.survey.SurveyViewHolder;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummaryViewHolder;
import de.jalnora.boersennews.user.UserLiveData;

import org.joda.time.DateTime;

public class MessageListAdapter extends RecyclerView.Adapter {

    MessageViewConfiguration ownMessageViewConfiguration;
    MessageViewConfiguration otherMessageViewConfiguration;
    /**
     * Role and visibility manager reach message holders only when those holders are created, so
     * set them before the first layout; later changes do not reach existing holders.
     */
    Topic.UserRole userRole;

    MessageVisibilityManager visibilityManager;

    /**
     * The own configuration goes to holders for the logged-in user's messages, and the other one
     * goes to holders for everyone else's.
     */
    public MessageListAdapter(Fragment fragment, MessageViewConfiguration ownMessageViewConfiguration, MessageViewConfiguration otherMessageViewConfiguration) {
        super(fragment, new MessageDiff());

        this.ownMessageViewConfiguration = ownMessageViewConfiguration;
        this.otherMessageViewConfiguration = otherMessageViewConfiguration;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);

        if (object instanceof Message) {
            Message message = (Message) object;

            // Surveys are checked first, so a survey message uses the survey row even when it is
            // hidden or written by the logged-in user.
            if (message.isSurvey()) {
                return SurveyViewHolder.VIEW_TYPE;
            }

            // Every non-survey message must carry a user; its id decides between the own layout
            // and the other-user layout.
            boolean isLoggedInUser = UserLiveData.getInstance().isLoggedInUser(message.getUser().getId());

            // Example: a visible message by the logged-in user gives VIEW_TYPE, and one by anyone
            // else gives VIEW_TYPE_OTHER_USER. A hidden message by either gives the invisible
            // placeholder.
            if (!message.isHidden()) {
                return (isLoggedInUser) ? MessageViewHolder.VIEW_TYPE : MessageViewHolder.VIEW_TYPE_OTHER_USER;
            }

            return InvisibleMessageViewHolder.VIEW_TYPE;
        }

        if (object instanceof TopicSummary) {
            return TopicSummaryViewHolder.VIEW_TYPE;
        }

        if (object instanceof DateTime) {
            return MessageDateViewHolder.VIEW_TYPE;
        }

        if (object instanceof AdBanner) {
            return AdBannerViewHolder.VIEW_TYPE;
        }

        if (object instanceof DianomiAd) {
            DianomiAd ad = (DianomiAd) object;

            // Only HIGH importance gets the big layout; every other importance value falls back to
            // medium.
            if (ad.getImportance() == DianomiAd.Importance.HIGH) {
                return DianomiAdViewHolder.VIEW_TYPE_BIG;
            }

            return DianomiAdViewHolder.VIEW_TYPE_MEDIUM;
        }

        if (object instanceof NewLine) {
            return NewLineViewHolder.VIEW_TYPE;
        }

        if (object instanceof Link) {
            return LinkViewHolder.VIEW_TYPE;
        }

        // Items of any other class get type 0.
        return 0;
    }

    public void setUserRole(Topic.UserRole userRole) {
        this.userRole = userRole;
    }

    public void setVisibilityManager(MessageVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates with attachToRoot false, which lets the RecyclerView attach the row
        // itself, and passes this adapter to the holder.
        switch (viewType) {
            case SurveyViewHolder.VIEW_TYPE:
                return new SurveyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_cell, parent, false), this);

            case MessageViewHolder.VIEW_TYPE:
                // Both message cases build the same holder class and differ only in layout and
                // configuration; keep their setter calls in step when adding one.
                MessageViewHolder ownViewHolder = new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message, parent, false), this);
                ownViewHolder.setConfiguration(ownMessageViewConfiguration);
                ownViewHolder.setVisibilityManager(visibilityManager);
                ownViewHolder.setUserRole(userRole);
                return ownViewHolder;

            case MessageViewHolder.VIEW_TYPE_OTHER_USER:
                MessageViewHolder otherHolder = new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_other_user, parent, false), this);
                otherHolder.setConfiguration(otherMessageViewConfiguration);
                otherHolder.setVisibilityManager(visibilityManager);
                otherHolder.setUserRole(userRole);
                return otherHolder;

            case MessageDateViewHolder.VIEW_TYPE:
                return new MessageDateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_date, parent, false), this);

            case InvisibleMessageViewHolder.VIEW_TYPE:
                return new InvisibleMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.invisible_message, parent, false), this);

            case TopicSummaryViewHolder.VIEW_TYPE:
                return new TopicSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_summary, parent, false), this);

            case AdBannerViewHolder.VIEW_TYPE:
                return new AdBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner, parent, false), this);

            case DianomiAdViewHolder.VIEW_TYPE_BIG:
                return new DianomiAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dianomi_ad_big, parent, false), this);

            case DianomiAdViewHolder.VIEW_TYPE_MEDIUM:
                return new DianomiAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dianomi_ad_medium, parent, false), this);

            case NewLineViewHolder.VIEW_TYPE:
                return new NewLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_line, parent, false), this);

            case LinkViewHolder.VIEW_TYPE:
                return new LinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.link, parent, false), this);
        }

        // A view type with no matching case yields null.
        return null;
    }
}
