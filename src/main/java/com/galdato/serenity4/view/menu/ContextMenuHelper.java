/*
 * Opens and closes a context menu overlay for a fragment and keeps its back-press handling and
 * listener in step with it. openContextMenu fills the ContextLayout's menu, shows the overlay,
 * notifies the listener and registers a back-press observer; closeMenu hides the menu, notifies
 * the listener and cancels that observer. Picking an item closes the menu before the item's own
 * listener runs. When the fragment's view lifecycle is destroyed, every reference is dropped.
 */
package com.galdato.serenity4.view.menu;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.notification.Vibrator;

public class ContextMenuHelper implements LifecycleObserver {

    Fragment fragment;
    Context context;
    ContextMenuListener listener;
    ContextLayout contextLayout;
    BackPressObserver backPressObserver;
    Runnable runOnClose;
    View anchorView;
    boolean isOpen;

    public static ContextMenuHelper with(Fragment fragment) {
        return new ContextMenuHelper(fragment);
    }

    public ContextMenuHelper(Fragment fragment) {
        // getViewLifecycleOwner requires the fragment's view to exist, so the helper must be built
        // after the view is created.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
        this.fragment = fragment;
        context = fragment.getContext();
        contextLayout = new ContextLayout(context);
    }

    /**
     * Stores runOnClose and runs it after the menu is closed the same way as closeMenu().
     */
    public ContextMenuHelper closeMenu(Runnable runOnClose) {
        this.runOnClose = runOnClose;
        closeMenu();
        if (runOnClose != null) {
            runOnClose.run();
        }
        return this;
    }

    public ContextMenuView getContextMenuView() {
        return contextLayout.getContextMenuView();
    }

    protected void initBackPressObserver() {
        // The callback returns true only when it closed an open menu.
        backPressObserver = BackPressObserver.with(fragment, () -> {
            if (isOpen()) {
                closeMenu();
                return true;
            }
            return false;
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Opening or closing the menu after this point fails on the null fields.
        fragment = null;
        context = null;
        backPressObserver = null;
        contextLayout = null;
        anchorView = null;
        listener = null;
        runOnClose = null;
    }

    protected void onMenuItemSelected(ContextMenuItem item) {
        // The menu is closed first, so the item's listener already sees isOpen as false; the item
        // must carry a non-null listener.
        closeMenu(() -> item.getSelectListener().onContextItemSelected(item));
    }

    public ContextMenuHelper openContextMenu(View anchorView, ContextMenu menu) {
        this.anchorView = anchorView;

        Vibrator.with(context).tick();
        Keyboard.hide(fragment);

        ContextMenuView contextMenuView = contextLayout.getContextMenuView();

        contextMenuView.setContextMenu(menu);
        // Clicks are routed through this helper, so they close the menu instead of going straight
        // to the item.
        contextMenuView.setSelectListener(this::onMenuItemSelected);
        contextLayout.show();
        // A tap on the overlay itself closes the menu.
        contextLayout.setOnClickListener((v) -> {
            closeMenu();
        });

        if (listener != null) {
            listener.onContextMenuOpened();
        }

        initBackPressObserver();

        isOpen = true;
        return this;
    }

    public ContextMenuHelper setListener(ContextMenuListener listener) {
        this.listener = listener;
        return this;
    }

    public ContextMenuHelper closeMenu() {
        contextLayout.getContextMenuView().hide();

        if (listener != null) {
            listener.onContextMenuClosed();
        }

        // backPressObserver is created in openContextMenu, so closing before any open fails on a
        // null observer.
        backPressObserver.cancel();

        isOpen = false;
        return this;
    }
}
