/*
 * Shows one survey list as a recycler view whose first row is a create-survey link. newInstance
 * stores "name" and an optional "topic" in the arguments, onCreate builds the view model from
 * them, and onViewCreated wires observers, then the survey manager, then the views. Each change of
 * the list data rebuilds the whole adapter list. Votes go to SurveyManager, while long clicks and
 * bus MessageOptionsEvents open a popup that pauses auto-scrolling until it closes. The fragment
 * is on the main bus only between onResume and onPause.
 */
package de.jalnora.boersennews.discussion.survey.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.OnMessageLongClickListener;
import de.jalnora.boersennews.discussion.message.list.MessageListAdapter;
import de.jalnora.boersennews.discussion.message.list.MessageViewConfiguration;
import de.jalnora.boersennews.discussion.message.overview.MessageOptionsEvent;
import de.jalnora.boersennews.discussion.message.popup.PopupMenuHelper;
import de.jalnora.boersennews.discussion.survey.OnQuestionClickListener;
import de.jalnora.boersennews.discussion.survey.SurveyManager;
import de.jalnora.boersennews.discussion.survey.Votable;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SurveyListFragment extends SerenityFragment implements Votable,
        OnQuestionClickListener, OnMessageLongClickListener, PopupMenuHelper.Listener, TrackableScreen {
    public static final String TAG = "SURVEY_LIST";

    /**
     * Topic-bound list: the name is forced to TOPIC_SURVEYS, and the wrapped topic also makes the
     * view model load that topic's surveys.
     */
    public static SurveyListFragment newInstance(Topic topic) {
        Bundle data = new Bundle();
        data.putSerializable("name", SurveyList.Name.TOPIC_SURVEYS);
        data.putParcelable("topic", Parcels.wrap(topic));

        SurveyListFragment fragment = new SurveyListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * No topic is stored, so getTopic returns null for these fragments and the create link, popup
     * rights and question clicks take their no-topic branches.
     */
    public static SurveyListFragment newInstance(SurveyList.Name name) {
        Bundle data = new Bundle();
        data.putSerializable("name", name);

        SurveyListFragment fragment = new SurveyListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    SurveyManager surveyManager;
    SurveyListViewModel viewModel;
    RecyclerView recyclerView;
    Message selectedMessage;

    /**
     * The list is raw because it mixes Link rows and Message rows; surveyList must be non-null
     * since isEmpty is called on it.
     */
    protected void addSurveyList(List list, List<Message> surveyList) {
        if (!surveyList.isEmpty()) {
            list.addAll(surveyList);
        }
    }

    /**
     * The factory hands the fragment arguments to SurveyListViewModel.createWithArguments, so the
     * arguments set in newInstance decide which list is loaded.
     */
    protected void createViewModel() {
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(SurveyListViewModel.class);
    }

    protected Pageable getPageable() {
        return viewModel.getSurveyListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        Topic topic = getTopic();
        // With a topic titled "Gold" the screen name becomes "Themen-Info Umfragenliste Gold";
        // without a topic the latest-surveys title is used, and a null title adds no suffix.
        String title = topic != null ? topic.getTitle() : getString(R.string.latest_surveys_list);
        String screenName = "Themen-Info Umfragenliste" + (title != null ? " " + title : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    public Topic getTopic() {
        return Parcels.unwrap(getArguments().getParcelable("topic"));
    }

    protected void initManagers() {
        surveyManager = new SurveyManager();
        LoadHandling.withDialog(this, surveyManager.getLoader());
    }

    /**
     * Observing before initViews works because LiveData delivers values only once the view
     * lifecycle is started, by which time initViews has set recyclerView.
     */
    protected void initObservers() {
        viewModel.getSurveyListLiveData().observe(getViewLifecycleOwner(), this::onSurveyListChanged);
        LoadHandling.forFragment(this, viewModel.getSurveyListLiveData())
                .setEmptyStyle(R.drawable.survey_black, getString(R.string.topic_survey_list_empty));
    }

    /**
     * getView is non-null here because this runs from onViewCreated.
     */
    protected void initViews() {
        recyclerView = getView().findViewById(R.id.recycler_list);

        MessageListAdapter adapter = new MessageListAdapter(this,
                MessageViewConfiguration.createForOwnComment(),
                MessageViewConfiguration.createForOtherUserComment());

        // infinityScroll drives paging through the SurveyListLiveData returned by getPageable.
        recyclerView
                .with(adapter)
                .infinityScroll(getPageable())
                .autoScrollToTop();

        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(bottomSpace);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return Layout
                .forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onMessageChanged(Message message) {
        recyclerView.getAdapter().notifyItemChanged(message);
    }

    /**
     * selectedMessage must be set before openPopup, which reads it.
     */
    @Override
    public void onMessageLongClick(View anchor, Message message) {
        selectedMessage = message;
        openPopup(anchor);
    }

    @Subscribe
    public void onMessageOptionsEvent(MessageOptionsEvent event) {
        selectedMessage = event.getMessage();
        // The view holder is null when the message is not bound on screen; then no popup opens,
        // though selectedMessage is still replaced.
        androidx.recyclerview.widget.RecyclerView.ViewHolder vh = recyclerView.getViewHolder(selectedMessage);
        if (vh != null) {
            openPopup(vh.itemView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onPopupClosed() {
        resumeAutoScroller();
    }

    @Override
    public void onPopupOpened() {
        pauseAutoScroller();
    }

    /**
     * Inside a topic list the user is already in that topic, so only the no-topic list navigates
     * to the survey's topic.
     */
    @Override
    public void onQuestionClick(Message survey) {
        if (getTopic() == null) {
            Navigator.get().openTopic(getTabFragmentManager(), survey.getTopicId(), survey.getTitle(), survey.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventSystem.getMainBus().register(this);
    }

    protected void onSurveyListChanged(List<Message> surveys) {
        updateList();
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        initObservers();
        initManagers();
        initViews();
    }

    /**
     * The Success callback is passed through unchanged, so the caller learns the vote outcome from
     * SurveyManager.
     */
    @Override
    public void onVote(int questionId, int optionId, Success success) {
        surveyManager.vote(questionId, optionId, success);
    }

    protected void openPopup(View anchor) {
        Topic topic = getTopic();
        // Deleting is offered to a logged-in global moderator, or to a user whose role in this
        // list's topic is ADMIN.
        boolean checkDeletable = UserLiveData.getInstance().isGlobalModeratorLoggedIn()
                || (topic != null && Topic.UserRole.ADMIN == topic.getUserRole());
        PopupMenuHelper.with(this).openPopup(anchor, selectedMessage, checkDeletable, false, this);
    }

    /**
     * Disabled while the popup is open so autoScrollToTop from initViews does not move the list
     * under it; onPopupClosed turns it back on.
     */
    protected void pauseAutoScroller() {
        recyclerView.getAdapter().getAutoScroller().setEnabled(false);
    }

    protected void resumeAutoScroller() {
        recyclerView.getAdapter().getAutoScroller().setEnabled(true);
    }

    /**
     * The list is rebuilt from scratch each time: the create-survey link, pointing at the topic
     * when there is one, then every loaded survey.
     */
    protected void updateList() {
        List list = new ArrayList();
        Topic topic = getTopic();
        if (topic != null) {
            list.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_survey_link_text),
                    true, false, v -> Navigator.get().openCreateSurvey(getTabFragmentManager(), topic.getId())));
        }
        else {
            list.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_survey_link_text),
                    true, false, v -> Navigator.get().openCreateSurvey(getTabFragmentManager())));
        }

        addSurveyList(list, viewModel.getSurveyListLiveData().getValue());
        recyclerView.getAdapter().submitList(list);
    }
}
