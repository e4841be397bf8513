/*
 * Builds a popup menu for a watchlist item with a single remove entry. Choosing it waits 200 ms,
 * tied to the fragment's view lifecycle, then shows a confirm dialog. Only confirming calls the
 * fragment's removeFromWatchlist.
 */
package de.jalnora.boersennews.market.watchlist;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.view.popup.PopupMenu;
import com.galdato.serenity4.view.popup.PopupMenuItem;

import de.jalnora.boersennews.R;

public class WatchlistItemMenuHandler {

    WatchlistFragment fragment;

    public WatchlistItemMenuHandler(WatchlistFragment fragment) {
        this.fragment = fragment;
    }

    public static WatchlistItemMenuHandler with(WatchlistFragment fragment) {
        return new WatchlistItemMenuHandler(fragment);
    }

    public PopupMenu createPopupMenu(WatchlistItem item) {
        PopupMenu popupMenu = new PopupMenu();
        popupMenu.addItem(PopupMenuItem.with(R.drawable.watchlist_remove_black, R.string.action_remove,
                menuItem -> removeFromWatchlist(item)));
        return popupMenu;
    }

    protected void removeFromWatchlist(WatchlistItem item) {
        // The delayed dialog is bound to the fragment's view lifecycle owner, while the item stays
        // captured for the confirm callback.
        Delayer.run(fragment.getViewLifecycleOwner(),
                () -> ConfirmDialog.show(fragment.getContext(), R.string.action_watchlist_remove,
                        R.string.action_watchlist_remove_confirm, () -> fragment.removeFromWatchlist(item)),
                200L);
    }

}
