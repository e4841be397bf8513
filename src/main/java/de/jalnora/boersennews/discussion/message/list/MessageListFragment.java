/*
 * Shows a paged list of discussion messages, chosen by a list name stored in the fragment's
 * argument bundle. The static factories fill that bundle. onCreate builds the view model from it,
 * and onViewCreated then sets up managers, observers, toolbar and recycler list. Whenever the
 * topic live data or the ad settings change, updateView flattens the topics into messages,
 * reshapes them for most lists, adds a remote ad for user comment lists and submits the result to
 * the adapter. Lists tied to the signed-in user close themselves once the user becomes null.
 */
package de.jalnora.boersennews.discussion.message.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.discussion.message.json.MessageFilter;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.discussion.topic.list.TopicListViewModel;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends SerenityFragment implements HasActionManager, TrackableScreen {

    /**
     * The view model is obtained in onCreate through a ViewModelProvider scoped to this fragment;
     * the other three fields are assigned only in onViewCreated.
     */
    TopicListViewModel viewModel;
    CommentActionManager actionManager;
    AdBannerManager adBannerManager;
    RecyclerView recyclerView;

    @Override
    public ActionManager getActionManager() {
        return actionManager;
    }

    protected TopicList.Name getListName() {
        // Every factory stores a list name, but a fragment created without arguments would fail
        // here, since getArguments() would be null.
        return (TopicList.Name) getArguments().getSerializable("listName");
    }

    protected String getListTitle() {
        // Only the factory that takes a title sets this key; every other instance falls back to
        // the title supplied by the list name.
        if (getArguments().containsKey("title")) {
            return getArguments().getString("title");
        }
        return getListName().getTitle(getContext());
    }

    protected Pageable getPageable() {
        return viewModel.getTopicListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, getListTitle());
    }

    public boolean hasToolbar() {
        // A fragment without arguments gets a toolbar; otherwise the stored flag decides, and
        // getBoolean yields false when the key is missing.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        actionManager = new CommentActionManager();
        LoadHandling.withDialog(this, actionManager.getLoader());
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        viewModel.getTopicListLiveData().observe(getViewLifecycleOwner(), this::updateView);
        // The empty state pairs a fixed comment icon with the empty message of the current list
        // name.
        LoadHandling.forFragment(this, viewModel.getTopicListLiveData()).setEmptyStyle(R.drawable.comment_black, getListName().getEmptyMessage(getContext()));
        // Only the watchlist and own-comment lists observe the user, so only those can be closed
        // by onUserChanged.
        if (isLoginRequired()) {
            viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
        }
        // A change to the ad settings redraws the topics already loaded instead of reloading them;
        // updateView returns early when no value has arrived yet.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getTopicListLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);

        // All lists start from the full preview; MOST_EMOJIS also limits text lines, and
        // REPORTED_COMMENTS turns rating off.
        MessageViewConfiguration configuration = MessageViewConfiguration.createFullPreview();
        if (getListName() == TopicList.Name.MOST_EMOJIS) {
            configuration.limitTextLines(true);
        }
        if (getListName() == TopicList.Name.REPORTED_COMMENTS) {
            configuration.setIsRatable(false);
        }

        recyclerView
                .with(new BaseAdapter(this, configuration))
                .infinityScroll(getPageable()).autoScrollToTop();

        // Top padding is added only below a toolbar, while bottom padding is always applied.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.space);
        if (hasToolbar()) {
            recyclerView.setPaddingTop(dimensionPixelSize);
        }
        recyclerView.setPaddingBottom(dimensionPixelSize);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this).setTitle(getListTitle());
        }
    }

    protected boolean isLoginRequired() {
        return getListName() == TopicList.Name.WATCHLIST_COMMENTS || isOwnCommentList();
    }

    protected boolean isOwnCommentList() {
        // A userId of 0 marks the list as the signed-in user's own. getInt returns 0 when the key
        // is absent, so a USER_COMMENTS list built by newInstance(listName) also counts as own.
        return getListName() == TopicList.Name.USER_COMMENTS && getArguments().getInt("userId") == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same argument bundle goes to the view model factory, so the view model sees the list
        // name and any userId or watchlistId.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(TopicListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (hasToolbar()) {
            // With a toolbar, the recycler list layout is placed inside an outer layout that holds
            // the toolbar.
            return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
        } else {
            return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
        }
    }

    protected void onUserChanged(User user) {
        // The isLoginRequired check repeats the condition under which this observer was
        // registered, so a null user closes only the lists that need a login.
        if (isLoginRequired() && user == null) {
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initRecyclerList is the step that assigns recyclerView, which updateView submits its
        // items to.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateView(List<Topic> topics) {
        // A null value means no topics have been loaded, and the adapter is left untouched.
        if (topics == null) { return; }
        List items = new ArrayList<>();
        List<Message> allMessages = MessageFilter.get().getAllMessages(topics);

        TopicList.Name listName = getListName();
        // Reported and most-emoji lists show the flattened messages unchanged; every other list
        // goes through MessageListBuilder with date-time insertion turned off.
        items.addAll(listName == TopicList.Name.REPORTED_COMMENTS || listName == TopicList.Name.MOST_EMOJIS
                ? allMessages : MessageListBuilder.with(allMessages).insertDateTime(false).build());
        if (listName != null) {
            // Only USER_COMMENTS lists get a remote ad inserted into items; a null list name skips
            // the switch entirely.
            switch (listName) {
                case USER_COMMENTS:
                    RemoteAdInserter.with(getContext()).insertAd(items, RemoteAd.Location.USER_COMMENTS, 0);
                    break;
            }
        }
        recyclerView.getAdapter().submitList(items);
    }

    /**
     * Defaults to showing the toolbar.
     */
    public static MessageListFragment newInstance(TopicList.Name listName) {
        return newInstance(listName, true);
    }
    public static MessageListFragment newInstance(TopicList.Name listName, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("listName", listName);
        arguments.putBoolean("withToolbar", withToolbar);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    public static MessageListFragment newInstance(TopicList.Name listName, int userId, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("listName", listName);
        arguments.putInt("userId", userId);
        arguments.putBoolean("withToolbar", withToolbar);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Sets the custom title that getListTitle prefers and always enables the toolbar.
     */
    public static MessageListFragment newInstance(TopicList.Name listName, int userId, String title) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("listName", listName);
        arguments.putInt("userId", userId);
        arguments.putString("title", title);
        arguments.putBoolean("withToolbar", true);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Stores a watchlistId instead of a userId, so for this instance getInt("userId") yields 0.
     */
    public static MessageListFragment newWatchlistMessageInstance(TopicList.Name listName, int watchlistId, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("listName", listName);
        arguments.putInt("watchlistId", watchlistId);
        arguments.putBoolean("withToolbar", withToolbar);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
