/*
 * Runs the screen for one discussion topic: a message list mixed with dates, summaries and ad
 * banners, a horizontal strip of pinned comments, and a composer with name and hashtag
 * autocomplete, replies, edits, images and surveys. onCreate builds the view model from the
 * arguments, and onViewCreated wires managers, observers and views in a fixed order. Each
 * discussion value then flows through onDiscussionChanged, which checks read access before
 * refreshing banners, pins and the list. One visibility manager instance is shared by the view
 * model data, list adapter, toolbar and composer, and two search flags decide what autocomplete
 * taps do.
 */
package de.jalnora.boersennews.discussion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.StringConverter;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.RecyclerViewScroller;
import com.galdato.serenity4.view.list.ScrollDownButton;
import com.galdato.serenity4.view.list.ScrollUpButton;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.dianomi.DianomiAd;
import de.jalnora.boersennews.ad.dianomi.DianomiAdInserter;
import de.jalnora.boersennews.ad.remote.BigInvestorAdView;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.discussion.autocomplete.AutocompleteListAdapter;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.hashtag.OnHashtagClickListener;
import de.jalnora.boersennews.discussion.message.DeletionReason;
import de.jalnora.boersennews.discussion.message.ImageUploadHelper;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageActionsPopupHandler;
import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;
import de.jalnora.boersennews.discussion.message.NewMessageImageView;
import de.jalnora.boersennews.discussion.message.NewMessageManager;
import de.jalnora.boersennews.discussion.message.NewMessageView;
import de.jalnora.boersennews.discussion.message.OnMessageLongClickListener;
import de.jalnora.boersennews.discussion.message.RepliedMessageView;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.EditAction;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.discussion.message.actions.MessageActionFacade;
import de.jalnora.boersennews.discussion.message.actions.ReplyAction;
import de.jalnora.boersennews.discussion.message.actions.ShareAction;
import de.jalnora.boersennews.discussion.message.list.MessageListAdapter;
import de.jalnora.boersennews.discussion.message.list.MessageListBuilder;
import de.jalnora.boersennews.discussion.message.list.MessageViewConfiguration;
import de.jalnora.boersennews.discussion.message.overview.MessageOptionsEvent;
import de.jalnora.boersennews.discussion.message.popup.PopupMenuHelper;
import de.jalnora.boersennews.discussion.message.teaser.MessageTeaserAdapter;
import de.jalnora.boersennews.discussion.survey.SurveyManager;
import de.jalnora.boersennews.discussion.survey.Votable;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicAccessManager;
import de.jalnora.boersennews.discussion.topic.TopicMemory;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;
import de.jalnora.boersennews.intelligence.availability.MarketIntelligenceAvailability;
import de.jalnora.boersennews.intelligence.disclaimer.DisclaimerView;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.AgofTracker;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.tracking.Tracker;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.view.description.Description;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for its own views: the composer, list rows, autocomplete rows, popup
 * menus and survey votes are all given this instance, so their callbacks land in the methods
 * below.
 */
public class DiscussionFragment extends SerenityFragment implements WithoutTabBar, HasActionManager, ReplyAction, ShareAction, EditAction, OnMessageLongClickListener,
        NewMessageView.Listener, NewMessageView.OnNameInputListener, NewMessageView.OnHashtagInputListener, OnUserClickListener, OnHashtagClickListener, MessageActionsPopupHandler.OnCreateSurveyListener,
        MessageActionsPopupHandler.OnImageUploadListener, Votable, PopupMenuHelper.Listener, TrackableScreen {
    /**
     * Offset from the end of the list for the first community banner
     */
    public static final int AD_BANNER_POSITION_1 = 8;
    /**
     * Offset from the end of the list for the second community banner
     */
    public static final int AD_BANNER_POSITION_2 = 25;
    /**
     * Fixed position of the discussion banner
     */
    public static final int DIANOMI_AD_POSITION = 17;

    /**
     * Created in initManagers; its loader drives the composer's load indicator, and it sends both
     * new comments and edits.
     */
    NewMessageManager newMessageManager;
    /**
     * Created in initManagers with a loading dialog tied to its loader; onVote forwards votes to
     * it.
     */
    SurveyManager surveyManager;

    RecyclerView autocompleteListView;
    /**
     * Returned through getActionManager; it fetches deletion reasons and shows a loading dialog
     * while its loader runs.
     */
    CommentActionManager actionManager;
    AdBannerManager adBannerManager;
    DianomiAdInserter dianomiAdInserter;
    RemoteAdInserter remoteAdInserter;
    ImageUploadHelper imageUploadHelper;
    RecyclerView pinnedCommentRecyclerView;
    RecyclerView recyclerView;
    DiscussionToolbar toolbar;
    NewMessageImageView newMessageImageView;
    NewMessageView newMessageView;
    RepliedMessageView repliedMessageView;
    View separator;
    BigInvestorAdView bigInvestorAdView;
    DiscussionViewModel viewModel;
    ScrollUpButton scrollUpButton;
    ScrollDownButton scrollDownButton;
    /**
     * The message a popup acts on; onMessageLongClick and onMessageOptionsEvent set it, and it
     * must be set before openPopup runs.
     */
    Message selectedMessage;

    /**
     * Saved across recreation. initManagers keeps a restored instance and creates one only when
     * none exists, then hands the same object to the discussion data, list adapter, toolbar,
     * composer icon and sendComment.
     */
    @State
    MessageVisibilityManager visibilityManager;

    /**
     * Becomes true after the first scroll to the marked message; because it is saved, a recreated
     * screen does not jump back to that message.
     */
    @State
    boolean hasConsumedMarkedMessage;
    /**
     * True between onNameInput and onNameInputEnd; while set, user rows fill the composer instead
     * of opening a profile, and user results are listed.
     */
    @State
    boolean isNameSearchActive;
    /**
     * Same role as isNameSearchActive, but for hashtag input between onHashtagInput and
     * onHashtagInputEnd.
     */
    @State
    boolean isHashtagSearchActive;

    /**
     * Same as the four-argument factory with openTopicInfo false.
     */
    public static DiscussionFragment newInstance(int topicId, String topicTitle, int messageId) {
        return newInstance(topicId, topicTitle, messageId, false);
    }

    /**
     * Stores the values as arguments: onCreate passes them to the view model factory,
     * getScreenConfig reads "title", and shouldOpenTopicInfo consumes "openTopicInfo".
     */
    public static DiscussionFragment newInstance(int topicId, String topicTitle, int messageId, boolean openTopicInfo) {
        DiscussionFragment fragment = new DiscussionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topicId);
        bundle.putString("title", topicTitle);
        bundle.putInt("messageId", messageId);
        bundle.putBoolean("openTopicInfo", openTopicInfo);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Cancels the notification filed under this topic's id and the topic tag, so opening the
     * discussion clears its pending alert.
     */
    protected void cancelNotification(Discussion discussion) {
        Notifier.with(getContext()).cancel(discussion.getTopic().getId(), NotificationBuilder.TOPIC_NOTIFICATION);
    }

    /**
     * reasonId 0 is used when deleting one's own message; other values come from the ids of the
     * reason menu items.
     */
    public void deleteMessage(Message message, int reasonId, Success onSuccess) {
        MessageActionFacade.get()
                .deleteMessage(this, message, reasonId, onSuccess);
    }

    /**
     * Drops any pending image, loads the message into the composer and focuses it;
     * submitNewMessage later finds the composer in edit mode and calls editComment instead of
     * sendComment.
     */
    @Override
    public void editMessage(Message message, Success onSuccess) {
        newMessageImageView.clear();
        newMessageView.editMessage(message);
        newMessageView.showKeyboard();
    }

    /**
     * Hides the keyboard before leaving, so it does not stay open over the previous screen.
     */
    protected void exitFragment() {
        Keyboard.hide(this);
        popBackStack();
    }

    @Override
    public ActionManager getActionManager() {
        return actionManager;
    }

    /**
     * Builds the tracking name from the title argument, e.g. the title "DAX" gives "Diskussion
     * DAX" and a missing title gives just "Diskussion".
     */
    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String topicTitle = (getArguments() != null && getArguments().containsKey("title")) ?
                getArguments().getString("title") :
                null;
        String screenName = "Diskussion" +
                (topicTitle != null ?
                        " " + topicTitle :
                        "");

        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    public DiscussionViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Returns true while no discussion is loaded yet. For a private topic the user must be logged
     * in and hold GRANTED read permission; for any other topic only BLOCKED read permission denies
     * access, so logged-out users may read. onDiscussionChanged and onUserChanged leave the screen
     * when this is false.
     */
    protected boolean hasAccess() {
        User user = UserLiveData.getInstance()
                .getValue();
        Discussion discussion = viewModel.getDiscussionLiveData()
                .getValue();

        if (discussion != null) {
            Topic topic = discussion.getTopic();

            if (topic.getAccessType() == Topic.AccessType.PRIVATE) {
                if (user == null || topic.getReadPermission() != Topic.Permission.GRANTED) {
                    return false;
                }
            } else {
                if (topic.getReadPermission() == Topic.Permission.BLOCKED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * False while the discussion is not loaded or its pinned list is empty; updateBanners and
     * updatePinnedComments use it to decide where the ad goes.
     */
    protected boolean hasPinnedComments() {
        Discussion discussion = viewModel.getDiscussionLiveData()
                .getValue();

        return discussion != null
                && discussion.getTopic()
                .getPinnedCommentList()
                .getList()
                .size() > 0;
    }

    protected void hideSeparator() {
        separator.setVisibility(View.GONE);
    }

    /**
     * Sets up the ad helpers and the investor ad view that updateBanners, updatePinnedComments and
     * updateMessageList use; it runs before initObservers registers the discussion observer.
     */
    protected void initAdBanners() {
        adBannerManager = AdBannerManager.with(getContext());
        dianomiAdInserter = DianomiAdInserter.with(getContext());
        remoteAdInserter = RemoteAdInserter.with(getContext());

        bigInvestorAdView = (BigInvestorAdView) getView().findViewById(R.id.investor_ad);
    }

    /**
     * The adapter gets this fragment as its click target, so row taps arrive in onUserClick and
     * onHashtagClick; the same list shows either user or hashtag results.
     */
    protected void initAutocomplete() {
        autocompleteListView = (RecyclerView) getView().findViewById(R.id.autocomplete_list);

        AutocompleteListAdapter adapter = new AutocompleteListAdapter(this);
        autocompleteListView.with(adapter, false)
                .autoScrollToTop();
    }

    /**
     * Must run first in onViewCreated, because the toolbar, list adapter and composer read the
     * visibilityManager and newMessageManager created here. Each manager's loader is tied to a
     * loading dialog.
     */
    protected void initManagers() {
        actionManager = new CommentActionManager();
        LoadHandling.withDialog(this, actionManager.getLoader());

        surveyManager = new SurveyManager();
        LoadHandling.withDialog(this, surveyManager.getLoader());

        // Keeps an instance restored from saved state, so the user's visibility choice survives
        // recreation.
        visibilityManager = visibilityManager == null ? new MessageVisibilityManager() : visibilityManager;
        viewModel.getDiscussionLiveData()
                .setVisibilityManager(visibilityManager);

        newMessageManager = new NewMessageManager();
    }

    /**
     * Needs initManagers to have run, since it registers newMessageManager's loader and hands
     * visibilityManager to the visibility icon. Image picking goes through imageUploadHelper,
     * whose results arrive through onActivityResult and onRequestPermissionsResult.
     */
    protected void initNewMessageView() {
        newMessageView = (NewMessageView) getView().findViewById(R.id.new_message_layout);
        newMessageView.registerLoadHandler(getViewLifecycleOwner(), newMessageManager.getLoader());
        newMessageView.setCanBeBeautified(isBeautifyFeatureAvailable());
        newMessageView.setListener(this);
        newMessageView.setNameInputListener(this);
        newMessageView.setHashtagInputListener(this);
        newMessageView.setOnCreateSurveyListener(this);
        newMessageView.showMessageVisibilityIcon(viewModel.getDiscussionLiveData(), visibilityManager);
        newMessageView.setHint(getString(R.string.new_comment_hint));

        newMessageImageView = (NewMessageImageView) getView().findViewById(R.id.new_message_image);
        newMessageImageView.setEnabled(true);
        imageUploadHelper = ImageUploadHelper.with(this, newMessageImageView);

        repliedMessageView = (RepliedMessageView) getView().findViewById(R.id.replied_message);
    }


    /**
     * Observers are bound to the view lifecycle, so they are removed when the view is destroyed
     * and set up again with the next view.
     */
    protected void initObservers() {
        viewModel.getDiscussionLiveData()
                .observe(getViewLifecycleOwner(), this::onDiscussionChanged);

        // Sets the icon and text shown for an empty discussion.
        LoadHandling.forFragment(this, viewModel.getDiscussionLiveData())
                .setEmptyStyle(R.drawable.comment_black, getString(R.string.no_comments_call_to_action))
                .setTransparentEmptyLayout(true);

        UserLiveData.getInstance()
                .observe(getViewLifecycleOwner(), this::onUserChanged);
        viewModel.getTopicUserSearchLiveData()
                .observe(getViewLifecycleOwner(), this::onUserListChanged);
        viewModel.getHashtagSearchLiveData()
                .observe(getViewLifecycleOwner(), this::onHashtagListChanged);

        // A change in ad settings replays the current discussion through onDiscussionChanged, so
        // ads are added or removed without reloading.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> onDiscussionChanged(viewModel.getDiscussionLiveData().getValue()));
    }

    /**
     * Lays pinned comments out horizontally; updateMessageTeaserAdapter sets the adapter later,
     * once the item count is known.
     */
    protected void initPinnedCommentRecyclerView() {
        pinnedCommentRecyclerView = (RecyclerView) getView().findViewById(R.id.pinned_comment_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pinnedCommentRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Own comments and other users' comments get separate view configurations, and paging is
     * driven by the discussion data.
     */
    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);

        MessageListAdapter messageListAdapter = new MessageListAdapter(this,
                MessageViewConfiguration.createForOwnComment(),
                MessageViewConfiguration.createForOtherUserComment());
        messageListAdapter.setVisibilityManager(visibilityManager);

        recyclerView.with(messageListAdapter)
                .infinityScroll(viewModel.getDiscussionLiveData(), true)
                .autoScrollToBottom();

        int spaceTop = getResources().getDimensionPixelSize(R.dimen.small_space);
        int spaceBottom = getResources().getDimensionPixelSize(R.dimen.small_space);
        recyclerView.setPaddingTop(spaceTop);
        recyclerView.setPaddingBottom(spaceBottom);
    }

    /**
     * Must follow initRecyclerList, since the down button registers the list. The up button is
     * registered later in updateScrollUpButton, once the topic's last known message id is
     * available.
     */
    protected void initScrollButtons() {
        scrollUpButton = (ScrollUpButton) getView().findViewById(R.id.scroll_up_button);
        scrollDownButton = (ScrollDownButton) getView().findViewById(R.id.scroll_down_button);
        scrollDownButton.register(recyclerView);
    }

    /**
     * Register gives the toolbar the discussion data and the shared visibility manager.
     */
    protected void initToolbar() {
        toolbar = (DiscussionToolbar) getView().findViewById(R.id.discussion_toolbar);

        toolbar.register(this, viewModel.getDiscussionLiveData(), visibilityManager);
        toolbar.setVisibility(View.VISIBLE);
    }

    protected void initViews() {
        separator = getView().findViewById(R.id.discussion_input_separator);
    }

    protected boolean isAddressedToBot(String message) {
        return message.toLowerCase()
                .contains("@bot");
    }

    /**
     * Decides whether the composer offers beautifying; it is read once, in initNewMessageView.
     */
    protected boolean isBeautifyFeatureAvailable() {
        return MarketIntelligenceAvailability.getCached()
                .isBeautifyAvailable();
    }

    /**
     * Gates messages addressed to the bot in onNewMessage and the hint row in onUserListChanged.
     */
    protected boolean isBotFeatureEnabled() {
        return MarketIntelligenceAvailability.getCached()
                .isDiscussionIntelligenceAvailable();
    }

    /**
     * Hands the topic back as this fragment's result each time a discussion with access arrives.
     */
    protected void notifyForResult(Discussion discussion) {
        ResultNotifier.notify(this, discussion.getTopic());
    }

    /**
     * Forwards results to imageUploadHelper, which handles the picked image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        imageUploadHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Brings the pinned list in the loaded discussion in line with the pin change: a pinned
     * message is appended and an unpinned one removed. The ad and the pinned strip are then
     * refreshed, because the ad moves between the strip and its own view depending on whether pins
     * exist. Does nothing before a discussion is loaded.
     */
    public void onAnyPinChanged(Message changedMessage) {
        // Also update the current list state
        if (getViewModel().getDiscussionLiveData()
                .getValue() != null) {
            Discussion discussion = getViewModel().getDiscussionLiveData()
                    .getValue();
            List<Message> list = discussion.getTopic().getPinnedCommentList()
                    .getList();

            if (changedMessage.isPinned()) {
                list.add(changedMessage);
            } else {
                removePinnedMessage(discussion, changedMessage);
            }

            updateBanners(discussion);
            updatePinnedComments(discussion);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so it survives configuration changes; the
        // factory receives the arguments set in newInstance.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(DiscussionViewModel.class);
    }

    @Override
    public void onCreateSurvey() {
        Navigator.get().openCreateSurvey(getTabFragmentManager(), viewModel.getDiscussionLiveData().getTopicId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(R.layout.discussion_outer_layout, R.layout.discussion_fragment).handlerLayouts().get();
    }

    /**
     * The clicked item's id is the deletion reason id chosen in the reason menu, and the row is
     * refreshed after deletion. Returning true marks the click as handled.
     */
    protected boolean onDeletionPopupMenuClick(Message message, MenuItem item) {
        deleteMessage(message, item.getItemId(), () -> onMessageChanged(message));

        return true;
    }

    /**
     * Rebuilds the list only for a non-empty ad list while the fragment is attached to a context.
     */
    protected void onDianomiAdsChanged(List<DianomiAd> ads) {
        if (ads != null && ads.size() > 0 && getContext() != null) {
            updateMessageList();
        }
    }

    /**
     * The composer state is set before the access check, so write permissions apply even on the
     * path that leaves the screen. With access, the steps run in order: the adapter learns the
     * user role before the list is submitted, and scrolling to the marked message follows the
     * submission so the target row exists. Without access, for example a private topic opened
     * while logged out, the screen closes.
     */
    protected void onDiscussionChanged(Discussion discussion) {
        if (discussion != null) {
            showNewMessageView(discussion);

            if (hasAccess()) {
                cancelNotification(discussion);
                updateBanners(discussion);
                updateMessageListAdapter(discussion);
                updatePinnedComments(discussion);
                updateMessageList();
                updateScrollUpButton(discussion);
                scrollToMarkedMessage();

                // The topic info screen opens at most once, since shouldOpenTopicInfo removes its
                // argument; otherwise the keyboard may open for an empty topic.
                if (shouldOpenTopicInfo()) {
                    openTopicInfo(discussion.getTopic());
                } else {
                    showKeyboard(discussion);
                }

                notifyForResult(discussion);
            } else {
                exitFragment();
            }
        }
    }

    @Override
    public void onHashtagClick(Hashtag hashtag) {
        // Add the word to the current message and close input
        if (isHashtagSearchActive) {
            newMessageView.fillWord(hashtag.getContent());
            newMessageView.endHashtagInput();
        } else {
            // Don't add anything, just perform a search
            Navigator.get().openCommunitySearch(getTabFragmentManager(), "hashtag", hashtag.getContent());
        }
    }

    @Override
    public void onHashtagInput(String word) {
        // Marks the hashtag search as active before searching, so results are shown when they
        // arrive.
        isHashtagSearchActive = true;
        viewModel.getHashtagSearchLiveData()
                .search(word);
    }

    @Override
    public void onHashtagInputEnd() {
        // Clearing the flag first makes onHashtagListChanged hide the list for any late result.
        isHashtagSearchActive = false;
        viewModel.getHashtagSearchLiveData()
                .finishSearch();
    }

    /**
     * Shows results only while hashtag input is active and the list is non-empty; otherwise it
     * clears the list. The composer's separator returns only if no reply preview is open, since
     * the preview uses its own separator.
     */
    protected void onHashtagListChanged(List<Hashtag> list) {
        if (isHashtagSearchActive && list != null && list.size() > 0) {
            autocompleteListView.getAdapter()
                    .submitList(list);
            newMessageView.hideSeparator();
        } else {
            autocompleteListView.getAdapter()
                    .submitList(null);
            if (!repliedMessageView.hasMessage()) {
                newMessageView.showSeparator();
            }
        }
    }

    @Override
    public void onImageUpload() {
        imageUploadHelper.uploadImage();
    }

    @Override
    public void onMessageChanged(Message changedMessage) {
        // Refreshes only that message's row in the main list.
        recyclerView.getAdapter().notifyItemChanged(changedMessage);
    }

    /**
     * Own messages are deleted at once with reason id 0. For another user's message the reasons
     * are fetched first and offered in a popup, whose choice leads to deleteMessage through
     * onDeletionPopupMenuClick.
     */
    public void onMessageDeleteRequest(Message message) {
        if (UserLiveData.getInstance()
                .isLoggedInUser(message.getUser().getId())) {
            deleteMessage(message, 0, () -> onMessageChanged(message));
        } else {
            actionManager.fetchDeletionReasons(reasons -> onMessageDeleteRequest(message, reasons));
        }
    }

    /**
     * Updates the local message so its row shows the edit without reloading, empties the composer,
     * and tracks the screen and a new-comment event just as a sent comment does.
     */
    protected void onMessageEdited(Message message, String newText) {
        message.setIsEdited(true);
        message.setText(newText);

        onMessageChanged(message);
        newMessageView.clearMessage();
        AgofTracker.with(getContext())
                .trackScreen(this);
        Tracker.with(getContext()).trackNewComment();

        Toast.success(getContext(), R.string.edit_comment_success);
    }

    @Override
    public void onMessageLongClick(View view, Message message) {
        // Remembers the message for openPopup, which reads it.
        selectedMessage = message;

        openPopup(view);
    }

    /**
     * Bus event handler, active only between onResume and onPause. A popup opens only if the
     * message's row is currently bound; otherwise nothing is shown beyond updating
     * selectedMessage.
     */
    @Subscribe
    public void onMessageOptionsEvent(MessageOptionsEvent message) {
        selectedMessage = message.getMessage();

        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recyclerView.getViewHolder(selectedMessage);
        if (holder != null) {
            openPopup(holder.itemView);
        }
    }

    /**
     * Refreshes the row first, then the pinned state of the discussion.
     */
    public void onMessagePinChanged(Message changedMessage) {
        onMessageChanged(changedMessage);
        onAnyPinChanged(changedMessage);
    }

    @Override
    public void onNameInput(String word) {
        isNameSearchActive = true;
        viewModel.getTopicUserSearchLiveData()
                .search(word);
    }

    @Override
    public void onNameInputEnd() {
        isNameSearchActive = false;
        viewModel.getTopicUserSearchLiveData()
                .finishSearch();
    }

    /**
     * Decides how a composed text is handled. Empty or null text shows a hint, and a logged-out
     * user gets the login screen with the keyboard hidden. Text addressed to the bot is sent only
     * when the bot feature is on and its disclaimer is accepted; otherwise the disclaimer or an
     * unavailable notice appears. Any other text is sent.
     */
    @Override
    public void onNewMessage(String message) {
        if (message != null && message.length() > 0) {
            if (UserLiveData.getInstance()
                    .isLoggedIn()) {
                if (isAddressedToBot(message)) { //Message to bot
                    if (isBotFeatureEnabled()) { //Intelligence is enabled
                        if (DisclaimerView.isAccepted()) {//Disclaimer is accepted
                            submitNewMessage(message);
                        } else {
                            showIntelligenceDisclaimer();
                        }
                    } else {
                        OkDialog.show(getContext(), R.string.bot_feature_not_available);
                    }
                } else {
                    submitNewMessage(message);
                }
            } else {
                Keyboard.hide(this);
                UserLiveData.getInstance()
                        .requireLogin(getParentFragmentManager());
            }
        } else {
            Toast.info(getContext(), R.string.new_comment_empty_hint);
        }
    }

    /**
     * Runs after a successful send: empties the text and image and closes the reply preview, whose
     * close callback restores the separators.
     */
    protected void onNewMessageSubmitted() {
        newMessageView.clearMessage();
        newMessageImageView.clear();
        repliedMessageView.close(this::onRepliedMessageViewClosed);

        AgofTracker.with(getContext())
                .trackScreen(this);
        Tracker.with(getContext()).trackNewComment();
    }

    /**
     * Unregisters from the bus, pairing with onResume, and saves the topic in TopicMemory, which
     * later supplies the last known message id for the new-messages line and the scroll-up button.
     */
    @Override
    public void onPause() {
        super.onPause();

        EventSystem.getMainBus()
                .unregister(this);

        updateTopicMemory();
    }

    @Override
    public void onPopupClosed() {
        resumeAutoScroller();
    }

    /**
     * Auto-scrolling stays paused while a message popup is open, so the list does not move under
     * it.
     */
    @Override
    public void onPopupOpened() {
        pauseAutoScroller();
    }

    /**
     * Swaps the separators back after the reply preview closes: the outer one hides and the
     * composer's shows.
     */
    protected void onRepliedMessageViewClosed() {
        hideSeparator();
        newMessageView.showSeparator();
    }

    /**
     * Asks for confirmation before requesting write access for the topic.
     */
    protected void onRequestPermission(Discussion discussion) {
        ConfirmDialog.show(getContext(), R.string.request_write_permission_title, R.string.request_write_permission_message, () -> requestPermission(discussion.getTopic()));
    }

    /**
     * Forwarded so the image helper can continue once a permission is answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        imageUploadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bus registration pairs with the unregister in onPause, so onMessageOptionsEvent fires
        // only while the screen is resumed.
        EventSystem.getMainBus()
                .register(this);
    }

    /**
     * Shown when sending fails; besides OK it offers a button that asks the composer to beautify
     * the text.
     */
    protected void onSubmitError() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.new_comment_inappropriate_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.beautify_command_button_text, (dialog, which) -> newMessageView.beautify())
                .show();
    }

    /**
     * Leaves the screen when a user change removes read access, e.g. logging out inside a private
     * topic.
     */
    protected void onUserChanged(User user) {
        if (!hasAccess()) {
            exitFragment();
        }
    }

    @Override
    public void onUserClick(User user) {
        // Add the user name to the current message and close input
        if (isNameSearchActive) {
            newMessageView.fillWord(user.getName());
            newMessageView.endNameInput();
        } else {
            // Don't add anything, just open the profile
            Navigator.get().openUserProfile(getTabFragmentManager(), user);
        }
    }

    /**
     * Follows the same display rules as onHashtagListChanged. The list is untyped because it can
     * mix users with a Description hint row, which is added first only when the bot feature is
     * enabled.
     */
    protected void onUserListChanged(List<User> list) {
        if (isNameSearchActive && list != null && list.size() > 0) {
            List items = new ArrayList<>();

            // Add hint as first row
            if (isBotFeatureEnabled()) {
                items.add(new Description(getString(R.string.comment_user_autocomplete_description)));
            }

            items.addAll(list);
            autocompleteListView.getAdapter()
                    .submitList(items);
            newMessageView.hideSeparator();
        } else {
            autocompleteListView.getAdapter()
                    .submitList(null);
            if (!repliedMessageView.hasMessage()) {
                newMessageView.showSeparator();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initManagers creates the managers and visibilityManager that the toolbar,
        // list and composer need, initAdBanners comes before the observers that lead to banner
        // updates, and initRecyclerList comes before initScrollButtons.
        initManagers();
        initAdBanners();
        initObservers();
        initToolbar();
        initViews();
        initPinnedCommentRecyclerView();
        initRecyclerList();
        initAutocomplete();
        initScrollButtons();
        initNewMessageView();

    }

    @Override
    public void onVote(int surveyId, int optionId, Success success) {
        surveyManager.vote(surveyId, optionId, success);
    }

    /**
     * Admin actions are offered to global moderators or topic admins. Replying needs GRANTED write
     * permission and is never offered for a survey. The last argument makes this fragment the
     * popup's listener.
     */
    protected void openPopup(View view) {
        // Expects a loaded discussion here, since the topic role is read from it directly.
        boolean hasAdminRole = UserLiveData.getInstance()
                .isGlobalModeratorLoggedIn() || Topic.UserRole.ADMIN == viewModel.getDiscussionLiveData()
                .getValue()
                .getTopic()
                .getUserRole();
        Discussion discussion = viewModel.getDiscussionLiveData()
                .getValue();
        boolean canReply = discussion != null && discussion.getTopic()
                .getWritePermission() == Topic.Permission.GRANTED && !selectedMessage.isSurvey();
        PopupMenuHelper.with(this)
                .openPopup(view, selectedMessage, hasAdminRole, canReply, this);
    }

    protected void openTopicInfo(Topic topic) {
        Keyboard.hide(this);
        Navigator.get()
                .openTopicInfo(getParentFragmentManager(), topic);
    }

    protected void pauseAutoScroller() {
        recyclerView.getAdapter().getAutoScroller().setEnabled(false);
    }

    /**
     * Removes the message from the pinned list, then clears the pinned flag on the matching object
     * in the main message list. The whole list is redrawn only when such a match is found.
     */
    protected void removePinnedMessage(Discussion discussion, Message changedMessage) {
        Modifier.with(discussion.getTopic().getPinnedCommentList()
                        .getList())
                .remove(changedMessage);

        // Also update the message of the message list to make sure other listeners also get the change
        Message message = (Message) Finder.with(discussion.getTopic().getMessageList()
                        .getList())
                .getFromList(changedMessage);
        if (message != null) {
            message.setPinned(false);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the replied message above the composer, and submitNewMessage takes its id as the reply
     * target. The outer separator replaces the composer's until the preview is closed.
     */
    @Override
    public void replyToMessage(Message message, Success onSuccess) {
        repliedMessageView.update(message);
        repliedMessageView.setClosable(true, this::onRepliedMessageViewClosed);
        showSeparator();
        newMessageView.hideSeparator();
        newMessageView.showKeyboard();
    }

    /**
     * Login comes first; only after it succeeds is access requested, with a loading dialog and a
     * success toast.
     */
    protected void requestPermission(Topic topic) {
        UserLiveData.getInstance()
                .requireLogin(getTabFragmentManager(), () -> {
                    TopicAccessManager accessManager = new TopicAccessManager();
                    LoadHandling.withDialog(this, accessManager.getLoader());
                    accessManager.requestAccess(topic, () -> Toast.success(getContext(), R.string.topic_permission_request_success));

                });
    }

    protected void resumeAutoScroller() {
        recyclerView.getAdapter().getAutoScroller().setEnabled(true);
    }

    /**
     * Runs at most once per screen: only when the view model reports a marked topic and the
     * message has not been scrolled to yet.
     */
    protected void scrollToMarkedMessage() {
        if (viewModel.hasMarkedTopic() && !hasConsumedMarkedMessage) {
            RecyclerViewScroller.get()
                    .scrollToItemWithId(recyclerView, viewModel.getMessageId(), true);

            hasConsumedMarkedMessage = true;
        }
    }

    /**
     * Fills the share text and link patterns by placeholder. For topic id 42 and message id 7,
     * %topicId% becomes 42 and %messageId% becomes 7, %title% gets the slug of the topic title,
     * and %tracking% gets a tracking pattern with the campaign Kommentar. %url% in the text then
     * becomes the web URL plus that link. Does nothing without a context or a loaded topic.
     */
    @Override
    public void shareMessage(Message message, Success onSuccess) {
        Discussion discussion = viewModel.getDiscussionLiveData()
                .getValue();

        if (getContext() != null && discussion != null) {
            Topic topic = discussion.getTopic();
            if (topic != null) {
                String shareText = getString(R.string.share_comment_pattern)
                        .replace("%text%", message.getShareMessage(getContext()));
                String link = getString(R.string.comment_link_pattern).replace("%title%",
                                StringConverter.get()
                                        .toSlug(topic.getTitle(), true))
                        .replace("%topicId%",
                                String.valueOf(topic.getId()))
                        .replace("%messageId%",
                                String.valueOf(message.getId()))
                        .replace("%tracking%", getString(R.string.link_tracking_pattern).replace("%campaign%", "Kommentar"));
                shareText = shareText.replace("%url%", getString(R.string.web_url) + link);

                ShareManager.get()
                        .share(getContext(), shareText);
            }
        }
    }

    /**
     * Consumes the flag: the key is removed on the first true result, so later discussion updates
     * do not reopen the topic info.
     */
    protected boolean shouldOpenTopicInfo() {
        if (getArguments() != null && getArguments().containsKey("openTopicInfo") && getArguments().getBoolean("openTopicInfo")) {
            getArguments().remove("openTopicInfo");

            return true;
        } else {
            return false;
        }
    }

    protected void showIntelligenceDisclaimer() {
        Keyboard.hide(this);
        Navigator.get()
                .openAIDisclaimer(getTabFragmentManager(), true, true);
    }

    /**
     * Opens the keyboard only for a topic without messages that the user may write to.
     */
    protected void showKeyboard(Discussion discussion) {
        if (!discussion.getTopic()
                .hasMessages() && discussion.getTopic()
                .getWritePermission() == Topic.Permission.GRANTED) {
            newMessageView.showKeyboard();
        }
    }

    /**
     * Maps write permission to a composer mode. DENIED makes it read-only with a tap that asks to
     * request access, REQUESTED makes it read-only with a waiting notice, BLOCKED blocks it, and
     * any other value makes it writable. Image upload is offered only in private topics; a null
     * listener is set otherwise.
     */
    protected void showNewMessageView(Discussion discussion) {
        switch (discussion.getTopic()
                .getWritePermission()) {
            case DENIED:
                newMessageView.setIsReadOnly(() -> onRequestPermission(discussion));
                break;
            case REQUESTED:
                newMessageView.setIsReadOnly(() -> OkDialog.show(getContext(), R.string.request_write_permission_title, R.string.request_write_permission_waiting));
                break;
            case BLOCKED:
                newMessageView.setIsBlocked();
                break;
            default:
                newMessageView.setIsWritable();
                break;
        }

        if (discussion.getTopic()
                .getAccessType() == Topic.AccessType.PRIVATE) {
            newMessageView.setOnImageUploadListener(this);
        } else {
            newMessageView.setOnImageUploadListener(null);
        }

        newMessageView.setVisibility(View.VISIBLE);
    }

    protected void showSeparator() {
        separator.setVisibility(View.VISIBLE);
    }

    /**
     * A reply target id of 0 means no reply. hideChart is true only for an image not taken from a
     * chart: a gallery image gives true, a chart image gives false and logs a share event, and no
     * image gives false. An edit ignores the image and reply and sends only the new text, while
     * new comments report failure through onSubmitError.
     */
    protected void submitNewMessage(String newText) {
        int repliedMessageId = (repliedMessageView.hasMessage() ? repliedMessageView.getMessage().getId() : 0);
        Bitmap image = newMessageImageView.getImage();
        boolean hasImage = image != null;
        boolean wasSharedFromChart = newMessageImageView.hasChartImage();
        boolean hideChart = hasImage && !wasSharedFromChart;

        if (hasImage && wasSharedFromChart) {
            Tracker.with(getContext()).trackEvent("chart_share", "internal_share", "discussion_submit");
        }

        if (newMessageView.isEdited()) {
            Message message = newMessageView.getEditedMessage();

            newMessageManager.editComment(message.getId(), newText, () -> onMessageEdited(message, newText));
        } else {
            newMessageManager.sendComment(visibilityManager, viewModel.getDiscussionLiveData(), newText, repliedMessageId, image, hideChart, this::onNewMessageSubmitted, this::onSubmitError);
        }
    }

    /**
     * The large investor ad appears only when no comments are pinned and an ad for the comments
     * location is enabled; with pins, updatePinnedComments puts the ad at the start of the strip
     * instead.
     */
    protected void updateBanners(Discussion discussion) {
        if (discussion != null) {
            RemoteAd adEntity = remoteAdInserter.getEnabledAd(RemoteAd.Location.COMMENTS);

            if (!hasPinnedComments() && adEntity != null) {
                bigInvestorAdView.update(getTabFragmentManager(), (InvestorAd) adEntity);
                bigInvestorAdView.setVisibility(View.VISIBLE);
            } else {
                bigInvestorAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the whole list from the reversed message list. Summaries and date rows are
     * inserted, a new-messages line follows the last known message id, and only the requested
     * message stays marked. Ads are left out when the user is CPC ad-free.
     */
    protected void updateMessageList() {
        Discussion discussion = viewModel.getDiscussionLiveData()
                .getValue();

        if (discussion != null) {
            List<Message> messages = discussion.getTopic()
                    .getMessageList()
                    .getReverseList();
            List<TopicSummary> summaries = discussion.getTopic()
                    .getTopicSummaryList();

            boolean isFree = AdSettingsManager.with(getContext())
                    .isCPCAdFree();
            int lastKnownMessageId = TopicMemory.getInstance()
                    .getLastKnownMessageId(discussion.getTopic());
            List items = MessageListBuilder.with(messages)
                    .showAds(!isFree)
                    .insertDateTime(true)
                    .insertSummaries(summaries)
                    .insertNewLine(lastKnownMessageId)
                    .unmarkAll()
                    .markMessage(viewModel.getMessageId())
                    .build();

            // Banner positions count from the end, so with 50 items the first goes to 42. The
            // second call reads items.size() again, so any row the first insert added moves its
            // target. The discussion banner uses the fixed position 17.
            adBannerManager.insertBanner(items, R.string.ad_banner_community, 1, items.size() - AD_BANNER_POSITION_1);
            adBannerManager.insertBanner(items, R.string.ad_banner_community, 2, items.size() - AD_BANNER_POSITION_2 - 1);
            adBannerManager.insertBanner(items, R.string.ad_banner_discussion, 4, DIANOMI_AD_POSITION);

            recyclerView.getAdapter()
                    .submitList(items);
        }
    }

    /**
     * Passes the user's role in the topic to the list adapter.
     */
    protected void updateMessageListAdapter(Discussion discussion) {
        MessageListAdapter messageListAdapter = (MessageListAdapter) recyclerView.getAdapter();
        messageListAdapter.setUserRole(discussion.getTopic()
                .getUserRole());
    }

    /**
     * Creates a new adapter when none exists or when the count crosses between one and many items,
     * since single-item mode is fixed at construction. For example, going from 1 item to 3
     * replaces the adapter, while going from 2 to 3 keeps it.
     */
    protected MessageTeaserAdapter updateMessageTeaserAdapter(int messageCount) {
        MessageTeaserAdapter messageTeaserAdapter = (MessageTeaserAdapter) pinnedCommentRecyclerView.getAdapter();

        // Create the adapter
        if (messageTeaserAdapter == null || (messageTeaserAdapter.isSingleMessage() && messageCount > 1) || (!messageTeaserAdapter.isSingleMessage() && messageCount == 1)) {
            messageTeaserAdapter = new MessageTeaserAdapter(this, messageCount == 1);
            pinnedCommentRecyclerView.setAdapter(messageTeaserAdapter);
        }

        return messageTeaserAdapter;
    }

    /**
     * The ad, when enabled, comes first and counts toward the size that picks the adapter mode, so
     * one pin plus an ad uses the multi-item layout.
     */
    protected void updatePinnedComments(Discussion discussion) {
        if (discussion != null) {
            if (hasPinnedComments()) {
                List list = new ArrayList();

                // Add banner first
                RemoteAd adEntity = remoteAdInserter.getEnabledAd(RemoteAd.Location.COMMENTS);
                if (adEntity != null) {
                    list.add(adEntity);
                }

                // Add pinned comments
                list.addAll(discussion.getTopic()
                        .getPinnedCommentList()
                        .getList());

                MessageTeaserAdapter messageTeaserAdapter = updateMessageTeaserAdapter(list.size());

                messageTeaserAdapter.setUserRole(discussion.getTopic()
                        .getUserRole());
                messageTeaserAdapter.submitListCopy(list);
                pinnedCommentRecyclerView.setVisibility(View.VISIBLE);
            } else {
                pinnedCommentRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The button gets the list and the last known message id from TopicMemory, which onPause
     * updates.
     */
    protected void updateScrollUpButton(Discussion discussion) {
        // initially show 'scroll to top' button?
        int lastKnownMessageId = TopicMemory.getInstance()
                .getLastKnownMessageId(discussion.getTopic());

        scrollUpButton.register(recyclerView, lastKnownMessageId);
    }

    /**
     * Records the loaded topic in TopicMemory; nothing is saved before a discussion loads.
     */
    protected void updateTopicMemory() {
        Discussion discussion = viewModel.getDiscussionLiveData()
                .getValue();

        if (discussion != null) {
            TopicMemory.getInstance()
                    .set(discussion.getTopic());
        }
    }

    /**
     * Display a popup menu with the possible deletion reasons and let the user choose one.
     */
    protected void onMessageDeleteRequest(Message message, List<DeletionReason> reasons) {
        boolean hasGlobalModeratorRole = UserLiveData.getInstance()
                .isGlobalModeratorLoggedIn();
        // The anchor is the message's bound row, or the list itself when that row is not bound.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recyclerView.getViewHolder(message);
        View anchorView = holder != null ? holder.itemView : recyclerView;
        PopupMenu popupMenu = new PopupMenu(getContext(), anchorView);
        Menu menu = popupMenu.getMenu();

        // Each reason becomes a menu item whose id is the reason id, so onDeletionPopupMenuClick
        // receives that id directly.
        for (DeletionReason reason : reasons) {
            menu.add(0, reason.getId(), 0, reason.getTitle());
        }

        // A reason with id 0 is visible only to global moderators; other users never see it.
        MenuItem item = menu.findItem(0);
        if (item != null) {
            item.setVisible(hasGlobalModeratorRole);
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            return onDeletionPopupMenuClick(message, menuItem);
        });
        popupMenu.show();
    }
}
