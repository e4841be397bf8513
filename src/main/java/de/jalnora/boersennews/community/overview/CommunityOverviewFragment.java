/*
 * Shows the community overview as one recycler list, rebuilt whenever the view model's overview
 * data or the ad settings change. onCreate gets the view model. onViewCreated then creates the
 * managers, attaches the observers and sets up the list, in that order. updateView assembles a
 * flat list of links, section headers, items, more links, ad spaces and banners, then submits it
 * to the adapter. Headers and more links open each section's full list through openList, and a
 * topic returned to onActivityResult is swapped into the overview data.
 */
package de.jalnora.boersennews.community.overview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.discussion.message.json.MessageFilter;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class CommunityOverviewFragment extends SerenityFragment implements HasActionManager, TrackableScreen {

    /**
     * Created in initManagers and returned as this screen's ActionManager, so it is null until
     * onViewCreated has run.
     */
    CommentActionManager commentActionManager;
    /**
     * Used by updateView for spaces and banners, so initManagers sets it before initObservers
     * attaches the observers that call updateView.
     */
    AdBannerManager adBannerManager;

    RecyclerView recyclerView;
    CommunityOverviewViewModel viewModel;

    /**
     * Adds a section only for a non-empty list: a header and a trailing more link that both open
     * the full list, and an info icon. The icon shows the blog teaser dialog, whose confirm button
     * opens the user's own blog list.
     */
    protected void addLatestBlogList(List items, List<Blog> blogList, BlogList.Name name) {
        if (blogList != null && !blogList.isEmpty()) {
            String title = name.getTitle(getContext());

            SectionHeader header = new SectionHeader(
                title,
                v -> openList(name)
            );
            header.setPrimaryIcon(R.drawable.info_black, v ->
                OkDialog.show(
                    getContext(),
                    R.string.blogs_teaser_title,
                    R.string.blogs_teaser_message,
                    R.string.open_own_blogs,
                    this::onBlogTeaserDialogConfirm
                ));
            items.add(header);

            items.addAll(blogList);
            items.add(new MoreLink(title, v -> openList(name)));
        }
    }

    protected void addLatestTopicList(List items, List<Topic> topicList) {
        // Gets the messages from the latest topics through MessageFilter, passing 3. The section
        // is skipped when the result is null or empty.
        List<Message> messages = MessageFilter.get().getMessages(topicList, 3);

        if (messages != null && !messages.isEmpty()) {
            String title = getString(R.string.latest_comments);

            items.add(new SectionHeader(title, v -> openList(TopicList.Name.LATEST_COMMENTS)));
            items.addAll(messages);
            items.add(new MoreLink(title, v -> openList(TopicList.Name.LATEST_COMMENTS)));
        }
    }

    protected void addTopicList(List items, List<Topic> topicList, TopicList.Name name) {
        if (topicList != null && !topicList.isEmpty()) {
            String title = name.getTitle(getContext());

            items.add(new SectionHeader(title, v -> openList(name)));

            // The remote ad is inserted before addAll, so in the market section it sits between
            // the header and the topics.
            if (name == TopicList.Name.MARKET_TOPICS) {
                RemoteAdInserter.with(getContext()).insertAd(items, RemoteAd.Location.COMMUNITY);
            }

            items.addAll(topicList);
            items.add(new MoreLink(title, v -> openList(name)));
        }
    }

    protected void addUserList(List items, List<User> userList, UserList.Name name) {
        if (userList != null && !userList.isEmpty()) {
            // Sets the list name as context on the users before they become rows.
            UserList.setContext(userList, name);

            String title = name.getTitle(getContext());

            items.add(new SectionHeader(title, v -> openList(name)));
            items.addAll(userList);
            items.add(new MoreLink(title, v -> openList(name)));
        }
    }

    @Override
    public ActionManager getActionManager() {
        return commentActionManager;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(
            AgofConfig.Category.PANEL,
            AgofConfig.Creator.USER,
            "Community Tab"
        );
    }

    protected void initManagers() {
        commentActionManager = new CommentActionManager();
        // LoadHandling shows a dialog for this loader while the action manager loads.
        LoadHandling.withDialog(this, commentActionManager.getLoader());

        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        viewModel.getCommunityOverviewLiveData().observe(getViewLifecycleOwner(), this::updateView);

        // LoadHandling watches the same LiveData that drives updateView, so load states are
        // handled for this fragment too.
        LoadHandling.forFragment(this, viewModel.getCommunityOverviewLiveData());

        // Banners are inserted only when the list is built, so an ad settings change rebuilds it
        // from the current value. updateView ignores a null value.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getCommunityOverviewLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);

        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);

        recyclerView.setPaddingBottom(space);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The view model is set only in onCreate, so a result that arrives while it is unset is
        // ignored.
        if (viewModel != null) {
            // Casts the returned result to a Topic and swaps it into the overview data, then flags
            // the data as needing an update.
            viewModel.getCommunityOverviewLiveData().replaceTopic((Topic) ResultNotifier.getResult(data));
            viewModel.getCommunityOverviewLiveData().needsUpdate();
        }
    }

    protected void onBlogTeaserDialogConfirm(DialogInterface dialog, int which) {
        Navigator.get().openOwnBlogList(getContext(), getTabFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the view model and its loaded data outlive configuration
        // changes of this fragment.
        viewModel = ViewModelProviders.of(this).get(CommunityOverviewViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resource(R.layout.recycler_list)
            .handlerLayouts()
            .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Managers come first because the observers' callbacks use adBannerManager.
        // initRecyclerList also needs getView(), which is available here.
        initManagers();
        initObservers();
        initRecyclerList();
    }

    /**
     * LATEST_COMMENTS opens the comment list and every other topic list name opens the topic list.
     * Blog and user names open their own lists, and any other object does nothing.
     */
    public void openList(Object listName) {
        if (listName instanceof TopicList.Name) {
            if (listName == TopicList.Name.LATEST_COMMENTS) {
                Navigator.get().openCommentList(getTabFragmentManager(), (TopicList.Name) listName);
            } else {
                Navigator.get().openTopicList(getTabFragmentManager(), (TopicList.Name) listName);
            }
        } else if (listName instanceof BlogList.Name) {
            Navigator.get().openBlogList(getTabFragmentManager(), (BlogList.Name) listName);
        } else if (listName instanceof UserList.Name) {
            Navigator.get().openUserList(getTabFragmentManager(), (UserList.Name) listName);
        }
    }

    protected void updateView(CommunityOverview overview) {
        if (overview != null) {
            // A raw list, because it mixes links, headers, topics, messages, blogs, users, more
            // links and ad rows.
            List list = new ArrayList<>();

            // The create-topic link also passes this fragment to Navigator, while the survey link
            // passes only the tab fragment manager.
            list.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_topic_link_text), true, false, v -> Navigator.get().openCreateTopic(getTabFragmentManager(), this)));
            list.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_survey_link_text), true, false, v -> Navigator.get().openCreateSurvey(getTabFragmentManager())));

            addLatestTopicList(list, overview.getLatestTopicList());
            // Each banner is wrapped in spaces before and after. Both banners use the same ad
            // string resource, with the numbers 1 and 2.
            adBannerManager.insertSpace(list);
            adBannerManager.insertBanner(list, R.string.ad_banner_community, 1);
            adBannerManager.insertSpace(list);
            // Sections appear in this fixed order. Each add method skips an empty list, so a
            // missing section leaves no header or more link.
            addTopicList(list, overview.getMyTopicList(), TopicList.Name.USER_TOPICS);
            addLatestBlogList(list, overview.getLatestBlogList(), BlogList.Name.LATEST_BLOGS);
            addTopicList(list, overview.getMarketTopicList(), TopicList.Name.MARKET_TOPICS);
            addTopicList(list, overview.getMostActiveTopicList(), TopicList.Name.MOST_ACTIVE_TOPICS);
            addTopicList(list, overview.getMostActiveTopicList(), TopicList.Name.MOST_ACTIVE_TOPICS_24H);
            addTopicList(list, overview.getNewTopicList(), TopicList.Name.NEW_TOPICS);
            adBannerManager.insertSpace(list);
            adBannerManager.insertBanner(list, R.string.ad_banner_community, 2);
            adBannerManager.insertSpace(list);
            addUserList(list, overview.getMostFollowersList(), UserList.Name.MOST_FOLLOWERS);

            // The whole list is rebuilt and submitted each time. If every section is empty, only
            // the two links and whatever the ad manager added remain.
            recyclerView.getAdapter().submitList(list);
        }
    }
}
