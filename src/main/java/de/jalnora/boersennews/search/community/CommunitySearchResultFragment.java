/*
 * Shows the results of a community search for a query, which a name argument may narrow to users,
 * topics or hashtags. newInstance stores name and query as arguments, and onCreate passes them to
 * the view model, which supplies the live data. Once the view exists, observers, toolbar and list
 * are set up. Each new result is flattened into one list of section headers, users, topics and
 * built message rows for the adapter. Clicks on users or topics are tracked first and then
 * navigated to.
 */
package de.jalnora.boersennews.search.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.json.MessageFilter;
import de.jalnora.boersennews.discussion.message.list.MessageListBuilder;
import de.jalnora.boersennews.discussion.topic.OnTopicClickListener;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.search.SearchTracker;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class CommunitySearchResultFragment
        extends SerenityFragment
        implements WithoutTabBar, TrackableScreen, OnUserClickListener, OnTopicClickListener {

    RecyclerView recyclerView;
    CommunitySearchViewModel viewModel;

    /**
     * The view model, the toolbar title and the screen name read these values back under the keys
     * "name" and "query", so the keys must stay in step.
     */
    public static CommunitySearchResultFragment newInstance(String name, String query) {
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        arguments.putString("query", query);
        CommunitySearchResultFragment fragment = new CommunitySearchResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Example: name "user" and query "dax" give "Suchergebnisse ", then the users label, a
        // space and "dax".
        String screenName = "Suchergebnisse "
                + getTypeName(getArguments().getString("name"))
                + " "
                + getArguments().getString("query");

        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    /**
     * Maps the name argument to its localized section label; any other value yields null.
     */
    protected String getTypeName(String name) {
        switch (name) {
            case "user":
                return getString(R.string.search_results_users);
            case "topic":
                return getString(R.string.search_results_topics);
            case "hashtag":
                return getString(R.string.search_results_hashtags);
        }
        return null;
    }

    protected void initList() {
        recyclerView = getView().findViewById(R.id.recycler_list);

        // One spacing value is used for both the top and bottom padding of the list.
        int spaceTopBottom = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.with(new BaseAdapter(this))
                .autoScrollToTop()
                .setPaddingTop(spaceTopBottom)
                .setPaddingBottom(spaceTopBottom);
    }

    protected void initObservers() {
        viewModel.getCommunitySearchLiveData().observe(getViewLifecycleOwner(), this::onResultChanged);
        // The same live data feeds both the list and LoadHandling, which is given the icon and
        // text to use for its empty style.
        LoadHandling.forFragment(this, viewModel.getCommunitySearchLiveData())
                .setEmptyStyle(R.drawable.search_black, getString(R.string.no_search_results));
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        // The toolbar may be missing from the inflated layout; in that case the title step is
        // skipped.
        if (toolbar != null) {
            toolbar.register(this)
                    .setTitle(
                            getString(R.string.search_title).replace("%query%", getArguments().getString("query"))
                    )
                    .hideSearchIcon();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelFactory.withArguments hands this fragment's arguments to the view model, which
        // uses them to pick its live data.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments()))
                .get(CommunitySearchViewModel.class);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    protected void onResultChanged(CommunityResult result) {
        // Sections are added in a fixed order of users, topics and hashtags, each with a header
        // only when its list is non-empty. An empty result therefore submits an empty list.
        List<Object> newList = new ArrayList<>();
        CommunitySearchResult searchResult = result.getSearchResult();
        if (!searchResult.getUserList().isEmpty()) {
            newList.add(new SectionHeader(getTypeName("user")));
            newList.addAll(searchResult.getUserList());
        }
        if (!searchResult.getTopicList().isEmpty()) {
            newList.add(new SectionHeader(getTypeName("topic")));
            newList.addAll(searchResult.getTopicList());
        }
        if (!searchResult.getHashtagList().isEmpty()) {
            newList.add(new SectionHeader(getTypeName("hashtag")));
            // Hashtag matches are shown as the messages taken from the matched topics, with ads
            // placed among them unless the user has the ad-free option.
            List<Message> messageList = MessageFilter.get().getAllMessages(searchResult.getHashtagList());
            boolean isAdFree = AdSettingsManager.with(getContext()).isIRAdFree();
            newList.addAll(
                    MessageListBuilder.with(messageList)
                            .showAds(!isAdFree)
                            .build()
            );
        }
        // Each result replaces the whole list; the adapter was set up with autoScrollToTop.
        recyclerView.getAdapter().submitList(newList);
    }

    @Override
    public void onTopicClick(Topic topic) {
        SearchTracker.get().track(topic);
        Navigator.get().openTopic(getTabFragmentManager(), topic);
    }

    @Override
    public void onUserClick(User user) {
        SearchTracker.get().track(user);
        Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initObservers();
        initToolbar();
        initList();
    }
}
