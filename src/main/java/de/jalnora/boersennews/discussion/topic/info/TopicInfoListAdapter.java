/*
 * Maps each item of the list that TopicInfoFragment builds to a view type by its class and
 * inflates the matching layout for it. The three fields are copied only into TopicUserViewHolder
 * instances, at the moment each holder is created, so the setters must run before the first list
 * is submitted; TopicInfoFragment.initViews sets all three before updateList calls submitList.
 * TopicUserDiff gives the rules by which submitList decides which rows are kept, moved or rebound.
 */
package de.jalnora.boersennews.discussion.topic.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.link.LinkViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SwitchSetting;
import com.galdato.serenity4.view.settings.SwitchSettingViewHolder;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.discussion.topic.user.TopicUserViewHolder;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;
import de.jalnora.boersennews.view.text.ListText;
import de.jalnora.boersennews.view.text.ListTextViewHolder;

import java.util.Objects;

/**
 * Adapter for the topic info list.
 */
public class TopicInfoListAdapter extends RecyclerView.Adapter {

    /**
     * Stays 0 until setOwnUserId is called. Holders already created keep the value they were
     * given, because a later change is not pushed to them.
     */
    int ownUserId;
    int creatorUserId;
    boolean hasModerationRights;

    /**
     * Creates adapter for the given fragment with diff for differentiating objects of the list.
     *
     * @param fragment to show list in
     */
    public TopicInfoListAdapter(Fragment fragment) {
        // TopicUserDiff is passed here, so every call to submitList compares the new list against
        // the old one with its two methods.
        super(fragment, new TopicUserDiff());
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class alone chooses the view type, so an item keeps the same layout no matter
        // what its fields hold.
        Object item = getItem(position);

        // Each instanceof check covers one item class that the fragment adds, for example a Link
        // created by addLinkToDeleteTopic gets LinkViewHolder.VIEW_TYPE. An item of any other
        // class gets 0.
        if (item instanceof SectionHeader) {
            return SectionHeaderViewHolder.VIEW_TYPE;
        } else if (item instanceof ListText) {
            return ListTextViewHolder.VIEW_TYPE;
        } else if (item instanceof TopicUser) {
            return TopicUserViewHolder.VIEW_TYPE;
        } else if (item instanceof Space) {
            return SpaceViewHolder.VIEW_TYPE;
        } else if (item instanceof Link) {
            return LinkViewHolder.VIEW_TYPE;
        } else if (item instanceof SwitchSetting) {
            return SwitchSettingViewHolder.VIEW_TYPE;
        }

        // fallback
        return 0;
    }

    /**
     * Sets the creator user ID of the topic which is passed to the holder.
     *
     * @param userId creator user ID of the topic
     */
    public void setCreatorUserId(int userId) {
        this.creatorUserId = userId;
    }

    /**
     * Sets the moderation rights which are passed to the holder.
     *
     * @param hasModerationRights true if has moderation rights
     */
    public void setHasModerationRights(boolean hasModerationRights) {
        this.hasModerationRights = hasModerationRights;
    }

    /**
     * Sets the user ID of the current user which is passed to the holder.
     *
     * @param userId user ID of the current user
     */
    public void setOwnUserId(int userId) {
        this.ownUserId = userId;
    }

    @Override
    public com.galdato.serenity4.view.list.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                      int viewType) {
        // Each case inflates its layout with attachToRoot false, so RecyclerView attaches the view
        // itself. A view type that matches no case falls through to the null return below.
        switch (viewType) {
            case SectionHeaderViewHolder.VIEW_TYPE:
                View sectionHeaderView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.section_header, parent, false);
                return new SectionHeaderViewHolder(sectionHeaderView, this);
            case TopicUserViewHolder.VIEW_TYPE:
                View topicUserView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_user, parent, false);
                TopicUserViewHolder topicUserViewHolder = new TopicUserViewHolder(topicUserView, this);
                // These three values are the only state the adapter hands on to a holder, and only
                // TopicUser rows receive them.
                topicUserViewHolder.setHasModerationRights(hasModerationRights);
                topicUserViewHolder.setOwnUserId(ownUserId);
                topicUserViewHolder.setCreatorUserId(creatorUserId);
                return topicUserViewHolder;
            case ListTextViewHolder.VIEW_TYPE:
                View listTextView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_text, parent, false);
                return new ListTextViewHolder(listTextView, this);
            case SpaceViewHolder.VIEW_TYPE:
                View spaceView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false);
                return new SpaceViewHolder(spaceView, this);
            case LinkViewHolder.VIEW_TYPE:
                // One holder type serves every Link row, including the delete, leave and access
                // type links; their icon, title and click action come from the Link item itself.
                View topicAccessTypeView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.link, parent, false);
                return new LinkViewHolder(topicAccessTypeView, this);
            case SwitchSettingViewHolder.VIEW_TYPE:
                View switchSettingView =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.switch_setting_cell, parent, false);
                return new SwitchSettingViewHolder(switchSettingView, this);
        }
        return null;
    }

    /**
     * Differ to recognize new and old objects for specific item look-ups.
     */
    public static class TopicUserDiff extends RecyclerView.Diff {

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Two TopicUser items count as unchanged when Objects.hash over image, name, read
            // permission, write permission and role gives the same number. Fields outside these
            // five, such as the id, do not cause a rebind.
            if (oldItem instanceof TopicUser && newItem instanceof TopicUser) {
                // compare complete content of both objects based on relevant member fields
                TopicUser oldTopicUserItem = (TopicUser) oldItem;
                TopicUser newTopicUserItem = (TopicUser) newItem;
                return Objects.hash(oldTopicUserItem.getImage(), oldTopicUserItem.getName(),
                        oldTopicUserItem.getReadPermission(), oldTopicUserItem.getWritePermission(),
                        oldTopicUserItem.getRole())
                        == Objects.hash(newTopicUserItem.getImage(), newTopicUserItem.getName(),
                        newTopicUserItem.getReadPermission(),
                        newTopicUserItem.getWritePermission(), newTopicUserItem.getRole());
            } else {
                // For every other item, and for a TopicUser paired with an item of another class,
                // the result rests only on the two hashCode values.
                return oldItem.hashCode() == newItem.hashCode();
            }
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // A TopicUser is identified by its id alone. A user whose name or role changes is
            // therefore the same item with new content, and its row is updated where it stands
            // rather than removed and inserted.
            if (oldItem instanceof TopicUser && newItem instanceof TopicUser) {
                // compare only relevant id field which is unique to the object
                return ((TopicUser) oldItem).getId() == ((TopicUser) newItem).getId();
            } else {
                // Non-TopicUser items have no id, so their identity is taken from hashCode, as in
                // areContentsTheSame.
                return oldItem.hashCode() == newItem.hashCode();
            }
        }

    }
}
