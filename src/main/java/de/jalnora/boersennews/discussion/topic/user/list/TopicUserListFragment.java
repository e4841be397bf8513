/*
 * Shows the participants of one discussion topic as a scrolling, paged list. newInstance stores
 * the topic under the "topic" key, which getTopic and TopicUserListViewModel both read back. The
 * view model is created in onCreate and owns a TopicUserListLiveData that loads the pages. Once
 * the view exists, the fragment observes that live data. On every change it rebuilds the list from
 * the current value, keeps only users with GRANTED write permission and GUEST role, and submits
 * them to a TopicInfoListAdapter set up with the viewer's moderation rights, own user id and the
 * topic creator's id.
 */
package de.jalnora.boersennews.discussion.topic.user.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicManager;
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

public class TopicUserListFragment extends SerenityFragment implements TrackableScreen {

    public static final String TAG = "TOPIC_USER_LIST";

    protected RecyclerView recyclerView;
    protected TopicManager topicManager;

    TopicUserListViewModel viewModel;

    /**
     * Stores the topic under "topic", the key that getTopic and
     * TopicUserListViewModel.createWithArguments read back.
     */
    public static TopicUserListFragment newInstance(Topic topic) {
        Bundle args = new Bundle();
        args.putParcelable("topic", Parcels.wrap(topic));
        TopicUserListFragment fragment = new TopicUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate so that viewModel exists before onViewCreated uses it. A
        // ViewModelProviders view model survives configuration changes, so pages already loaded
        // are kept.
        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are registered before initViews sets recyclerView. LiveData delivers values
        // only once the view lifecycle is started, which is after onViewCreated, so recyclerView
        // is set by the time updateList runs.
        initManagers();
        initObservers();
        initViews();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String title = getTopic().getTitle();
        // For example, the title "DAX" gives "Themen-Info Teilnehmerliste DAX", while a null title
        // gives the bare prefix with no trailing space.
        String screenName = "Themen-Info Teilnehmerliste" + (title != null ? " " + title : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    protected void addUserList(List allObjects, List<TopicUser> userList) {
        List<TopicUser> validUserList = filterUserList(userList, Topic.Permission.GRANTED, TopicUser.Role.GUEST);
        if (!validUserList.isEmpty()) {
            allObjects.addAll(validUserList);
        }
    }

    protected void createViewModel() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(TopicUserListViewModel.class);
    }

    /**
     * A null writePermission or role matches any value; otherwise the user's field must equal the
     * given one. Order is kept; for example, (GRANTED, null) keeps every user whose write
     * permission is GRANTED, whatever the role.
     */
    protected List<TopicUser> filterUserList(List<TopicUser> userList, Topic.Permission writePermission, TopicUser.Role role) {
        List<TopicUser> validUserList = new ArrayList<>();
        for (TopicUser user : userList) {
            if ((user.getWritePermission() == writePermission || writePermission == null)
                    && (user.getRole() == role || role == null)
            ) {
                validUserList.add(user);
            }
        }
        return validUserList;
    }

    protected Pageable getPageable() {
        // The observed live data also serves as the Pageable, so pages loaded by scrolling end up
        // in the same observed list.
        return viewModel.getTopicUserLiveData();
    }

    protected Topic getTopic() {
        return Parcels.unwrap(getArguments().getParcelable("topic"));
    }

    protected boolean hasModerationRights() {
        return isGlobalModeratorLoggedIn() || getTopic().isTopicModeratorLoggedIn();
    }

    protected void initManagers() {
        topicManager = new TopicManager();
        LoadHandling.withDialog(this, topicManager.getLoader());
    }

    protected void initObservers() {
        viewModel.getTopicUserLiveData().observe(getViewLifecycleOwner(), this::onTopicUserListChanged);
        LoadHandling.forFragment(this, viewModel.getTopicUserLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_topic_users))
        ;
    }

    protected void initViews() {
        TopicInfoListAdapter adapter = new TopicInfoListAdapter(this);
        // These values are read once here, so a change of login or rights shows only after the
        // view is recreated.
        adapter.setHasModerationRights(hasModerationRights());
        adapter.setOwnUserId(UserLiveData.getInstance().getLoggedInUserId());
        adapter.setCreatorUserId(getTopic().getCreator().getId());
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(adapter)
                .infinityScroll(getPageable())
                .autoScrollToTop()
        ;

        int paddingTop = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(paddingTop);
        recyclerView.setPaddingBottom(paddingTop);
    }

    protected boolean isGlobalModeratorLoggedIn() {
        return UserLiveData.getInstance().isGlobalModeratorLoggedIn();
    }

    protected void onTopicUserListChanged(List<TopicUser> topicUserList) {
        // The argument is ignored; updateList rereads the same current value from the live data.
        updateList();
    }

    protected void updateList() {
        // A fresh list is built each time, so the adapter never holds the live data's own list,
        // which nextPageLoaded grows in place.
        List allObjects = new ArrayList();
        addUserList(allObjects, viewModel.getTopicUserLiveData().getValue());
        recyclerView.getAdapter().submitList(allObjects);
    }

}
