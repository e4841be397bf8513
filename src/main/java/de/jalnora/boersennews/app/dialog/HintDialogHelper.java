/*
 * Chooses a context-menu hint for the fragment currently shown. Discussion, chat list and
 * watchlist container fragments each get their own message, which is passed to HintDialog and
 * shown only if not already marked as shown. A null fragment or any other fragment type shows
 * nothing.
 */
package de.jalnora.boersennews.app.dialog;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.activity.SerenityActivity;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.chat.meta.ChatMetaListFragment;
import de.jalnora.boersennews.discussion.DiscussionFragment;
import de.jalnora.boersennews.market.watchlist.WatchlistContainerFragment;

public class HintDialogHelper {

    public static HintDialogHelper get() {
        return new HintDialogHelper();
    }

    public void showHint(SerenityActivity activity, Fragment fragment) {
        if(fragment != null) {
            if (fragment instanceof DiscussionFragment) {
                HintDialog.get().show(activity, R.string.discussion_context_menu_hint);
            } else if (fragment instanceof ChatMetaListFragment) {
                HintDialog.get().show(activity, R.string.chat_list_context_menu_hint);
            } else if (fragment instanceof WatchlistContainerFragment) {
                HintDialog.get().show(activity, R.string.watchlist_context_menu_hint);
            }
        }
    }

}
