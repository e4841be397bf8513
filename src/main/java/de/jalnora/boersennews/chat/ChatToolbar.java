/*
 * Toolbar for the chat screen: it shows the other user's name and one status icon (blocked, read
 * or sent) and offers a menu to block, unblock or delete the chat. Back and status icons work
 * right after inflation, but title and menu clicks are wired only in register, which also
 * subscribes to the chat data. The fragment passed to register must implement ChatActions, because
 * block, unblock and delete cast it. chatMeta is replaced with each loaded chat and read by the
 * menu and the icon logic.
 */
package de.jalnora.boersennews.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.chat.meta.ChatMeta;

import es.dmoral.toasty.Toasty;

public class ChatToolbar extends FrameLayout {
	SerenityFragment fragment;
	ChatMeta chatMeta;
	TextView titleView;
	View backIcon;
	View sentIcon;
	View readIcon;
	View blockedIcon;
	View moreIcon;

	public ChatToolbar(Context context) {
		super(context);
		init();
	}

	public ChatToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Every constructor ends here, so the layout is inflated before any view field is read.
	 */
	protected void init() {
		initLayout();
		initClickListeners();
	}

	protected void initClickListeners() {
		backIcon.setOnClickListener(e -> onBackClick());
		// The status icons only explain themselves with a toast.
		blockedIcon.setOnClickListener(e -> Toast.normal(getContext(), R.string.blocked_chat));
		readIcon.setOnClickListener(e -> Toasty.success(getContext(), getContext().getString(R.string.message_was_read),
				1, false).show());
		sentIcon.setOnClickListener(e -> Toast.normal(getContext(), R.string.message_was_sent));
	}

	protected void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat_toolbar, this, true);
		backIcon = findViewById(R.id.back);
		sentIcon = findViewById(R.id.sent_icon);
		readIcon = findViewById(R.id.read_icon);
		blockedIcon = findViewById(R.id.blocked_icon);
		moreIcon = findViewById(R.id.more);
		titleView = findViewById(R.id.title);
	}

	protected void initMoreClickListener() {
		moreIcon.setOnClickListener(e -> onMoreClick());
	}

	protected void initTitleClickListener() {
		titleView.setOnClickListener(e -> onTitleClick());
	}

	protected void onBackClick() {
		Keyboard.hide(fragment);
		fragment.popBackStack();
	}

	/**
	 * updateIcon is passed as the success callback, so the blocked icon appears once the fragment
	 * has marked the meta blocked.
	 */
	protected void onBlockClick() {
		Keyboard.hide(fragment);
		((ChatActions) fragment).blockChat(chatMeta, this::updateIcon);
	}

	protected void onChatChanged(Chat chat) {
		// Null values from the chat data are ignored, which keeps the previous title and meta.
		if (chat != null) {
			update(chat);
		}
	}

	protected void onDeleteClick() {
		Keyboard.hide(fragment);
		((ChatActions) fragment).deleteChat(chatMeta);
	}

	protected boolean onMenuItemClick(MenuItem menuItem) {
		// Each of the three handled items returns true so the menu treats the click as consumed,
		// and anything else returns false.
		if (menuItem.getItemId() == R.id.menu_block_chat) {
			onBlockClick();
			return true;
		}
		if (menuItem.getItemId() == R.id.menu_unblock_chat) {
			onUnblockClick();
			return true;
		}
		if (menuItem.getItemId() == R.id.menu_delete_chat) {
			onDeleteClick();
			return true;
		}
		return false;
	}

	protected void onMoreClick() {
		// Menu items follow the current meta: block or unblock, whichever applies, and delete
		// always. chatMeta is null until the first chat arrives, so the menu is not shown
		// before then.
		if (chatMeta == null) {
			return;
		}
		PopupMenu popupMenu = new PopupMenu(getContext(), moreIcon);
		popupMenu.getMenuInflater().inflate(R.menu.chat_options, popupMenu.getMenu());
		popupMenu.getMenu().findItem(R.id.menu_block_chat).setVisible(!chatMeta.isBlocked());
		popupMenu.getMenu().findItem(R.id.menu_unblock_chat).setVisible(chatMeta.isBlocked());
		popupMenu.getMenu().findItem(R.id.menu_delete_chat).setVisible(true);
		popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
		popupMenu.show();
	}

	protected void onTitleClick() {
		Keyboard.hide(fragment);
		LayoutResetter.with(fragment).tryBest();
	}

	protected void onUnblockClick() {
		Keyboard.hide(fragment);
		((ChatActions) fragment).unblockChat(chatMeta, this::updateIcon);
	}

	/**
	 * Needs the fragment's view lifecycle, so it must be called from onViewCreated or later; the
	 * observer is removed when the view is destroyed.
	 */
	public ChatToolbar register(SerenityFragment fragment, ChatLiveData chatLiveData) {
		this.fragment = fragment;
		chatLiveData.observe(fragment.getViewLifecycleOwner(), this::onChatChanged);
		initTitleClickListener();
		initMoreClickListener();
		return this;
	}

	public ChatToolbar setTitle(int titleId) {
		return setTitle(getContext().getString(titleId));
	}

	public ChatToolbar setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public ChatToolbar update(Chat chat) {
		// The chat must carry a meta with its other user.
		setTitle(chat.getMeta().getOtherUser().getName());
		chatMeta = chat.getMeta();
		updateIcon();
		return this;
	}

	protected void updateIcon() {
		// Blocked wins over read, and read wins over sent, so exactly one of the three icons is
		// visible afterwards. chatMeta must already be set, which update does before calling this.
		if (chatMeta.isBlocked()) {
			sentIcon.setVisibility(GONE);
			readIcon.setVisibility(GONE);
			blockedIcon.setVisibility(VISIBLE);
		} else if (chatMeta.isReadByOther()) {
			blockedIcon.setVisibility(GONE);
			sentIcon.setVisibility(GONE);
			readIcon.setVisibility(VISIBLE);
		} else {
			blockedIcon.setVisibility(GONE);
			readIcon.setVisibility(GONE);
			sentIcon.setVisibility(VISIBLE);
		}
	}
}
