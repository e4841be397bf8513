/*
 * Shows the moderators of one discussion topic in a single, unpaged list. newInstance stores the
 * topic under "topic", which getTopic and TopicModeratorListViewModel read back; that view model
 * is created in onCreate and owns a TopicModeratorListLiveData. After the view is created, the
 * fragment observes that live data. On each change it submits a copy of the whole, unfiltered list
 * to a TopicInfoListAdapter set up with the viewer's moderation rights, own user id and the topic
 * creator's id.
 */
package de.jalnora.boersennews.discussion.topic.user.moderator;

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

public class TopicModeratorListFragment extends SerenityFragment implements TrackableScreen {

    public static final String TAG = "TOPIC_MODERATOR_LIST";

    protected RecyclerView recyclerView;

    TopicModeratorListViewModel viewModel;

    /**
     * "topic" is the key that getTopic and TopicModeratorListViewModel.createWithArguments read,
     * so a fragment built another way has no topic for them to find.
     */
    public static TopicModeratorListFragment newInstance(Topic topic) {
        Bundle args = new Bundle();
        args.putParcelable("topic", Parcels.wrap(topic));
        TopicModeratorListFragment fragment = new TopicModeratorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate so that viewModel exists before onViewCreated uses it. The view
        // model survives configuration changes, so the loaded list is kept.
        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are registered before initViews sets recyclerView. LiveData delivers only once
        // the view lifecycle is started, after onViewCreated, so updateList finds the view ready.
        initObservers();
        initViews();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String title = getTopic().getTitle();
        // For example, the title "DAX" gives "Themen-Info Moderatorenliste DAX"; a null title
        // leaves only the prefix.
        String screenName = "Themen-Info Moderatorenliste" + (title != null ? " " + title : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    protected void addUserList(List allObjects, List<TopicUser> userList) {
        // Unlike the participant list, moderators are not filtered; every entry is copied.
        if (!userList.isEmpty()) {
            allObjects.addAll(userList);
        }
    }

    protected void createViewModel() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(TopicModeratorListViewModel.class);
    }

    protected Topic getTopic() {
        return Parcels.unwrap(getArguments().getParcelable("topic"));
    }

    protected boolean hasModerationRights() {
        return isGlobalModeratorLoggedIn() || getTopic().isTopicModeratorLoggedIn();
    }

    protected void initObservers() {
        viewModel.getTopicModeratorListLiveData().observe(getViewLifecycleOwner(), this::onTopicModeratorListChanged);
        LoadHandling.forFragment(this, viewModel.getTopicModeratorListLiveData())
                .setEmptyStyle(R.drawable.global_admin_black, getString(R.string.topic_moderator_list_empty))
        ;
    }

    protected void initViews() {
        TopicInfoListAdapter adapter = new TopicInfoListAdapter(this);
        // These values are read once here, so a later change of login or rights shows only when
        // the view is recreated.
        adapter.setHasModerationRights(hasModerationRights());
        adapter.setOwnUserId(UserLiveData.getInstance().getLoggedInUserId());
        adapter.setCreatorUserId(getTopic().getCreator().getId());
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(adapter)
                .autoScrollToTop()
        ;

        int paddingTop = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(paddingTop);
        recyclerView.setPaddingBottom(paddingTop);
    }

    protected boolean isGlobalModeratorLoggedIn() {
        return UserLiveData.getInstance().isGlobalModeratorLoggedIn();
    }

    protected void onTopicModeratorListChanged(List<TopicUser> topicUserList) {
        updateList();
    }

    protected void updateList() {
        // A new list is built on every change, so the adapter never holds the live data's own
        // list.
        List allObjects = new ArrayList();
        addUserList(allObjects, viewModel.getTopicModeratorListLiveData().getValue());
        recyclerView.getAdapter().submitList(allObjects);
    }

}
