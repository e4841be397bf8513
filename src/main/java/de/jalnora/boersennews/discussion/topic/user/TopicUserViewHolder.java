/*
 * Shows one TopicUser row in a list and offers moderation actions on it. bind fills in the name,
 * photo and role label, then shows or hides each action button. That choice depends on the user's
 * role and write permission and on three holder fields (creatorUserId, ownUserId,
 * hasModerationRights), which the caller has to set before bind. A button tap opens a
 * ConfirmDialog, and confirming it runs an action behind a login check that calls a fresh
 * TopicAccessManager. On success, the action refreshes the whole adapter and shows a toast.
 * Tapping the row opens the user's profile.
 */
package de.jalnora.boersennews.discussion.topic.user;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicAccessManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserNameView;
import de.jalnora.boersennews.user.UserPhotoView;

public class TopicUserViewHolder extends RecyclerView.ViewHolder<TopicUser> {
    public static final int VIEW_TYPE = 3003;
    /**
     * Until the setters are called, the ids are 0 and hasModerationRights is false, which hides
     * every action button.
     */
    int creatorUserId;
    boolean hasModerationRights;
    int ownUserId;
    RoundIcon addAdminButton;
    RoundIcon blockButton;
    RoundIcon denyButton;
    RoundIcon grantButton;
    RoundIcon removeAdminButton;
    RoundIcon unblockButton;
    UserPhotoView photoView;
    UserNameView usernameView;
    TextView userRoleView;

    /**
     * The views are looked up once here; the layout must contain all nine ids, or bind
     * dereferences null.
     */
    public TopicUserViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        usernameView = itemView.findViewById(R.id.username);
        userRoleView = itemView.findViewById(R.id.user_role);
        photoView = itemView.findViewById(R.id.photo);
        denyButton = itemView.findViewById(R.id.deny);
        grantButton = itemView.findViewById(R.id.grant);
        addAdminButton = itemView.findViewById(R.id.add_admin);
        removeAdminButton = itemView.findViewById(R.id.remove_admin);
        blockButton = itemView.findViewById(R.id.block);
        unblockButton = itemView.findViewById(R.id.unblock);
    }

    /**
     * The manager work runs inside requireLogin's callback. The loader is attached to a dialog on
     * the fragment before addAdmin is called, so the dialog covers the whole request. blockUser,
     * denyUserAccess, grantUserAccess, removeAdmin and unblockUser follow this same pattern with
     * their own manager call and callback.
     */
    protected void addAdmin(TopicUser user) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager manager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), manager.getLoader());

            manager.addAdmin(user, this::onAdminAdded);
        });
    }

    protected void blockUser(TopicUser user) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager manager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), manager.getLoader());

            manager.blockUser(user, this::onUserBlocked);
        });
    }

    protected void denyUserAccess(TopicUser topicUser) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager manager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), manager.getLoader());

            manager.denyAccess(topicUser, this::onAccessDenied);
        });
    }

    protected void grantUserAccess(TopicUser topicUser) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager manager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), manager.getLoader());

            manager.grantAccess(topicUser, this::onAccessGranted);
        });
    }

    /**
     * Only GRANTED counts; REQUESTED, BLOCKED or a null permission all give false.
     */
    protected boolean hasAccess(TopicUser user) {
        return user.getWritePermission() == Topic.Permission.GRANTED;
    }

    protected boolean isAdmin(TopicUser user) {
        return user.getRole() == TopicUser.Role.ADMIN;
    }

    protected boolean isBlocked(TopicUser user) {
        return user.getWritePermission() == Topic.Permission.BLOCKED;
    }

    /**
     * Before setCreatorUserId runs, this matches only a user whose id is 0; isSelf has the same
     * dependence on ownUserId.
     */
    protected boolean isCreator(TopicUser user) {
        return user.getId() == creatorUserId;
    }

    protected boolean isGlobalModerator(TopicUser user) {
        return user.isGlobalModerator();
    }

    protected boolean isGuest(TopicUser user) {
        return user.getRole() == TopicUser.Role.GUEST;
    }

    protected boolean isSelf(TopicUser user) {
        return user.getId() == ownUserId;
    }

    /**
     * Every row is rebound, so all buttons are re-evaluated, but this holder does not change the
     * TopicUser itself. The other success callbacks below work the same way with their own
     * message.
     */
    protected void onAccessDenied() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.private_topic_access_denied);
    }

    protected void onAccessGranted() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.private_topic_access_granted);
    }

    /**
     * Nothing is sent until the dialog is confirmed; each click handler below captures the user
     * bound at the time the listener was set.
     */
    protected void onAddAdminButtonClick(TopicUser user) {
        ConfirmDialog.show(getContext(), R.string.add_admin, R.string.add_admin_confirm, () -> addAdmin(user));
    }

    protected void onAdminAdded() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.add_admin_success);
    }

    protected void onAdminRemoved() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.remove_admin_success);
    }

    protected void onBlockButtonClick(TopicUser user) {
        ConfirmDialog.show(getContext(), R.string.block_topic_user, R.string.block_topic_user_confirm, () -> blockUser(user));
    }

    protected void onDenyButtonClick(TopicUser user) {
        ConfirmDialog.show(getContext(), R.string.private_topic_deny_access, R.string.private_topic_deny_access_confirm, () -> denyUserAccess(user));
    }

    protected void onGrantButtonClick(TopicUser user) {
        ConfirmDialog.show(getContext(), R.string.private_topic_grant_access, R.string.private_topic_grant_access_confirm, () -> grantUserAccess(user));
    }

    protected void onRemoveAdminButtonClick(TopicUser user) {
        ConfirmDialog.show(getContext(), R.string.remove_admin, R.string.remove_admin_confirm, () -> removeAdmin(user));
    }

    protected void onUnblockButtonClick(TopicUser user) {
        ConfirmDialog.show(getContext(), R.string.unblock_topic_user, R.string.unblock_topic_user_confirm, () -> unblockUser(user));
    }

    protected void onUserBlocked() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.block_topic_user_success);
    }

    protected void onUserUnblocked() {
        getAdapter().notifyDataSetChanged();
        Toast.success(getContext(), R.string.unblock_topic_user_success);
    }

    /**
     * Both the id and the name of the user are passed on to the navigator.
     */
    protected void openUserProfile(User user) {
        Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
    }

    protected void removeAdmin(TopicUser topicUser) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager manager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), manager.getLoader());

            manager.removeAdmin(topicUser, this::onAdminRemoved);
        });
    }

    public void setCreatorUserId(int creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setHasModerationRights(boolean hasModerationRights) {
        this.hasModerationRights = hasModerationRights;
    }

    public void setOwnUserId(int ownUserId) {
        this.ownUserId = ownUserId;
    }

    protected void unblockUser(TopicUser user) {
        UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () -> {
            TopicAccessManager manager = new TopicAccessManager();
            LoadHandling.withDialog(getFragment(), manager.getLoader());

            manager.unblockUser(user, this::onUserUnblocked);
        });
    }

    /**
     * Example: a guest with GRANTED write permission who is not the creator, not a global
     * moderator and not the viewer, seen by a moderator, gets this button. The same guest with
     * REQUESTED permission gets grant and deny instead.
     */
    protected void updateAddAdminButton(TopicUser user) {
        if (isGuest(user) && hasAccess(user) && !isCreator(user) && !isGlobalModerator(user) && !isSelf(user) && hasModerationRights) {
            addAdminButton.setOnClickListener(view -> onAddAdminButtonClick(user));
            addAdminButton.setVisibility(View.VISIBLE);
        } else {
            addAdminButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same condition as the add-admin button, so for any user both buttons appear or hide
     * together.
     */
    protected void updateBlockUserButton(TopicUser user) {
        if (isGuest(user) && hasAccess(user) && !isCreator(user) && !isGlobalModerator(user) && !isSelf(user) && hasModerationRights) {
            blockButton.setOnClickListener(view -> onBlockButtonClick(user));
            blockButton.setVisibility(View.VISIBLE);
        } else {
            blockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only while the request is pending (REQUESTED); both buttons always share one
     * visibility.
     */
    protected void updateGrantDenyButtons(TopicUser user) {
        if (user.getWritePermission() == Topic.Permission.REQUESTED && hasModerationRights) {
            grantButton.setOnClickListener(view -> onGrantButtonClick(user));
            denyButton.setOnClickListener(view -> onDenyButtonClick(user));
            grantButton.setVisibility(View.VISIBLE);
            denyButton.setVisibility(View.VISIBLE);
        } else {
            grantButton.setVisibility(View.GONE);
            denyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Like the add-admin check but for ADMIN. The creator is excluded, so the creator's row never
     * offers removal, even though the creator shows with an admin-type label.
     */
    protected void updateRemoveAdminButton(TopicUser user) {
        if (isAdmin(user) && hasAccess(user) && !isCreator(user) && !isGlobalModerator(user) && !isSelf(user) && hasModerationRights) {
            removeAdminButton.setOnClickListener(view -> onRemoveAdminButtonClick(user));
            removeAdminButton.setVisibility(View.VISIBLE);
        } else {
            removeAdminButton.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other buttons, this one has no creator, self or moderator exclusions; only
     * BLOCKED permission and the viewer's rights decide.
     */
    protected void updateUnblockUserButton(TopicUser user) {
        if (isBlocked(user) && hasModerationRights) {
            unblockButton.setOnClickListener(view -> onUnblockButtonClick(user));
            unblockButton.setVisibility(View.VISIBLE);
        } else {
            unblockButton.setVisibility(View.GONE);
        }
    }

    /**
     * An ADMIN who is also the creator shows the creator label instead of the admin label. GUEST
     * or a null role hides the label.
     */
    protected void updateUserRole(TopicUser user) {
        if (user.getRole() == TopicUser.Role.ADMIN) {
            if (isCreator(user)) {
                userRoleView.setText(R.string.topic_creator);
                userRoleView.setVisibility(View.VISIBLE);
            } else {
                userRoleView.setText(R.string.topic_admin);
                userRoleView.setVisibility(View.VISIBLE);
            }
        } else {
            userRoleView.setVisibility(View.GONE);
        }
    }

    /**
     * Holders are reused for other users, so every view's visibility is set on each bind and no
     * state from an earlier row remains. Listeners on hidden buttons may still point at an earlier
     * user, but GONE views cannot be tapped.
     */
    @Override
    public void bind(TopicUser user) {
        usernameView.update(user);
        photoView.update(user);
        updateUserRole(user);
        updateGrantDenyButtons(user);
        updateAddAdminButton(user);
        updateRemoveAdminButton(user);
        updateBlockUserButton(user);
        updateUnblockUserButton(user);

        // A tap anywhere on the row outside the buttons opens the profile of the user bound last.
        itemView.setOnClickListener(view -> openUserProfile(user));
    }
}
