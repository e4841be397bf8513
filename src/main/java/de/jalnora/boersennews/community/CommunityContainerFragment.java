/*
 * Builds the fragment for each chip of the community section, choosing by the type of the chip
 * identifier. createFragment sends topic, survey, blog and user list names to protected factory
 * methods, which subclasses can override for one kind of chip. A CHIP_AD identifier gives an ad
 * fragment. The chip set comes from ChipListBuilder's community list, built with this container.
 * The toolbar is registered to this fragment with the community title and a hashtag alert icon.
 */
package de.jalnora.boersennews.community;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.navigation.chip.ChipList;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.blog.list.BlogListFragment;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import de.jalnora.boersennews.discussion.message.list.MessageListFragment;
import de.jalnora.boersennews.discussion.survey.list.SurveyList;
import de.jalnora.boersennews.discussion.survey.list.SurveyListFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.navigation.chip.SortableChips;
import de.jalnora.boersennews.user.UserUpdateEvent;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.user.list.UserListFragment;

public class CommunityContainerFragment extends ChipContainerFragment implements SortableChips {

    /**
     * Builds the blog list with false as the second argument, as the message, topic and user
     * factories below also do.
     */
    protected BlogListFragment createBlogList(BlogList.Name name) {
        return BlogListFragment.newInstance(name, false);
    }

    @Override
    public Fragment createFragment(Object id) {
        // Stays null when the identifier matches no branch, so the caller gets null for an
        // unrecognised chip.
        SerenityFragment fragment = null;

        if (id instanceof TopicList.Name) {
            TopicList.Name name = (TopicList.Name) id;

            // OVERVIEW gets the combined community overview, the two comment-based names get a
            // message list, and every other topic list name falls through to a plain topic list.
            switch (name) {
                case OVERVIEW:
                    fragment = new CommunityOverviewFragment();
                    break;

                case LATEST_COMMENTS:
                    fragment = createMessageList(name);
                    break;

                case MOST_EMOJIS:
                    fragment = createMessageList(name);
                    break;

                default:
                    fragment = createTopicList(name);
            }
        } else if (id instanceof SurveyList.Name) {
            SurveyList.Name name = (SurveyList.Name) id;

            fragment = createSurveyList(name);
        } else if (id instanceof BlogList.Name) {
            BlogList.Name name = (BlogList.Name) id;

            fragment = createBlogList(name);
        } else if (id instanceof UserList.Name) {
            UserList.Name name = (UserList.Name) id;

            fragment = createUserList(name);
        } else if (id == "CHIP_AD") {
            fragment = new ChipAdFragment();
        }

        return fragment;
    }

    protected MessageListFragment createMessageList(TopicList.Name name) {
        return MessageListFragment.newInstance(name, false);
    }

    protected SurveyListFragment createSurveyList(SurveyList.Name name) {
        return SurveyListFragment.newInstance(name);
    }

    protected TopicListFragment createTopicList(TopicList.Name name) {
        return TopicListFragment.newInstance(name, false);
    }

    protected UserListFragment createUserList(UserList.Name name) {
        return UserListFragment.newInstance(name, false);
    }

    @Override
    public ChipList getChipList() {
        // Passes this fragment, which implements SortableChips, to the builder that makes the
        // community chip list.
        return ChipListBuilder.get().buildCommunity(this);
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();

        setShowSingleTab(true);
    }

    /**
     * Looks up the toolbar in this fragment's view, so it must run only after getView() returns a
     * view.
     */
    @Override
    protected void initToolbar() {
        ((Toolbar) getView().findViewById(R.id.toolbar))
            .register(this)
            .setTitle(R.string.tab_community)
            .showHashtagAlertIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onUserUpdateEvent(UserUpdateEvent event) {
        if (event.isLogin()) {
        } else if (event.isLogout()) {
        }
    }
}
