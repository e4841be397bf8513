/*
 * Shows the participants of one discussion topic as a list: a section with the topic title, then
 * applicants, then granted users. newInstance stores topicId and topicTitle in the arguments;
 * onCreate builds the view model from them, and onViewCreated starts the observers, the toolbar
 * and the list. onTopicUserListChanged rebuilds the items from each new user list in the view
 * model's live data. It also tells the adapter whether the viewer is an admin of this topic and
 * which user id is theirs. When no user is logged in, the screen is closed.
 */
package de.jalnora.boersennews.discussion.topic.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.text.ListText;

import java.util.ArrayList;
import java.util.List;

public class TopicUserListFragment extends SerenityFragment implements TrackableScreen {

    protected RecyclerView recyclerView;
    protected Toolbar toolbar;

    TopicUserViewModel viewModel;

    /**
     * The two argument keys are read back by TopicUserViewModel for the id and by getTopicTitle
     * for the title.
     */
    public static TopicUserListFragment newInstance(int topicId, String topicTitle) {
        final Bundle arguments = new Bundle();
        arguments.putInt("topicId", topicId);
        arguments.putString("topicTitle", topicTitle);

        final TopicUserListFragment fragment = new TopicUserListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Applicants are users whose access is REQUESTED; if there are none, not even the header is
     * added.
     */
    protected void addApplicantList(List items, List<TopicUser> userList) {
        List<TopicUser> applicantList = filterUserList(userList, Topic.UserAccess.REQUESTED);

        if(!applicantList.isEmpty()) {
            items.add(new SectionHeader(getString(R.string.topic_applicants)));
            items.addAll(applicantList);
        }
    }

    protected void addTopicTitle(List items) {
        items.add(new SectionHeader(getString(R.string.topic_title)));
        items.add(new ListText(getTopicTitle()));
    }

    protected void addUserList(List items, List<TopicUser> userList) {
        List<TopicUser> grantedUserList = filterUserList(userList, Topic.UserAccess.GRANTED);

        if(!grantedUserList.isEmpty()) {
            items.add(new SectionHeader(getString(R.string.topic_users)));
            items.addAll(grantedUserList);
        }

        // The list is submitted here, so every other section has to be in items before addUserList
        // is called.
        recyclerView.getAdapter().submitList(items);
    }

    protected void createViewModel() {
        final ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TopicUserViewModel.class);
    }

    /**
     * Keeps the input order and compares access by identity; an empty input gives an empty list.
     */
    protected List<TopicUser> filterUserList(List<TopicUser> userList, Topic.UserAccess access) {
        final List<TopicUser> filteredList = new ArrayList<>();

        for(TopicUser topicUser : userList) {
            if(topicUser.getAccess() == access) {
                filteredList.add(topicUser);
            }
        }

        return filteredList;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String topicTitle = getTopicTitle();
        // The title is joined with a space only when present: topicTitle "Gold" gives
        // "Diskussionsteilnehmer Gold", and a missing title gives the bare prefix.
        String screenTitle = "Diskussionsteilnehmer" + (topicTitle != null ? " " + topicTitle : "");

        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenTitle);
    }

    protected String getTopicTitle() {
        return getArguments().getString("topicTitle");
    }

    protected void initObservers() {
        viewModel.getTopicUserLiveData().observe(getViewLifecycleOwner(), this::onTopicUserListChanged);

        // The empty style shows when the live data reports isEmpty, which happens only once a
        // loaded list has no entries.
        LoadHandling.forFragment(this, viewModel.getTopicUserLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_topic_users));

        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(getString(R.string.topic_user_list_title));
    }

    protected void initViews() {
        recyclerView = getView().findViewById(R.id.list);
        recyclerView.with(new TopicUserListAdapter(this)).autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(space);
    }

    /**
     * Returns false unless a user is logged in, the Finder lookup finds that user in the topic's
     * list, and that entry's role is ADMIN.
     */
    protected boolean isAdmin(List<TopicUser> userList) {
        boolean isAdmin = false;
        User user = UserLiveData.getInstance().getValue();

        if(user != null) {
            TopicUser topicUser = (TopicUser) Finder.with(userList).getFromList(user);

            if(topicUser != null) {
                isAdmin = topicUser.getRole() == TopicUser.Role.ADMIN;
            }
        }

        return isAdmin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout, R.layout.recycler_list)
                .handlerLayouts().get();
    }

    protected void onTopicUserListChanged(List<TopicUser> userList) {
        final List<Object> items = new ArrayList<>();
        addTopicTitle(items);

        // Only admins of this topic see the applicants section.
        if(isAdmin(userList)) {
            addApplicantList(items, userList);
        }

        // The rows take the viewer's rights and id when they are created, so both are set before
        // the list is submitted.
        TopicUserListAdapter adapter = (TopicUserListAdapter) recyclerView.getAdapter();
        // isAdmin is computed again from the same list, so the adapter's flag agrees with whether
        // the applicants section was added.
        adapter.setHasModerationRights(isAdmin(userList));
        adapter.setOwnUserId(UserLiveData.getInstance().getLoggedInUserId());
        addUserList(items, userList);
    }

    protected void onUserChanged(User user) {
        if(user == null) {
            // With no logged-in user, this screen is popped off the back stack.
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are registered first, but live data delivers values only once the view
        // lifecycle is started. By then initViews has set recyclerView and its adapter, which
        // onTopicUserListChanged needs.
        initObservers();
        initToolbar();
        initViews();
    }
}
