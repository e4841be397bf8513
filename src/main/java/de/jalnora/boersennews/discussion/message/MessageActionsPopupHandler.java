/*
 * Builds the popup menus behind a discussion's new-message action icon and routes their clicks.
 * handleIconClick shows the action menu, whose survey and image-upload items appear only when the
 * matching allow flag is true at that moment, so the setters must run before the click. Picking
 * the visibility item opens a second, checkable menu seeded from the MessageVisibilityManager.
 * Toggling an option there flips the manager's flag and asks the DiscussionLiveData to update
 * message visibility. Both menus share one click handler, which passes survey and upload picks on
 * to optional listeners.
 */
package de.jalnora.boersennews.discussion.message;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionLiveData;

public class MessageActionsPopupHandler {

    public interface OnCreateSurveyListener {
        void onCreateSurvey();
    }
    public interface OnImageUploadListener {
        void onImageUpload();
    }

    /**
     * Read only when the action menu is built, so a change affects the next menu shown and not one
     * already open.
     */
    boolean allowCreateSurvey;
    boolean allowImageUpload;
    Context context;
    DiscussionLiveData liveData;
    MessageVisibilityManager messageVisibilityManager;
    OnCreateSurveyListener onCreateSurveyListener;
    OnImageUploadListener onImageUploadListener;

    public MessageActionsPopupHandler(Context context, DiscussionLiveData liveData, MessageVisibilityManager messageVisibilityManager) {
        this.context = context;
        this.liveData = liveData;
        this.messageVisibilityManager = messageVisibilityManager;
    }

    public static MessageActionsPopupHandler with(Context context, DiscussionLiveData liveData, MessageVisibilityManager messageVisibilityManager) {
        return new MessageActionsPopupHandler(context, liveData, messageVisibilityManager);
    }

    /**
     * Returns this so listener setters can be chained after the call; listeners are read only when
     * an item is clicked, so setting them afterwards still takes effect.
     */
    public MessageActionsPopupHandler handleIconClick(View icon) {
        showActionMenu(icon);
        return this;
    }

    protected void onShowVisibilityOptions(View icon) {
        PopupMenu popupMenu = new PopupMenu(context, icon);
        popupMenu.getMenuInflater()
                .inflate(R.menu.message_visibility_options, popupMenu.getMenu());

        // Check marks mirror the manager's current flags each time this menu opens, since a toggle
        // changes the flag and not the menu item.
        popupMenu.getMenu()
                .findItem(R.id.menu_show_deleted_messages).setChecked(messageVisibilityManager.showDeleted());
        popupMenu.getMenu()
                .findItem(R.id.menu_show_ignored_messages).setChecked(messageVisibilityManager.showIgnored());

        // Clicks here go through the same handler as the action menu, with the same anchor view.
        popupMenu.setOnMenuItemClickListener(item -> onVisibilityMenuClick(icon, item));
        popupMenu.show();
    }

    /**
     * Handles clicks from both menus. True marks the click as consumed. A survey or upload pick
     * with no listener set breaks out and returns false, as does any unknown id.
     */
    protected boolean onVisibilityMenuClick(View view, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_create_survey:
                if (onCreateSurveyListener != null) {
                    onCreateSurveyListener.onCreateSurvey();
                    return true;
                }
                break;
            case R.id.menu_image_upload:
                if (onImageUploadListener != null) {
                    onImageUploadListener.onImageUpload();
                    return true;
                }
                break;
            case R.id.menu_show_deleted_messages:
                messageVisibilityManager.toggleShowDeleted();
                // The toggle only flips a field in the manager; the live data is then told to
                // update message visibility.
                liveData.updateMessageVisibility();
                return true;
            case R.id.menu_show_ignored_messages:
                messageVisibilityManager.toggleShowIgnored();
                liveData.updateMessageVisibility();
                return true;
            case R.id.menu_show_visibility_options:
                onShowVisibilityOptions(view);
                return true;
        }

        return false;
    }

    public void setAllowCreateSurvey(boolean allowCreateSurvey) {
        this.allowCreateSurvey = allowCreateSurvey;
    }

    public MessageActionsPopupHandler setOnCreateSurveyListener(OnCreateSurveyListener onCreateSurveyListener) {
        this.onCreateSurveyListener = onCreateSurveyListener;
        return this;
    }

    public MessageActionsPopupHandler setOnImageUploadListener(OnImageUploadListener onImageUploadListener) {
        this.onImageUploadListener = onImageUploadListener;
        return this;
    }

    public void setAllowImageUpload(boolean allowImageUpload) {
        this.allowImageUpload = allowImageUpload;
    }

    protected void showActionMenu(View icon) {
        PopupMenu popupMenu = new PopupMenu(context, icon);
        popupMenu.getMenuInflater().inflate(R.menu.new_message_actions, popupMenu.getMenu());

        MenuItem createSurveyMenuItem = popupMenu.getMenu().findItem(R.id.menu_create_survey);
        createSurveyMenuItem.setIcon(R.drawable.context_menu_survey);
        createSurveyMenuItem.setVisible(allowCreateSurvey);

        MenuItem imageUploadMenuItem = popupMenu.getMenu().findItem(R.id.menu_image_upload);
        imageUploadMenuItem.setIcon(R.drawable.context_menu_image_upload);
        imageUploadMenuItem.setVisible(allowImageUpload);

        MenuItem showVisibilityOptionsMenuItem = popupMenu.getMenu().findItem(R.id.menu_show_visibility_options);
        showVisibilityOptionsMenuItem.setIcon(R.drawable.context_menu_eye);
        // The visibility entry is hidden when there is no manager, so onShowVisibilityOptions,
        // which reads the manager, is not reached through this menu.
        showVisibilityOptionsMenuItem.setVisible(messageVisibilityManager != null);

        // A popup menu does not draw item icons unless forced, so without this the icons set above
        // would not appear.
        popupMenu.setForceShowIcon(true);
        popupMenu.setOnMenuItemClickListener(item -> onVisibilityMenuClick(icon, item));
        popupMenu.show();
    }
}
