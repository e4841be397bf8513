/*
 * Holds the two display switches for deleted messages and for messages of ignored users, and sets
 * each message's hidden flag from them. A message is hidden when it is deleted while showDeleted
 * is off, or when its author is ignored while showIgnored is off. updateDiscussion applies this to
 * every message of a discussion's topic.
 */
package de.jalnora.boersennews.discussion.message;

import de.jalnora.boersennews.discussion.Discussion;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;

import java.io.Serializable;

public class MessageVisibilityManager implements Serializable {

    boolean showDeleted;
    boolean showIgnored;

    public void setShowDeleted(boolean showDeleted) {
        this.showDeleted = showDeleted;
    }

    public void setShowIgnored(boolean showIgnored) {
        this.showIgnored = showIgnored;
    }

    public boolean showDeleted() {
        return showDeleted;
    }

    public boolean showIgnored() {
        return showIgnored;
    }

    public void toggleShowDeleted() {
        showDeleted = !showDeleted;
    }

    public void toggleShowIgnored() {
        showIgnored = !showIgnored;
    }

    public void updateDiscussion(Discussion discussion) {
        if (discussion != null) {
            // A null discussion changes nothing.
            int loginUserId = UserLiveData.getInstance().getLoggedInUserId();

            for (Message message : discussion.getTopic().getMessageList().getList()) {
                updateMessage(message, loginUserId == message.getUser().getId());
            }
        }
    }

    public void updateMessage(Message message, boolean isOwnUserMessage) {
        boolean isDeletedAndFlagIsTrue = message.isDeleted() && showDeleted;
        boolean isNotDeleted = !message.isDeleted();
        boolean testDeleted = true;
        if (isNotDeleted || isDeletedAndFlagIsTrue) {
            testDeleted = true;
        } else {
            testDeleted = false;
        }
        boolean testIgnored = true;
        // the ignore list is only consulted when ignored users are hidden
        boolean isUserIgnored = !showIgnored && UserIgnoreManager.get().isUserIgnored(message.getUser().getId());
        if (!isUserIgnored || showIgnored) {
            testIgnored = true;
        } else {
            testIgnored = false;
        }
        // A deleted message with showDeleted off gets testDeleted false and is hidden whoever
        // wrote it. With showDeleted on, it stays visible unless its author is ignored.
        message.setHidden(!testDeleted || !testIgnored);
    }
}
