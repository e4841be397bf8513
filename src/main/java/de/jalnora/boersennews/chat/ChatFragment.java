/*
 * Shows one conversation with another user. The fragment reads the other user's id from its
 * arguments and gets a ChatViewModel whose ChatLiveData loads and polls that chat. It rebuilds the
 * message list, toolbar state and input area whenever the chat, the logged-in user or the ad
 * settings change. Outgoing text with an optional image goes through NewChatMessageManager, while
 * block, unblock and delete go through ChatActionManager. onCreate must create the view model
 * before onViewCreated runs the init steps, because the observers, toolbar and list all read it.
 */
package de.jalnora.boersennews.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.ScrollDownButton;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.chat.meta.ChatMeta;
import de.jalnora.boersennews.discussion.message.ImageUploadHelper;
import de.jalnora.boersennews.discussion.message.MessageActionsPopupHandler;
import de.jalnora.boersennews.discussion.message.NewMessageImageView;
import de.jalnora.boersennews.discussion.message.NewMessageView;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CustomDeleteMessage;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.discussion.message.list.MessageListAdapter;
import de.jalnora.boersennews.discussion.message.list.MessageListBuilder;
import de.jalnora.boersennews.discussion.message.list.MessageViewConfiguration;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.AgofTracker;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.tracking.Tracker;
import de.jalnora.boersennews.user.User;

import java.util.List;

/**
 * Besides being the screen, the fragment is the callback target for the toolbar (ChatActions), the
 * message input and image picker, message deletion and screen tracking.
 */
public class ChatFragment extends SerenityFragment implements WithoutTabBar, HasActionManager, NewMessageView.Listener,
		CustomDeleteMessage, ChatActions, TrackableScreen, MessageActionsPopupHandler.OnImageUploadListener {
	/**
	 * Ad slots are counted back from the end of the built list, which has the newest message last;
	 * see updateMessageList.
	 */
	public static final int AD_BANNER_POSITION_1 = 10;
	public static final int AD_BANNER_POSITION_2 = 25;

	ChatActionManager actionManager;
	AdBannerManager adBannerManager;
	ImageUploadHelper imageUploadHelper;
	NewChatMessageManager newChatMessageManager;
	ChatToolbar toolbar;
	ChatViewModel viewModel;
	RecyclerView recyclerView;
	NewMessageView newMessageView;
	NewMessageImageView newMessageImageView;
	ScrollDownButton scrollDownButton;

	/**
	 * The id stored under "otherUserId" is read again by ChatViewModel to pick the chat and by
	 * cancelNotification as the notification id.
	 */
	public static ChatFragment newInstance(int otherUserId) {
		ChatFragment fragment = new ChatFragment();
		Bundle args = new Bundle();
		args.putInt("otherUserId", otherUserId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void blockChat(final ChatMeta meta, final Success success) {
		// Nothing is sent until the user confirms. On success the meta is marked blocked before
		// the optional callback runs, so a callback such as the toolbar's icon refresh already
		// sees the blocked state.
		ConfirmDialog.show(getContext(), R.string.block_chat, R.string.confirm_block_chat, () -> actionManager
				.blockChat(meta.getId(), () -> {
					meta.setBlocked(true);
					Toast.success(getContext(), R.string.block_chat_success);
					if (success != null) {
						success.onSuccess();
					}
				}));
	}

	protected void cancelNotification() {
		// The other user's id doubles as the notification id, so each refresh of this chat cancels
		// the chat notification carrying that user's id.
		Notifier.with(getContext()).cancel(getArguments().getInt("otherUserId"), NotificationBuilder.CHAT_NOTIFICATION);
	}

	@Override
	public void deleteChat(final ChatMeta meta) {
		ConfirmDialog.show(getContext(), R.string.delete_chat, R.string.confirm_delete_chat, () -> actionManager
				.deleteChat(meta, () -> {
					Toast.success(getContext(), R.string.delete_chat_success);
					popBackStack();
				}));
	}

	@Override
	public void denyChatRequest(ChatMeta meta) {
		// do nothing
	}

	@Override
	public ActionManager getActionManager() {
		return actionManager;
	}

	@Override
	public int getDeleteConfirmMessage() {
		return R.string.confirm_delete_chat_message;
	}

	@Override
	public int getDeleteConfirmTitle() {
		return R.string.delete_chat_message;
	}

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, "Chat-Detail");
	}

	protected void initManagers() {
		adBannerManager = AdBannerManager.with(getContext());
		actionManager = new ChatActionManager();
		// The action manager's loader is tied to a loading dialog, so block, unblock and delete
		// show progress while they run.
		LoadHandling.withDialog(this, actionManager.getLoader());
		newChatMessageManager = new NewChatMessageManager();
	}

	protected void initNewMessageView() {
		newMessageView = getView().findViewById(R.id.new_message_layout);
		newMessageView.registerLoadHandler(getViewLifecycleOwner(), newChatMessageManager.getLoader());
		newMessageView.setListener(this);
		newMessageView.showActionIcon(false);
		newMessageView.setOnImageUploadListener(this);
		newMessageView.setHint(getString(R.string.new_message_hint));
		newMessageImageView = getView().findViewById(R.id.new_message_image);
		newMessageImageView.setEnabled(true);
		imageUploadHelper = ImageUploadHelper.with(this, newMessageImageView);
	}

	protected void initObservers() {
		// Both the chat and the user feed updateList, so a message change and a login change each
		// rebuild the list. LiveData delivers only once the view lifecycle is started, which is
		// after onViewCreated has set up every view that updateList touches.
		viewModel.getChatLiveData().observe(getViewLifecycleOwner(), e -> updateList());
		viewModel.getUserLiveData().observe(getViewLifecycleOwner(), e -> {
			updateList();
			onUserChanged(e);
		});
		// This handles loading and empty states for the chat. A chat that is loaded but has no
		// messages shows the message icon with the no-messages text.
		LoadHandling.forFragment(this, viewModel.getChatLiveData())
				.setEmptyStyle(R.drawable.message_black, getString(R.string.no_messages));
		AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateList);
	}

	protected void initRecyclerList() {
		recyclerView = getView().findViewById(R.id.recycler_list);
		// Two configurations let own messages and the other user's messages be laid out
		// differently.
		MessageListAdapter adapter = new MessageListAdapter(this, MessageViewConfiguration.createForOwnChat(),
				MessageViewConfiguration.createForOtherUserChat());
		// Infinite scrolling calls ChatLiveData.loadPage for older messages. They appear at the
		// top because the list shows the newest message at the bottom.
		recyclerView.with(adapter)
				.infinityScroll(viewModel.getChatLiveData(), true)
				.autoScrollToBottom();
		int margin = getResources().getDimensionPixelSize(R.dimen.small_space);
		recyclerView.setPaddingTop(margin);
		recyclerView.setPaddingBottom(margin);
	}

	protected void initScrollDownButton() {
		scrollDownButton = getView().findViewById(R.id.scroll_down_button);
		scrollDownButton.register(recyclerView);
	}

	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this, viewModel.getChatLiveData());
	}

	protected void notifyForResult(Chat chat) {
		ResultNotifier.notify(this, chat.getMeta());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded so the upload helper can finish an image pick it started.
		imageUploadHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewModelFactory hands the fragment arguments to ChatViewModel.createWithArguments,
		// which needs "otherUserId" to be present.
		viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments()))
				.get(ChatViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.chat_outer_layout, R.layout.discussion_fragment)
				.handlerLayouts()
				.get();
	}

	@Override
	public void onImageUpload() {
		imageUploadHelper.uploadImage();
	}

	protected void onLoggedOut() {
		Keyboard.hide(this);
		popBackStack();
	}

	@Override
	public void onNewMessage(String text) {
		// A message needs non-empty text, so an image alone is rejected with the empty-comment
		// hint. For example, an own photo gives hasImage true and hasChartImage false, so
		// hasOnlyOwnImage is true. A shared chart gives hasOnlyOwnImage false and is tracked as a
		// chart share.
		if (text != null && text.length() > 0) {
			Bitmap image = newMessageImageView.getImage();
			boolean hasImage = image != null;
			boolean hasChartImage = newMessageImageView.hasChartImage();
			boolean hasOnlyOwnImage = hasImage && !hasChartImage;
			if (hasImage && hasChartImage) {
				Tracker.with(getContext()).trackEvent("chart_share", "internal_share", "discussion_submit");
			}
			newChatMessageManager.sendMessage(viewModel.getChatLiveData(), text, image, hasOnlyOwnImage,
					this::onNewMessageSubmitted);
		} else {
			Toast.info(getContext(), R.string.new_comment_empty_hint);
		}
	}

	protected void onNewMessageSubmitted() {
		newMessageView.clearMessage();
		newMessageImageView.clear();
		// Each sent message also counts as a screen view for AGOF tracking, which uses
		// getScreenConfig.
		AgofTracker.with(getContext()).trackScreen(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permission result is forwarded the same way as activity results, so the upload
		// helper can continue once access is granted.
		imageUploadHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onUserChanged(User user) {
		// A null user is treated as logged out, so the keyboard is hidden and the chat is popped.
		if (user == null) {
			onLoggedOut();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Managers come first because initNewMessageView registers on newChatMessageManager's
		// loader. The recycler view must exist before initScrollDownButton registers on it.
		initManagers();
		initObservers();
		initToolbar();
		initRecyclerList();
		initScrollDownButton();
		initNewMessageView();
	}

	protected void showKeyboard(Chat chat) {
		// The keyboard opens only for a chat without messages. This is re-checked on every
		// updateList.
		if (!chat.hasMessages()) {
			newMessageView.showKeyboard();
		}
	}

	protected void showNewMessageView() {
		newMessageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void unblockChat(final ChatMeta meta, final Success success) {
		actionManager.unblockChat(meta.getId(), () -> {
			meta.setBlocked(false);
			Toast.success(getContext(), R.string.unblock_chat_success);
			if (success != null) {
				success.onSuccess();
			}
		});
	}

	protected void updateList() {
		// Does nothing until the first fetch has produced a chat. After that it runs on each chat,
		// user or ad-settings change and also passes the meta on through notifyForResult.
		Chat chat = viewModel.getChatLiveData().getValue();
		if (chat != null) {
			cancelNotification();
			updateMessageList(chat);
			showNewMessageView();
			showKeyboard(chat);
			notifyForResult(chat);
		}
	}

	protected void updateMessageList(Chat chat) {
		// Stored messages are newest first, so the reversed list puts the newest at the bottom,
		// with date entries inserted between messages.
		List<Object> objects = MessageListBuilder.with(chat.getMessageList().getReverseList())
				.insertDateTime(true)
				.build();
		// For example, with 40 items the first banner is asked for at index 30. objects.size() is
		// read again for the second banner, so it lands at 41 − 26 = 15 if the first call added an
		// item, and at 14 otherwise.
		adBannerManager.insertBanner(objects, R.string.ad_banner_chats, 1, objects.size()
				- AD_BANNER_POSITION_1);
		adBannerManager.insertBanner(objects, R.string.ad_banner_chats, 2, objects.size()
				- AD_BANNER_POSITION_2 - 1);
		recyclerView.getAdapter().submitList(objects);
	}
}
