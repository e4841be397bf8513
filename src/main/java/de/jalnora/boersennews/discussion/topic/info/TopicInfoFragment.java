package de.jalnora.boersennews.discussion.topic.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SwitchSetting;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicManager;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.home.timeline.TimelineLiveData;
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

import org.parceler.Parcels;

/**
 * This fragment shows a list with topic info.
 */
public class TopicInfoFragment extends SerenityFragment implements TrackableScreen {

    /**
     * Tag string under which callers can register or look up this fragment.
     */
    public static final String TAG = "TOPIC_INFO";

    protected RecyclerView recyclerView;

    protected TopicManager topicManager;

    /**
     * Connects this fragment with an argument containing a topic object.
     *
     * @param topic to init with
     * @return new instance of this fragment
     */
    public static TopicInfoFragment newInstance(Topic topic) {
        Bundle args = new Bundle();
        // The topic travels as a Parcels wrapper under the key "topic"; getTopic unwraps the same
        // key, so both must change together.
        args.putParcelable("topic", Parcels.wrap(topic));
        TopicInfoFragment fragment = new TopicInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add link to delete topic to list.
     *
     * @param items current list
     */
    protected void addLinkToDeleteTopic(List items) {
        // The Link's constructor takes an icon, a title, two flags and a click handler; the
        // handler only opens a confirmation, so nothing is deleted on the first tap.
        Link deleteTopicLink =
                new Link(R.drawable.delete_discussion_black, getString(R.string.delete_topic), true, false,
                        view -> onDeleteTopicClick());
        deleteTopicLink.setIsDeleteLink(true);

        // A Space item separates the destructive link from the items above it.
        items.add(new Space());
        items.add(deleteTopicLink);
    }

    /**
     * Add link to leave topic to list. Is only visible, when current user is guest.
     *
     * @param items current list
     */
    protected void addLinkToLeaveTopic(List items) {
        Topic topic = getTopic();
        // The leave link is offered only when the topic is private and the user's role is guest;
        // all other combinations add nothing to the list.
        boolean isPrivateTopic = topic.getAccessType() == Topic.AccessType.PRIVATE;
        boolean isOwnUserGuest = topic.getUserRole() == Topic.UserRole.GUEST;
        if (isPrivateTopic && isOwnUserGuest) {
            Link leaveTopicLink =
                    new Link(R.drawable.leave_discussion_black, getString(R.string.leave_topic), true, false,
                            view -> onLeaveTopicClick());
            leaveTopicLink.setIsDeleteLink(true);

            items.add(new Space());
            items.add(leaveTopicLink);
        }
    }

    /**
     * Adds two switches to list to let the user enable or disable notifications.
     *
     * @param items current list
     */
    protected void addNotificationSwitches(List items) {
        // show switch to toggle if notifications are received if someone replies
        SwitchSetting notificationSwitch =
                new SwitchSetting(getString(R.string.notify_on_replies),
                        getTopic().getCurrentUser().isReplyNotificationEnabled());
        // The switch shows the stored state; the stored flag is updated only in the success
        // callback of the request.
        notificationSwitch.setListener((compoundButton, b) -> onReplyNotificationSwitchChanged(b));
        items.add(notificationSwitch);

        // show switch to toggle if notifications are received if someone refers
        SwitchSetting referralNotificationSwitch =
                new SwitchSetting(getString(R.string.notify_on_referral),
                        getTopic().getCurrentUser().isReferralNotificationEnabled());
        referralNotificationSwitch.setListener((compoundButton, b) -> onReferralNotificationSwitchChanged(b));
        items.add(referralNotificationSwitch);
    }

    /**
     * Adds switch to enable comments in timeline for this topic.
     *
     * @param items current list
     */
    protected void addTimelineSwitch(List items) {
        // The initial state comes from the topic; a successful change updates the topic and tells
        // the timeline to refresh.
        SwitchSetting timelineSwitch =
                new SwitchSetting(getString(R.string.enable_comments_in_timeline), getTopic().isTimelineEnabled());
        timelineSwitch.setListener((compoundButton, b) -> onTimelineSwitchChanged(b));

        items.add(timelineSwitch);
    }

    /**
     * Adds area to show the exposition of the topic. Contains additional info and an action to switch the topic access
     * type.
     *
     * @param items current list
     */
    protected void addTopicAccessTypeInfo(List items) {
        Topic topic = getTopic();
        Topic.AccessType oldType = topic.getAccessType();
        // Every type other than PUBLIC offers "make public"; only PUBLIC offers "make read only".
        // For example, READ_ONLY switches to PUBLIC and PUBLIC switches to READ_ONLY.
        Topic.AccessType switchType =
                oldType == Topic.AccessType.PUBLIC ? Topic.AccessType.READ_ONLY : Topic.AccessType.PUBLIC;
        String linkTitle = getString(
                switchType == Topic.AccessType.PUBLIC ? R.string.access_type_make_public
                        : R.string.access_type_make_read_only);
        // The title is captured here and reused as the confirmation dialog title, so the link and
        // the dialog show the same wording.
        Link link = new Link(R.drawable.swap_black, linkTitle, true, false, v -> onSwitchAccessTypeClick(linkTitle
                , switchType));
        link.setIsDeleteLink(false);

        items.add(new SectionHeader(getString(R.string.topic_access_type)));
        items.add(new ListText(topic.getAccessType().getLongTitle(getContext())));
        items.add(new ListText(topic.getAccessType().getDescription(getContext()), true));
        // Private topics show their type and description but get no switch link.
        if (topic.getAccessType() != Topic.AccessType.PRIVATE) {
            items.add(link);
        }

        // The access-request switch appears only for non-public topics and only for a topic
        // moderator; a global moderator without topic rights does not see it.
        if (topic.getAccessType() != Topic.AccessType.PUBLIC && topic.isTopicModeratorLoggedIn()) {
            // show switch to toggle if notifications are received on access requests
            SwitchSetting requestSwitch = new SwitchSetting(getString(R.string.notify_on_requests),
                    topic.getCurrentUser().isAccessRequestNotificationEnabled());
            requestSwitch.setListener((compoundButton, b) -> onAccessRequestNotificationSwitchChanged(b));
            items.add(requestSwitch);
        }
    }

    /**
     * Adds area to show general information about the topic.
     *
     * @param items current list
     */
    protected void addTopicInfo(List items) {
        Topic topic = getTopic();
        items.add((new SectionHeader(getString(R.string.topic_title_teaser))));
        items.add(new ListText(topic.getTitle()));
        if (topic.hasTeaser()) {
            ListText teasertext = new ListText(topic.getTeaser());
            teasertext.setIsLightText(true);
            items.add(teasertext);
        }
    }

    /**
     * API request to delete topic.
     */
    protected void deleteTopic() {
        // A separate manager with its own loading dialog is used per request, instead of the
        // shared topicManager.
        TopicManager manager = new TopicManager();
        LoadHandling.withDialog(this, manager.getLoader());
        manager.deleteTopic(getTopic(), this::onTopicDeleted);
    }

    /**
     * Manages filtering the current user list for topics.
     *
     * @param list       to filter
     * @param permission current permission that has no user permission selected
     * @param role       current role that has no user role selected
     * @return filtered list
     */
    protected List<TopicUser> filterUserList(List<TopicUser> list, Topic.Permission permission, TopicUser.Role role) {
        // A null permission or a null role means "no filter" for that attribute; with both null,
        // every user is copied into the new list. An empty input gives an empty list.
        List<TopicUser> filteredList = new ArrayList<>();
        for (TopicUser user : list) {
            // add user to filtered list when filter permission and role can be applied and user has set filter
            // permission or role or filter is empty
            if ((user.getWritePermission() == permission || permission == null)
                    && (user.getRole() == role || role == null)) {
                filteredList.add(user);
            }
        }
        return filteredList;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String topicTitle = getTopic().getTitle();
        // A null title gives just "Themen-Info"; otherwise the title is appended after a space.
        String topicInfoScreenName = "Themen-Info" + ((topicTitle != null) ? " " + topicTitle : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, topicInfoScreenName);
    }

    /**
     * Unpacks topic information form parcelable.
     *
     * @return topic
     */
    protected Topic getTopic() {
        // Unwraps again on every call, so changes made to the returned topic may not survive the
        // next call. Throws if the fragment was created without arguments.
        return Parcels.unwrap(getArguments().getParcelable("topic"));
    }

    /**
     * Checks permission by the role of the user.
     *
     * @return true if current user has moderation rights for current topic
     */
    protected boolean hasModerationRights() {
        // Either global moderation or moderation of this topic is enough.
        return isGlobalModeratorLoggedIn() || getTopic().isTopicModeratorLoggedIn();
    }

    /**
     * Setup data manager.
     */
    protected void initManagers() {
        // This shared manager serves the reply, referral and timeline switches; its loading state
        // is shown as a dialog.
        topicManager = new TopicManager();
        LoadHandling.withDialog(this, topicManager.getLoader());
    }

    protected void initObservers() {
        // Bound to the view lifecycle, so observation stops when the view is destroyed.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    /**
     * Setup RecyclerView with adapter.
     */
    protected void initViews() {
        // Moderation rights and user IDs are handed to the adapter once, when the view is built;
        // later changes do not reach view holders that already exist.
        TopicInfoListAdapter adapter = new TopicInfoListAdapter(this);
        adapter.setHasModerationRights(hasModerationRights());
        adapter.setOwnUserId(UserLiveData.getInstance().getLoggedInUserId());
        adapter.setCreatorUserId(getTopic().getCreator().getId());

        // Requires the view from onCreateView, so this runs only from onViewCreated.
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(adapter).autoScrollToTop();

        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(padding);
    }

    /**
     * Checks if current user has global moderation rights.
     *
     * @return true if current user has global moderation rights
     */
    protected boolean isGlobalModeratorLoggedIn() {
        return UserLiveData.getInstance().isGlobalModeratorLoggedIn();
    }

    /**
     * Checks if logged-in user was the creator of a topic.
     *
     * @return true if logged-in user was the creator of a topic
     */
    protected boolean isTopicCreatorLoggedIn() {
        return UserLiveData.getInstance().isLoggedInUser(getTopic().getCreator().getId());
    }

    /**
     * API request to remove current user from private topic.
     */
    protected void leavePrivateTopic() {
        TopicManager manager = new TopicManager();
        LoadHandling.withDialog(this, manager.getLoader());
        manager.leavePrivateTopic(getTopic(), this::onTopicLeft);
    }

    /**
     * Event handler that is called when user changes the state of the access notification switch.
     *
     * @param isChecked if switch is checked
     */
    protected void onAccessRequestNotificationSwitchChanged(boolean isChecked) {
        TopicManager manager = new TopicManager();
        LoadHandling.withDialog(this, manager.getLoader());
        // The local flag is set only after the request succeeds, so a failed request leaves the
        // stored state unchanged.
        manager.setAccessRequestNotificationEnabled(getTopic(), isChecked,
                () -> getTopic().getCurrentUser().setAccessRequestNotificationEnabled(isChecked));
    }

    /**
     * Event handler that is called when API response of access type switch was success.
     *
     * @param accessType current access type
     */
    protected void onAccessTypeSwitched(Topic.AccessType accessType) {
        // Updates the topic before rebuilding the list so the new type, link and switches show up.
        getTopic().setAccessType(accessType);
        updateList();
        Toast.success(getContext(), R.string.access_type_switched);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the shared recycler_list layout, which provides the view with the id
        // recycler_list.
        return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
    }

    /**
     * Callback if user wants to delete the topic.
     */
    protected void onDeleteTopicClick() {
        ConfirmDialog.show(getContext(), R.string.delete_topic, R.string.confirm_delete_topic, this::deleteTopic);
    }

    /**
     * Callback if user wants to leave the topic.
     */
    protected void onLeaveTopicClick() {
        ConfirmDialog.show(getContext(), R.string.leave_topic, R.string.confirm_leave_topic, this::leavePrivateTopic);
    }

    /**
     * Event handler that is called when user changes the state of the switch.
     *
     * @param isChecked if switch is checked
     */
    protected void onReferralNotificationSwitchChanged(boolean isChecked) {
        // Uses the shared topicManager, which is set up in initManagers; calling this before
        // onViewCreated would fail.
        topicManager.setReferralNotificationEnabled(getTopic(), isChecked,
                () -> getTopic().getCurrentUser().setReferralNotificationEnabled(isChecked));
    }

    /**
     * Event handler that is called when user changes the state of the switch.
     *
     * @param isChecked if switch is checked
     */
    protected void onReplyNotificationSwitchChanged(boolean isChecked) {
        topicManager.setReplyNotificationEnabled(getTopic(), isChecked,
                () -> getTopic().getCurrentUser().setReplyNotificationEnabled(isChecked));
    }

    /**
     * Event handler when moderator clicked on action link to switch topic access type.
     *
     * @param title      to show in confirm dialog
     * @param accessType to switch to
     */
    protected void onSwitchAccessTypeClick(String title, Topic.AccessType accessType) {
        int description = accessType == Topic.AccessType.PUBLIC ? R.string.confirm_access_type_public
                : R.string.confirm_access_type_read_only;
        // The switch runs only after the user confirms.
        ConfirmDialog.show(getContext(), title, getString(description),
                () -> switchAccessType(accessType));
    }

    /**
     * Event handler that is called when user changes the state of the timeline switch.
     *
     * @param isChecked if switch is checked
     */
    protected void onTimelineSwitchChanged(boolean isChecked) {
        topicManager.setTimelineEnabled(getTopic(), isChecked, () -> {
            getTopic().setTimelineEnabled(isChecked);
            TimelineLiveData.getInstance().needsUpdate();
        });
    }

    /**
     * Event handler that is called when API response of delete topic request
     * was success. Is called by other event handlers.
     */
    protected void onTopicDeleted() {
        Toast.success(getContext(), R.string.delete_topic_success);
        // Pops the whole back stack, not just this screen, because the deleted topic's screens
        // below it would now be stale.
        getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Event handler that is called when API response of leave private topic request
     * was success. Is called by other event handlers.
     */
    protected void onTopicLeft() {
        Toast.success(getContext(), R.string.leave_topic_success);
        // Same as after deleting: once the user has left, the topic screens underneath are popped
        // too.
        getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: managers and observers first; initViews must run before updateList
        // because updateList submits to the recyclerView's adapter.
        initManagers();
        initObservers();
        initViews();
        updateList();
    }

    /**
     * Calls API for switching access type.
     *
     * @param accessType to switch to
     */
    protected void switchAccessType(Topic.AccessType accessType) {
        TopicManager manager = new TopicManager();
        LoadHandling.withDialog(this, manager.getLoader());
        manager.switchAccessType(getTopic(), accessType,
                () -> onAccessTypeSwitched(accessType));
    }

    /**
     * Generates the list of objects to show in the UI.
     * <p>
     * This method should be called after changes are made to the underlying data.
     */
    protected void updateList() {
        // The list is rebuilt from the topic on every call and submitted as a whole; the adapter's
        // diff works out which rows changed.
        List items = new ArrayList();
        Topic topic = getTopic();
        boolean hasModerationRights = hasModerationRights();
        // Only a global moderator or the topic creator may delete; topic moderators cannot.
        boolean isDeletable = isGlobalModeratorLoggedIn() || isTopicCreatorLoggedIn();

        addTopicInfo(items);
        addLinkToLeaveTopic(items);
        addTimelineSwitch(items);
        addNotificationSwitches(items);
        if (hasModerationRights) {
            addTopicAccessTypeInfo(items);
        }
        // The feature flag, the delete rights and the main-topic check must all pass; the main
        // topic never gets a delete link.
        if (FeatureManager.isTopicDeleteLinkAvailable && isDeletable && !topic.isMainTopic()) {
            addLinkToDeleteTopic(items);
        }

        recyclerView.getAdapter().submitList(items);
    }

    /**
     * Event handler when the user object under this fragment has changed.
     * There may be no user logged in (user is null)
     *
     * @param user the current user (may be null)
     */
    protected void onUserChanged(User user) {
        // nothing to do in general
    }
}
