/*
 * Builds the topic info screen as one flat item list: title and teaser, a leave link, notification
 * switches, admins, moderator-only sections for access type, applicants and blocked users, granted
 * guests and a delete link. The topic arrives in the fragment arguments as a parcel, and the
 * topic's users come from TopicInfoViewModel's live data. updateList rebuilds the whole list and
 * submits it to the adapter, both when the user list changes and after an access type switch.
 * Server actions go through TopicManager with a loading dialog, and their callbacks update local
 * objects, show a toast or pop the back stack.
 */
package de.jalnora.boersennews.discussion.topic.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.model.loader.Loader;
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
import java.util.EnumSet;
import java.util.List;

import org.parceler.Parcels;

public class TopicInfoListFragment extends SerenityFragment implements TrackableScreen {

  /**
   * Stores the topic under the key "topic", the same key read back by getTopic and by
   * TopicInfoViewModel.createWithArguments.
   */
  public static TopicInfoListFragment newInstance(Topic topic) {
    Bundle arguments = new Bundle();
    arguments.putParcelable("topic", Parcels.wrap(topic));

    TopicInfoListFragment topicInfoListFragment = new TopicInfoListFragment();
    topicInfoListFragment.setArguments(arguments);

    return topicInfoListFragment;
  }


  protected void addAdminList(List items, List<TopicUser> topicUserList) {
    // A null permission acts as a wildcard, so every user with the ADMIN role is listed whatever
    // their write permission; the section is skipped entirely when there are none.
    List<TopicUser> faildLoginUserList = filterUserList(topicUserList, null, TopicUser.Role.ADMIN);

    if (faildLoginUserList.isEmpty()) {
      return;
    }

    SectionHeader sectionHeader = new SectionHeader(getString(R.string.topic_admin_list));
    items.add(sectionHeader);
    items.addAll(faildLoginUserList);
  }

  protected void addApplicantList(List items, List<TopicUser> topicUserList) {
    // Applicants are users whose write permission is REQUESTED, with any role.
    List<TopicUser> faildLoginUserList = filterUserList(topicUserList, Topic.Permission.REQUESTED, null);

    if (faildLoginUserList.isEmpty()) {
      return;
    }

    SectionHeader sectionHeader = new SectionHeader(getString(R.string.topic_applicants));
    items.add(sectionHeader);
    items.addAll(faildLoginUserList);
  }

  protected void addBlockedUserList(List items, List<TopicUser> topicUserList) {
    List<TopicUser> blockedUserList = filterUserList(topicUserList, Topic.Permission.BLOCKED, null);

    if (blockedUserList.isEmpty()) {
      return;
    }

    SectionHeader sectionHeader = new SectionHeader(getString(R.string.blocked_topic_users));
    items.add(sectionHeader);
    items.addAll(blockedUserList);
  }

  protected void addLinkToDeleteTopic(List items) {
    // The Space is added before the link so a gap separates it from the preceding section.
    Link deleteTopicLink = new Link(R.drawable.delete_discussion_black, getString(R.string.delete_topic), true, false, linkView -> onDeleteTopicClick());
    deleteTopicLink.setIsDeleteLink(true);

    Space space = new Space();
    items.add(space);
    items.add(deleteTopicLink);
  }

  protected void addLinkToLeaveTopic(List items) {
    Topic topic = getTopic();

    // Only guests of a private topic get this link; for any other access type or role nothing is
    // added.
    if (topic.getAccessType() != Topic.AccessType.PRIVATE || topic.getUserRole() != Topic.UserRole.GUEST) {
      return;
    }

    Link deleteTopicLink = new Link(R.drawable.leave_discussion_black, getString(R.string.leave_topic), true, false, linkView -> onLeaveTopicClick());
    deleteTopicLink.setIsDeleteLink(true);

    Space space = new Space();
    items.add(space);
    items.add(deleteTopicLink);
  }

  protected void addNotificationSwitches(List items, List<TopicUser> topicUserList) {
    // Each switch needs its feature flag to be on and the logged-in user to be present in the
    // list. The current user is looked up separately for each switch.
    if (FeatureManager.isReplyToCommentsAvailable) {
      TopicUser topicUser = getCurrentTopicUser(topicUserList);

      if (topicUser != null) {
        SwitchSetting replyNotificationSwitch = new SwitchSetting(getString(R.string.notify_on_replies), topicUser.isReplyNotificationEnabled());
        // The listener sends the change to the server; the local TopicUser flag is set only in the
        // callback given to TopicManager.
        replyNotificationSwitch.setListener((buttonView, isChecked) -> onReplyNotificationSwitchChanged(topicUser, isChecked));
        items.add(replyNotificationSwitch);
      }
    }

    if (FeatureManager.isReferringUsersAvailable) {
      TopicUser topicUser = getCurrentTopicUser(topicUserList);

      if (topicUser != null) {
        SwitchSetting referralNotificationSwitch = new SwitchSetting(getString(R.string.notify_on_referral), topicUser.isReferralNotificationEnabled());
        referralNotificationSwitch.setListener((buttonView, isChecked) -> onReferralNotificationSwitchChanged(topicUser, isChecked));
        items.add(referralNotificationSwitch);
      }
    }
  }

  protected void addTopicAccessTypeInfo(List items, List<TopicUser> topicUserList) {
    Topic topic = getTopic();

    // Maps PUBLIC to READ_ONLY and every other type to PUBLIC. For example, a READ_ONLY topic
    // offers "make public", and the title and confirm target follow from that choice.
    Topic.AccessType oppositeAccessType = topic.getAccessType() == Topic.AccessType.PUBLIC ? Topic.AccessType.READ_ONLY : Topic.AccessType.PUBLIC;
    String accessTypeTitle = oppositeAccessType == Topic.AccessType.PUBLIC ? getString(R.string.access_type_make_public) : getString(R.string.access_type_make_read_only);

    Link switchAccessTypeLink = new Link(R.drawable.swap_black, accessTypeTitle, true, false, linkListItem -> onSwitchAccessTypeClick(accessTypeTitle, oppositeAccessType));
    switchAccessTypeLink.setIsDeleteLink(false);

    items.add(new SectionHeader(getString(R.string.topic_access_type)));
    items.add(new ListText(topic.getAccessType().getLongTitle(getContext())));
    items.add(new ListText(topic.getAccessType().getDescription(getContext()), true));

    // The switch link is built in every case, but it is only added for non-private topics, so
    // private topics show their type without a way to change it.
    if (topic.getAccessType() != Topic.AccessType.PRIVATE) {
      items.add(switchAccessTypeLink);
    }

    TopicUser topicUser = getCurrentTopicUser(topicUserList);

    // The access-request switch needs the user to be found in the list, a topic that is not public
    // and a logged-in topic moderator. A global moderator alone does not satisfy this check.
    if (topicUser != null && topic.getAccessType() != Topic.AccessType.PUBLIC && topic.isTopicModeratorLoggedIn()) {
      SwitchSetting referralNotificationSwitch = new SwitchSetting(getString(R.string.notify_on_requests), topicUser.isAccessRequestNotificationEnabled());
      referralNotificationSwitch.setListener((buttonView, isChecked) -> onAccessRequestNotificationSwitchChanged(topicUser, isChecked));
      items.add(referralNotificationSwitch);
    }
  }

  protected void addTopicInfo(List items) {
    Topic topic = getTopic();

    items.add(new SectionHeader(getString(R.string.topic_title_teaser)));

    ListText topicTitle = new ListText(topic.getTitle());
    items.add(topicTitle);

    if (topic.hasTeaser()) {
      ListText topicTeaser = new ListText(topic.getTeaser());
      topicTeaser.setIsLightText(true);
      items.add(topicTeaser);
    }
  }

  protected void addUserList(List items, List<TopicUser> topicUserList) {
    // Only users who hold GRANTED permission and also have the GUEST role appear here; admins are
    // listed in their own section.
    List<TopicUser> grantedUserList = filterUserList(topicUserList, Topic.Permission.GRANTED, TopicUser.Role.GUEST);

    if (grantedUserList.isEmpty()) {
      return;
    }

    SectionHeader sectionHeader = new SectionHeader(getString(R.string.topic_users));
    items.add(sectionHeader);
    items.addAll(grantedUserList);
  }

  protected void deleteTopic() {
    // Each action creates its own TopicManager, and its loader is bound to a loading dialog before
    // the request starts so the dialog tracks that request.
    final TopicManager topicManager = new TopicManager();
    LoadHandling.withDialog(this, topicManager.getLoader());
    topicManager.deleteTopic(getTopic(), this::onTopicDeleted);
  }

  /**
   * A null permission or role matches anything. With GRANTED and GUEST, a user must match both.
   * With null and ADMIN, only the role is checked. The result is a new list in input order.
   */
  protected List<TopicUser> filterUserList(List<TopicUser> inputList, Topic.Permission permission, TopicUser.Role role) {
    List<TopicUser> outputList = new ArrayList<>();

    for (TopicUser topicUser : inputList) {
      if ((topicUser.getWritePermission() != permission && permission != null) || (topicUser.getRole() != role && role != null)) {
        continue;
      }

      outputList.add(topicUser);
    }

    return outputList;
  }

  @Override
  public ScreenConfig getScreenConfig(Context context) {
    String topicTitle = getTopic().getTitle();
    // Builds "Themen-Info" followed by a space and the title, or just "Themen-Info" when the title
    // is null.
    String screenName = "Themen-Info" + ((topicTitle != null) ? " " + topicTitle : "");
    return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
  }

  /**
   * Linear search by the logged-in user's id. Returns the first match, or null when the list is
   * empty or the user is not in it.
   */
  protected TopicUser getCurrentTopicUser(List<TopicUser> topicUserList) {
    int ownUserId = UserLiveData.getInstance().getLoggedInUserId();

    if (!topicUserList.isEmpty()) {
      for (TopicUser topicUser : topicUserList) {
        if (topicUser.getId() == ownUserId) {
          return topicUser;
        }
      }
    }

    return null;
  }

  protected void initManagers() {
    // Fills the topicManager field that the reply and referral switch handlers use. The other
    // actions create their own manager.
    topicManager = new TopicManager();
    LoadHandling.withDialog(this, topicManager.getLoader());
  }

  protected void initObservers() {
    // Observes with the view lifecycle, so observation ends with the view, and each new user list
    // rebuilds the whole screen.
    topicInfoViewModel.getTopicInfoLiveData().observe(getViewLifecycleOwner(), this::onTopicUserListChanged);
    LoadHandling.forFragment(this, topicInfoViewModel.getTopicInfoLiveData()).setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_topic_users));
    UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
  }

  protected void initToolbar() {
    toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
    toolbar.register(this).setTitle(R.string.topic_info).hideSearchIcon().showShareIcon(getTopic());
  }

  protected void initViews() {
    TopicInfoListAdapter adapter = new TopicInfoListAdapter(this);
    adapter.setHasModerationRights(hasModerationRights());
    // The adapter gets moderation rights, own id and creator id once, when the view is created.
    // updateList does not refresh them.
    adapter.setOwnUserId(UserLiveData.getInstance().getLoggedInUserId());
    adapter.setCreatorUserId(getTopic().getCreator().getId());

    recyclerView = getView().findViewById(R.id.recycler_list);
    recyclerView.with(adapter).autoScrollToTop();

    int spaceHeight = getResources().getDimensionPixelSize(R.dimen.space);

    recyclerView.setPaddingTop(spaceHeight);
    recyclerView.setPaddingBottom(spaceHeight);
  }

  protected void leavePrivateTopic() {
    final TopicManager topicManager = new TopicManager();
    LoadHandling.withDialog(this, topicManager.getLoader());
    topicManager.leavePrivateTopic(getTopic(), this::onTopicLeft);
  }

  protected void onAccessRequestNotificationSwitchChanged(TopicUser topicUser, boolean isChecked) {
    TopicManager topicManager = new TopicManager();
    LoadHandling.withDialog(this, topicManager.getLoader());
    // The local TopicUser object that backs the switch is changed only in the callback passed to
    // TopicManager.
    topicManager.setAccessRequestNotificationEnabled(getTopic(), isChecked, () -> topicUser.setAccessRequestNotificationEnabled(isChecked));
  }

  protected void onAccessTypeSwitched(Topic.AccessType accessType) {
    // Changes the access type on the topic returned by getTopic, then rebuilds the list right
    // away. The forced reload then fetches the user list again from the network.
    getTopic().setAccessType(accessType);
    updateList();
    topicInfoViewModel.getTopicInfoLiveData().update(EnumSet.of(Loader.Flag.FORCE));
    Toast.success(getContext(), R.string.access_type_switched);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is created in onCreate so it already exists when onViewCreated registers
    // observers on its live data.
    createViewModel();
  }

  protected void onSwitchAccessTypeClick(String accessTypeTitle, Topic.AccessType newAccessType) {
    // The confirmation text is chosen by the target type: PUBLIC gets the public message, and any
    // other target gets the read-only one.
    int messageId = newAccessType == Topic.AccessType.PUBLIC ? R.string.confirm_access_type_public : R.string.confirm_access_type_read_only;
    ConfirmDialog.show(getContext(), accessTypeTitle, getString(messageId), () -> switchAccessType(newAccessType));
  }

  protected void onTopicDeleted() {
    Toast.success(getContext(), R.string.delete_topic_success);
    // Popping with a null name and INCLUSIVE clears the whole parent back stack instead of
    // returning to the topic screen.
    getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  protected void onTopicLeft() {
    Toast.success(getContext(), R.string.leave_topic_success);
    getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Managers come first because the switch handlers use the topicManager field. initViews
    // assigns recyclerView, which updateList needs when the observer fires.
    initManagers();
    initObservers();
    initToolbar();
    initViews();
  }

  protected void switchAccessType(Topic.AccessType accessType) {
    final TopicManager topicManager = new TopicManager();
    LoadHandling.withDialog(this, topicManager.getLoader());
    topicManager.switchAccessType(getTopic(), accessType, () -> onAccessTypeSwitched(accessType));
  }

  protected void updateList() {
    // A raw list mixing SectionHeader, ListText, Link, Space, SwitchSetting and TopicUser items.
    // The order of the add calls below is the order on screen.
    List items = new ArrayList<>();
    List<TopicUser> topicUserList = topicInfoViewModel.getTopicInfoLiveData().getValue();

    Topic topic = getTopic();
    boolean hasModerationRights = hasModerationRights();
    // Deleting is limited to global moderators and the topic creator, while topic moderators in
    // general only get the sections below.
    boolean hasTopicModerationRights = isGlobalModeratorLoggedIn() || isTopicCreatorLoggedIn();

    addTopicInfo(items);
    addLinkToLeaveTopic(items);
    addNotificationSwitches(items, topicUserList);
    addAdminList(items, topicUserList);

    if (hasModerationRights) {
      addTopicAccessTypeInfo(items, topicUserList);
      addApplicantList(items, topicUserList);
      addBlockedUserList(items, topicUserList);
    }

    addUserList(items, topicUserList);

    // The main topic never gets a delete link, whoever is logged in.
    if (hasTopicModerationRights && !topic.isMainTopic()) {
      addLinkToDeleteTopic(items);
    }

    recyclerView.getAdapter().submitList(items);
  }

  protected void createViewModel() {
    ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
    // The factory passes the fragment arguments to the view model, which reads the "topic" parcel
    // from them.
    topicInfoViewModel = ViewModelProviders.of(this, viewModelFactory).get(TopicInfoViewModel.class);
  }

  protected Topic getTopic() {
    // Unwraps the parcel again on each call rather than caching a field.
    return Parcels.unwrap(getArguments().getParcelable("topic"));
  }

  protected boolean hasModerationRights() {
    // A global moderator, or a topic moderator as reported by the topic itself, gets the access
    // type, applicant and blocked user sections.
    return isGlobalModeratorLoggedIn() || getTopic().isTopicModeratorLoggedIn();
  }

  protected boolean isGlobalModeratorLoggedIn() {
    return UserLiveData.getInstance().isGlobalModeratorLoggedIn();
  }

  protected boolean isTopicCreatorLoggedIn() {
    return UserLiveData.getInstance().isLoggedInUser(getTopic().getCreator().getId());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return Layout
        .forFragment(getContext())
        .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
        .handlerLayouts()
        .get();
  }

  protected void onDeleteTopicClick() {
    ConfirmDialog.show(getContext(), R.string.delete_topic, R.string.confirm_delete_topic, this::deleteTopic);
  }

  protected void onLeaveTopicClick() {
    ConfirmDialog.show(getContext(), R.string.leave_topic, R.string.confirm_leave_topic, this::leavePrivateTopic);
  }

  protected void onReferralNotificationSwitchChanged(TopicUser topicUser, boolean isChecked) {
    // Uses the topicManager field set in initManagers, so no separate loading dialog is bound
    // here, unlike the access request switch.
    topicManager.setReferralNotificationEnabled(getTopic(), isChecked, () -> topicUser.setReferralNotificationEnabled(isChecked));
  }

  protected void onReplyNotificationSwitchChanged(TopicUser topicUser, boolean isChecked) {
    topicManager.setReplyNotificationEnabled(getTopic(), isChecked, () -> topicUser.setReplyNotificationEnabled(isChecked));
  }

  protected void onTopicUserListChanged(List<TopicUser> topicUserList) {
    updateList();
  }

  protected void onUserChanged(User user) {

  }


  protected RecyclerView recyclerView;
  protected Toolbar toolbar;

  protected TopicManager topicManager;
  TopicInfoViewModel topicInfoViewModel;

}
