/*
 * Displays the blocked participants of a topic in a recycler list. The Topic is stored in the
 * arguments under "topic", and in onCreate the view model turns it into a
 * TopicBlockedListLiveData. After the view is created, the fragment adds observers and sets up the
 * adapter with moderation and user-id data. Every LiveData change rebuilds the items from the
 * current value and submits them. The topic title is also appended to the tracking screen name.
 */
package de.jalnora.boersennews.discussion.topic.user.blocked;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.info.TopicInfoListAdapter;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Shows the list of blocked participants of a topic.
 */
public class TopicBlockedListFragment extends SerenityFragment implements TrackableScreen {

    public static final String TAG = "TOPIC_BLOCKED_LIST";

    /**
     * Set in onCreate through createViewModel; it is null only before that point.
     */
    TopicBlockedListViewModel viewModel;

    protected RecyclerView recyclerView;

    /**
     * Parceler wraps the topic under "topic", the key that getTopic and the view model read back.
     */
    public static TopicBlockedListFragment newInstance(Topic topic) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("topic", Parcels.wrap(topic));

        TopicBlockedListFragment screen = new TopicBlockedListFragment();
        screen.setArguments(arguments);

        return screen;
    }

    /**
     * Adds all users, or nothing when the list is empty.
     */
    protected void addUserList(List<Object> destinationList, List<TopicUser> topicUserList) {
        if (!topicUserList.isEmpty()) {
            destinationList.addAll(topicUserList);
        }
    }

    /**
     * The factory receives the fragment's arguments so the view model can build its LiveData from
     * the topic. A recreated fragment gets the existing view model back, along with any loaded
     * list.
     */
    protected void createViewModel() {
        viewModel = ViewModelProviders
                .of(this, ViewModelFactory.withArguments(getArguments()))
                .get(TopicBlockedListViewModel.class);
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String title = getTopic().getTitle();
        // A title "Foo" yields the prefix plus " Foo"; a null title yields only the prefix.
        String screenName = "Themen-Info Gesperrte Teilnehmer" + ((title != null) ? " " + title : "");

        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    protected Topic getTopic() {
        return Parcels.unwrap(getArguments().getParcelable("topic"));
    }

    /**
     * True if the user is a global moderator or a moderator of this topic.
     */
    protected boolean hasModerationRights() {
        return isGlobalModeratorLoggedIn() || getTopic().isTopicModeratorLoggedIn();
    }

    protected void initObservers() {
        viewModel.getTopicBlockedListLiveData().observe(getViewLifecycleOwner(), this::onTopicApplicantListChanged);

        // Load handling watches the same LiveData and uses this icon and text when the list is
        // empty.
        LoadHandling.forFragment(this, viewModel.getTopicBlockedListLiveData())
                .setEmptyStyle(R.drawable.block_user_black, getString(R.string.topic_blocked_list_empty));
    }

    protected void initViews() {
        TopicInfoListAdapter adapter = new TopicInfoListAdapter(this);
        // These values are read once here, so later rights or login changes reach the adapter only
        // when the view is rebuilt.
        adapter.setHasModerationRights(hasModerationRights());
        adapter.setOwnUserId(UserLiveData.getInstance().getLoggedInUserId());
        adapter.setCreatorUserId(getTopic().getCreator().getId());

        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(adapter).autoScrollToTop();

        int paddingSpace = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(paddingSpace);
        recyclerView.setPaddingBottom(paddingSpace);
    }

    protected boolean isGlobalModeratorLoggedIn() {
        return UserLiveData.getInstance().isGlobalModeratorLoggedIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
    }

    /**
     * Receives blocked-list changes but ignores the argument; updateList reads the LiveData's
     * value itself.
     */
    protected void onTopicApplicantListChanged(List<TopicUser> topicUserList) {
        updateList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are registered before initViews sets recyclerView, which updateList uses.
        // LiveData delivers nothing until the view lifecycle is started, after this method
        // returns.
        initObservers();
        initViews();
    }

    protected void updateList() {
        // Each change produces a fresh list that is submitted whole.
        List<Object> listData = new ArrayList<>();

        addUserList(listData, viewModel.getTopicBlockedListLiveData().getValue());
        recyclerView.getAdapter().submitList(listData);
    }

}
