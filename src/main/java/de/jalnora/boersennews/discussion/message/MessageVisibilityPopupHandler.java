/*
 * Shows a popup menu with two checkable entries that decide whether deleted and ignored messages
 * are shown in a discussion. The first time the icon is tapped, an info dialog appears, and the
 * menu opens from that dialog's callback. A flag in the system settings cache records that the
 * dialog was seen. Each menu click flips a flag in MessageVisibilityManager and then asks
 * DiscussionLiveData to re-apply visibility, so the manager must already hold the new state when
 * the live data refreshes.
 */
package de.jalnora.boersennews.discussion.message;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionLiveData;

public class MessageVisibilityPopupHandler {

    Context context;
    DiscussionLiveData liveData;
    MessageVisibilityManager messageVisibilityManager;


    public MessageVisibilityPopupHandler(Context context, DiscussionLiveData liveData, MessageVisibilityManager messageVisibilityManager) {
        this.context = context;
        this.liveData = liveData;
        this.messageVisibilityManager = messageVisibilityManager;
    }


    public void handleIconClick(View iconView) {
        SharedPreferenceCache cache = new SystemSettingsCache(context);
        if (!cache.getBoolean("MessageVisibility.hasSeenInfoDialog")) {
            // The flag is written before the dialog is shown, so the dialog does not come back
            // even if the user dismisses it without pressing continue.
            cache.putBoolean("MessageVisibility.hasSeenInfoDialog", true);
            OkDialog.show(context,
                    R.string.message_visibility_info_title,
                    R.string.message_visibility_info_message,
                    R.string.continue_,
                    dialog -> showVisibilityMenu(iconView));
        } else {
            showVisibilityMenu(iconView);
        }
    }

    /**
     * Returns true only for the two known item ids, so any other id is reported to the popup as
     * not handled.
     */
    protected boolean onVisibilityMenuClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_show_deleted_messages:
                // The toggle must come before updateMessageVisibility so the refresh sees the
                // flipped flag; the same order holds for the ignored entry.
                messageVisibilityManager.toggleShowDeleted();
                liveData.updateMessageVisibility();
                return true;
            case R.id.menu_show_ignored_messages:
                messageVisibilityManager.toggleShowIgnored();
                liveData.updateMessageVisibility();
                return true;
            default:
                // do nothing
                break;
        }
        return false;
    }

    protected void showVisibilityMenu(View iconView) {
        // The menu is built anew on every open, and its check marks are read from the manager, so
        // they reflect toggles made since the last open.
        PopupMenu popupMenu = new PopupMenu(context, iconView);
        popupMenu.getMenuInflater().inflate(R.menu.message_visibility_options, popupMenu.getMenu());
        // initialize checkbox items with current status
        popupMenu.getMenu().findItem(R.id.menu_show_deleted_messages).setChecked(messageVisibilityManager.showDeleted());
        popupMenu.getMenu().findItem(R.id.menu_show_ignored_messages).setChecked(messageVisibilityManager.showIgnored());
        popupMenu.setOnMenuItemClickListener(this::onVisibilityMenuClick);
        popupMenu.show();
    }


    /**
     * Static shorthand for the constructor, with identical arguments.
     */
    public static MessageVisibilityPopupHandler with(Context context, DiscussionLiveData liveData, MessageVisibilityManager messageVisibilityManager) {
        return new MessageVisibilityPopupHandler(context, liveData, messageVisibilityManager);
    }

}
