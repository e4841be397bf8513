/*
 * Shows the chat list in a paged recycler list and handles the per-chat actions: block, unblock,
 * delete and deny a request. The list comes from the shared ChatMetaListLiveData, reached through
 * the view model. Each new value is copied into the adapter, and a change to the ad settings
 * resubmits the current value. A long press opens a popup menu. Automatic list updates are
 * switched off while the menu is open, then switched back on after a delay. Chat actions run
 * through a ChatActionManager whose loader shows a dialog while it works.
 */
package de.jalnora.boersennews.chat.meta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.popup.Popup;
import com.galdato.serenity4.view.popup.PopupListener;
import com.galdato.serenity4.view.popup.PopupMenu;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.chat.ChatActionManager;
import de.jalnora.boersennews.chat.ChatActions;
import de.jalnora.boersennews.chat.info.ChatInfo;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.auth.Auth;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ChatMetaListFragment extends SerenityFragment implements ChatActions, TrackableScreen, OnChatMetaItemLongClickListener, PopupListener {

    /**
     * Set in onCreate, so it exists before onViewCreated registers the observers.
     */
    ChatMetaListViewModel viewModel;
    RecyclerView recyclerView;
    ChatActionManager actionManager;
    /**
     * Created in initViews; onChatMetaItemLongClick opens menus through it, so long presses depend
     * on initViews having run.
     */
    Popup popup;
    /**
     * The pending task that re-enables updates after a popup closes; it is kept so that a later
     * open or close can cancel it.
     */
    Delayer delayer;
    AdBannerManager adBannerManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Puts the recycler list layout inside the outer layout that carries the toolbar.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, but its getters return process-wide
        // singletons. Every instance of this fragment therefore shares the same list data.
        viewModel = ViewModelProviders.of(this).get(ChatMetaListViewModel.class);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers call updateView, which uses the adapter set in initRecyclerList. LiveData
        // only delivers to the view lifecycle owner once it is started, which happens after this
        // method returns.
        initManagers();
        initObservers();
        initToolbar();
        initViews();
        initRecyclerList();
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());

        actionManager = new ChatActionManager();
        // Shows a dialog while the action manager's loader is busy. Block, unblock, delete and
        // deny then all display progress the same way.
        LoadHandling.withDialog(this, actionManager.getLoader());
    }

    protected void initObservers() {
        viewModel.getChatMetaListLiveData().observe(getViewLifecycleOwner(), this::updateView);
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
        viewModel.getChatInfoLiveData().observe(getViewLifecycleOwner(), this::onChatInfoChanged);
        // Sets the image and text shown when the loaded list has no entries.
        LoadHandling.forFragment(this, viewModel.getChatMetaListLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_chats));
        // When the ad settings change, the current value is submitted again so the rows are
        // rebuilt. A null value is ignored by updateView.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getChatMetaListLiveData().getValue()));
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.tab_chats);
    }

    protected void initViews() {
        popup = Popup.with(this).setListener(this);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The live data implements Pageable, so it is the source of the further pages here.
        recyclerView.with(new ChatMetaListAdapter(this))
                .infinityScroll(viewModel.getChatMetaListLiveData())
                .autoScrollToTop();
        // The same spacing is applied above and below the list.
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(space);
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, "Chats Tab");
    }

    @Override
    public void onPopupOpened() {
        // Cancels a re-enable task still pending from an earlier close, so it cannot turn updates
        // back on while this popup is open.
        cancelDelayer();
        // Stops automatic reloads, so the list under the open menu does not change.
        viewModel.getChatMetaListLiveData().setUpdatesEnabled(false);
    }

    @Override
    public void onPopupClosed() {
        cancelDelayer();
        // Updates come back only while the first page is in view, as onScrolledToPage allows them.
        ChatMetaListLiveData liveData = viewModel.getChatMetaListLiveData();
        // Example: if the list is on scrolledPage 3 when the delay ends, updates stay off; if it
        // is on page 1, they are turned on. The task is bound to the view lifecycle.
        delayer = Delayer.run(getViewLifecycleOwner(), () -> liveData.setUpdatesEnabled(liveData.scrolledPage == liveData.getFirstPageNumber()), 5000L);
    }

    public void onPopupDismiss() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned Identifiable replaces the entry that Modifier matches in the current list,
        // in place. Nothing happens when no list is loaded.
        if (viewModel != null) {
            ChatMetaList list = viewModel.getChatMetaListLiveData().getValue();
            Identifiable result = (Identifiable) ResultNotifier.getResult(data);
            if (list != null) {
                Modifier.with(list.getList()).replace(result);
            }
        }
    }

    @Override
    public void onChatMetaItemLongClick(View view, ChatMeta item) {
        // The menu entries for this item come from ChatMetaItemMenuHandler. The pressed row is the
        // anchor for the popup.
        PopupMenu popupMenu = new ChatMetaItemMenuHandler(this).createPopupMenu(item);
        popup.openPopup(view, popupMenu, true);
    }

    @Override
    public void denyChatRequest(ChatMeta chat) {
        // Denial has no confirmation step. It deletes the chat, and then, from the delete
        // callback, blocks the chat id. From the block callback it drops the cache and reloads the
        // list.
        actionManager.deleteChat(chat, () ->
                actionManager.blockChat(chat.getId(), () ->
                        viewModel.getChatMetaListLiveData().needsUpdate()));
    }

    @Override
    public void blockChat(ChatMeta chat, Success onSuccess) {
        // Blocks only after the user confirms. On success the local item is flagged as blocked, so
        // its row shows the blocked icon when it is next bound. The optional callback runs last.
        ConfirmDialog.show(getContext(), R.string.block_chat, R.string.confirm_block_chat, () ->
                actionManager.blockChat(chat.getId(), () -> {
                    chat.setBlocked(true);
                    Toast.success(getContext(), R.string.block_chat_success);
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                })
        );
    }

    @Override
    public void unblockChat(ChatMeta chat, Success onSuccess) {
        // Unlike blocking, unblocking asks for no confirmation.
        actionManager.unblockChat(chat.getId(), () -> {
            chat.setBlocked(false);
            Toast.success(getContext(), R.string.unblock_chat_success);
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    @Override
    public void deleteChat(ChatMeta chat) {
        // Asks for confirmation, then deletes the chat and shows a success toast from the delete
        // callback.
        ConfirmDialog.show(getContext(), R.string.delete_chat, R.string.confirm_delete_chat, () ->
                actionManager.deleteChat(chat, () -> Toast.success(getContext(), R.string.delete_chat_success)));
    }

    public void onChatChanged(ChatMeta chatMeta) {
        // Redraws only the row for this item.
        recyclerView.getAdapter().notifyItemChanged(chatMeta);
    }

    protected void onChatInfoChanged(ChatInfo chatInfo) {
        // A changed hash forces a reload of the first page. IF_NOT_LOADING skips the reload while
        // a load is already running.
        if (hasChatHashChanged(chatInfo)) {
            viewModel.getChatMetaListLiveData().update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
        }
    }

    /**
     * Example: an old hash "a" and a new hash "b" give true. A null new hash gives false, and so
     * does a list that has not loaded yet.
     */
    protected boolean hasChatHashChanged(ChatInfo chatInfo) {
        ChatMetaList metaList = viewModel.getChatMetaListLiveData().getValue();
        if (metaList == null || chatInfo == null) {
            return false;
        }
        String newHash = chatInfo.getHash();
        String oldHash = metaList.getChatInfo().getHash();
        return newHash != null && !newHash.equals(oldHash);
    }

    protected void onUserChanged(User user) {
        // A null user means the user is logged out. Other user changes are ignored.
        if (user == null) {
            onLoggedOut();
        }
    }

    protected void onLoggedOut() {
        Navigator.get().openAuth(getParentFragmentManager(), Auth.Target.CHAT);
    }

    protected void cancelDelayer() {
        if (delayer != null) {
            delayer.cancel();
        }
    }

    protected void updateView(ChatMetaList wrapper) {
        if (wrapper != null) {
            cancelNotification();
            // Copies the entries into a fresh list, because the live data changes its own list in
            // place when pages are appended or chats are removed.
            List<ChatMeta> list = new ArrayList<>();
            list.addAll(wrapper.getList());
            recyclerView.getAdapter().submitList(list);
        }
    }

    protected void cancelNotification() {
        if (getArguments() != null) {
            // Cancels the notification for the "otherUserId" argument. If that key is missing,
            // Bundle.getInt returns 0. Without arguments, nothing is cancelled.
            Notifier.with(getContext()).cancel(getArguments().getInt("otherUserId"), 111);
        }
    }
}
