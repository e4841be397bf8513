/*
 * Routes message actions from a fragment to whichever object implements them, and does nothing
 * when the needed interface is missing. Block, unblock, mute, delete, undelete, pin and unpin are
 * found on the fragment's HasActionManager manager through an instanceof check. Edit, reply and
 * share are called on the fragment itself. Every action except mute and share is handed to
 * UserLiveData.requireLogin as a continuation, together with the fragment's tab fragment manager.
 * Those paths cast the fragment to SerenityFragment without checking, so such a fragment must also
 * be a SerenityFragment, or a ClassCastException is thrown.
 */
package de.jalnora.boersennews.discussion.message.actions;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.user.UserLiveData;

public class MessageActionFacade {

    /**
     * Returns a new instance on each call; the class holds no fields.
     */
    public static MessageActionFacade get() {
        return new MessageActionFacade();
    }

    /**
     * The block call is passed to requireLogin as a continuation instead of running directly; if
     * the fragment lacks HasActionManager or the manager lacks BlockUserAction, nothing happens
     * and callback is never called.
     */
    public void blockUser(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            if (manager instanceof BlockUserAction) {
                UserLiveData
                        .getInstance()
                        .requireLogin(
                                ((SerenityFragment) fragment).getTabFragmentManager(),
                                () -> ((BlockUserAction) manager).blockUser(message, callback));
            }
        }
    }

    /**
     * reasonId is captured in the continuation and forwarded unchanged to the manager.
     */
    public void deleteMessage(Fragment fragment, Message message, int reasonId, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            if (manager instanceof DeleteAction) {
                UserLiveData
                        .getInstance()
                        .requireLogin(
                                ((SerenityFragment) fragment).getTabFragmentManager(),
                                () -> ((DeleteAction) manager).deleteMessage(message, reasonId, callback));
            }
        }
    }

    /**
     * EditAction is looked up on the fragment, not on its action manager.
     */
    public void editMessage(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof EditAction) {
            UserLiveData
                    .getInstance()
                    .requireLogin(
                            ((SerenityFragment) fragment).getTabFragmentManager(),
                            () -> ((EditAction) fragment).editMessage(message, callback));
        }
    }

    /**
     * Unlike the other manager actions, mute calls the manager directly without requireLogin, so
     * this path never casts to SerenityFragment.
     */
    public void muteUser(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            if (manager instanceof MuteUserAction) {
                ((MuteUserAction) manager).muteUser(message, callback);
            }
        }
    }

    public void pinMessage(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            if (manager instanceof PinAction) {
                UserLiveData
                        .getInstance()
                        .requireLogin(
                                ((SerenityFragment) fragment).getTabFragmentManager(),
                                () -> ((PinAction) manager).pinMessage(message, callback));
            }
        }
    }

    /**
     * Like edit, this is sent to the fragment itself behind requireLogin.
     */
    public void replyToMessage(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof ReplyAction) {
            UserLiveData
                    .getInstance()
                    .requireLogin(
                            ((SerenityFragment) fragment).getTabFragmentManager(),
                            () -> ((ReplyAction) fragment).replyToMessage(message, callback));
        }
    }

    /**
     * Neither login-gated nor cast to SerenityFragment; the call goes straight to the fragment.
     */
    public void shareMessage(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof ShareAction) {
            ((ShareAction) fragment).shareMessage(message, callback);
        }
    }

    /**
     * Uses the same check as blockUser: BlockUserAction covers both directions.
     */
    public void unblockUser(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            if (manager instanceof BlockUserAction) {
                UserLiveData
                        .getInstance()
                        .requireLogin(
                                ((SerenityFragment) fragment).getTabFragmentManager(),
                                () -> ((BlockUserAction) manager).unblockUser(message, callback));
            }
        }
    }

    public void undeleteMessage(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            // The check and the cast are both for UndeleteAction, so the continuation only
            // runs for a manager that implements it.
            if (manager instanceof UndeleteAction) {
                UserLiveData
                        .getInstance()
                        .requireLogin(
                                ((SerenityFragment) fragment).getTabFragmentManager(),
                                () -> ((UndeleteAction) manager).undeleteMessage(message, callback));
            }
        }
    }

    /**
     * UnpinAction is checked apart from PinAction, so a manager may support one without the other.
     */
    public void unpinMessage(Fragment fragment, Message message, Success callback) {
        if (fragment instanceof HasActionManager) {
            ActionManager manager = ((HasActionManager) fragment).getActionManager();
            if (manager instanceof UnpinAction) {
                UserLiveData
                        .getInstance()
                        .requireLogin(
                                ((SerenityFragment) fragment).getTabFragmentManager(),
                                () -> ((UnpinAction) manager).unpinMessage(message, callback));
            }
        }
    }

}
