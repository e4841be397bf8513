/*
 * Turns a mixed list of section headers, text rows and topic users into rows, choosing a view type
 * from each item's class and a matching view holder for it. The viewer's moderation flag, own user
 * id and creator id are stored here and copied into each topic user holder as it is created, so
 * holders built earlier keep the values they were given. TopicUserDiff decides which rows changed
 * when a new list is submitted: users are matched by id and compared by image, name, access and
 * role, and all other items are compared by hashCode.
 */
package de.jalnora.boersennews.discussion.topic.user;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;
import de.jalnora.boersennews.view.text.ListText;
import de.jalnora.boersennews.view.text.ListTextViewHolder;

import java.util.Objects;

public class TopicUserListAdapter extends RecyclerView.Adapter {

    /**
     * Viewer state for topic user rows; until a setter runs, these keep the Java defaults of 0 and
     * false.
     */
    int creatorUserId;
    boolean hasModerationRights;
    int ownUserId;

    public TopicUserListAdapter(Fragment fragment) {
        super(fragment, new TopicUserDiff());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // Each item class maps to its holder's VIEW_TYPE constant, which onCreateViewHolder
        // switches on; an item of any other class yields 0.
        if(item instanceof SectionHeader) {
            return SectionHeaderViewHolder.VIEW_TYPE;
        } else if(item instanceof ListText) {
            return ListTextViewHolder.VIEW_TYPE;
        } else if(item instanceof TopicUser) {
            return TopicUserViewHolder.VIEW_TYPE;
        } else return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType) {
            case SectionHeaderViewHolder.VIEW_TYPE:
                return new SectionHeaderViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false), this
                );
            case TopicUserViewHolder.VIEW_TYPE:
                TopicUserViewHolder topicUserViewHolder = new TopicUserViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_user, parent, false), this
                );
                // The rights and IDs are set at creation time, so the setters must be called
                // before the list is submitted.
                topicUserViewHolder.setHasModerationRights(hasModerationRights);
                topicUserViewHolder.setOwnUserId(ownUserId);
                topicUserViewHolder.setCreatorUserId(creatorUserId);
                return topicUserViewHolder;
            case ListTextViewHolder.VIEW_TYPE:
                return new ListTextViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_text, parent, false), this
                );
        }

        return null;
    }

    public void setCreatorUserId(int creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setHasModerationRights(boolean hasModerationRights) {
        this.hasModerationRights = hasModerationRights;
    }

    public void setOwnUserId(int ownUserId) {
        this.ownUserId = ownUserId;
    }

    public static class TopicUserDiff extends RecyclerView.Diff {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {

            // Two users are the same row when their ids match, even if name or role differ, so an
            // edited user is updated in place rather than removed and reinserted.
            if(oldItem instanceof TopicUser && newItem instanceof TopicUser) {
                return ((TopicUser) oldItem).getId() == ((TopicUser) newItem).getId();
            } else {
                // Headers, text rows and mixed pairs such as a header against a user fall back to
                // hashCode, so two headers count as the same row only when their hashes match.
                return oldItem.hashCode() == newItem.hashCode();
            }
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {

            // Image, name, access and role are compared, so a change in role alone rebinds the
            // row. Equal hashes are read as equal content.
            if(oldItem instanceof TopicUser && newItem instanceof TopicUser) {
                TopicUser oldTopicUser = (TopicUser) oldItem;
                TopicUser newTopicUser = (TopicUser) newItem;

                // Objects.hash accepts null fields, so a user without an image still produces a
                // hash.
                return Objects.hash(
                        oldTopicUser.getImage(),
                        oldTopicUser.getName(),
                        oldTopicUser.getAccess(),
                        oldTopicUser.getRole()
                ) == Objects.hash(
                        newTopicUser.getImage(),
                        newTopicUser.getName(),
                        newTopicUser.getAccess(),
                        newTopicUser.getRole()
                );
            } else {
                return oldItem.hashCode() == newItem.hashCode();
            }
        }
    }
}
