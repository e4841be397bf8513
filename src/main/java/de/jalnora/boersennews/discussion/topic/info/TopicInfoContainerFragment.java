/*
 * Hosts the chip-tab screen for one topic's information. newInstance wraps the topic with Parceler
 * into the fragment arguments, and getTopic unwraps it whenever a page, the chip list or the
 * toolbar needs it. getChipList builds the chips through ChipListBuilder, and createFragment maps
 * each chip tag to the page shown for it. The toolbar shows the topic info title and a share icon
 * for the same topic.
 */
package de.jalnora.boersennews.discussion.topic.info;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.discussion.survey.list.SurveyListFragment;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.user.applicant.TopicApplicantListFragment;
import de.jalnora.boersennews.discussion.topic.user.blocked.TopicBlockedListFragment;
import de.jalnora.boersennews.discussion.topic.user.list.TopicUserListFragment;
import de.jalnora.boersennews.discussion.topic.user.moderator.TopicModeratorListFragment;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.navigation.chip.SortableChips;

import org.parceler.Parcels;

public class TopicInfoContainerFragment extends ChipContainerFragment implements SortableChips {
    /**
     * Use this factory rather than the constructor; without the "topic" argument getTopic returns
     * null, and every topic page is then created with a null topic.
     */
    public static TopicInfoContainerFragment newInstance(Topic topic) {
        Bundle args = new Bundle();
        args.putParcelable("topic", Parcels.wrap(topic));

        TopicInfoContainerFragment fragment = new TopicInfoContainerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Fragment createFragment(Object tag) {
        // Each tag is matched in turn against fixed names; a tag matching none yields null.
        // CHIP_AD is the only page built without the topic.
        Fragment fragment =
                (tag == "TOPIC_INFO") ? TopicInfoFragment.newInstance(getTopic()):
                        (tag == "TOPIC_MODERATOR_LIST") ? TopicModeratorListFragment.newInstance(getTopic()):
                                (tag == "TOPIC_USER_LIST") ? TopicUserListFragment.newInstance(getTopic()):
                                        (tag == "TOPIC_APPLICANT_LIST") ? TopicApplicantListFragment.newInstance(getTopic()):
                                                (tag == "TOPIC_BLOCKED_LIST") ? TopicBlockedListFragment.newInstance(getTopic()):
                                                        (tag == "SURVEY_LIST") ? SurveyListFragment.newInstance(getTopic()):
                                                                (tag == "CHIP_AD") ? new ChipAdFragment() :
                                                                        null;

        return fragment;
    }

    @Override
    public ChipList getChipList() {
        return ChipListBuilder.get().buildTopicInfo(this, getTopic());
    }

    protected Topic getTopic() {
        // Returns null when there are no arguments or they lack the "topic" key, as happens when
        // the fragment is built without newInstance.
        return getArguments() != null && getArguments().containsKey("topic") ?
                Parcels.unwrap(getArguments().getParcelable("topic")) : null;
    }

    @Override
    protected void initObservers() {
        super.initObservers();
    }

    /**
     * getView() must be non-null here, so this only works once the view exists; the toolbar is
     * registered with this fragment before the title and share icon are set.
     */
    @Override
    protected void initToolbar() {
        ((Toolbar) getView().findViewById(R.id.toolbar))
                .register(this)
                .setTitle(R.string.topic_info)
                .showShareIcon(getTopic());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs once the view exists, after the base class has handled onViewCreated.
        initObservers();
    }
}
