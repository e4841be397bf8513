/*
 * Changes a topic member's role or write permission, or asks for the current user's access to a
 * topic, through server calls sent over one shared NetworkLoader. Each public action first checks
 * that a user is logged in, builds the matching Api.boersennews request from topic and user ids,
 * and hands a success handler to the loader flagged as user triggered. The protected on… handlers
 * run with the server response. Only when its status reports success do they update the local
 * TopicUser or Topic, post a change event on the main bus and then call the optional callback, so
 * listeners see the new state before the caller does.
 */
package de.jalnora.boersennews.discussion.topic;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.discussion.topic.user.TopicUserChangedEvent;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.EnumSet;

public class TopicAccessManager {
    /**
     * Single loader shared by every request of this manager; callers can reach it through
     * getLoader to attach their own load handling before starting an action.
     */
    NetworkLoader loader = new NetworkLoader();

    /**
     * Makes the user an admin of the topic; when nobody is logged in nothing is sent and the
     * callback never runs, which holds for every action guarded the same way below.
     */
    public void addAdmin(TopicUser topicUser, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            getLoader().loadFromNetwork(
                    Api.boersennews.addTopicAdmin(topicUser.getTopicId(), topicUser.getId()),
                    loader.onSuccess(response -> onUserRoleChanged(topicUser, TopicUser.Role.ADMIN, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void blockUser(TopicUser topicUser, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            getLoader().loadFromNetwork(
                    Api.boersennews.blockTopicUser(topicUser.getTopicId(), topicUser.getId()),
                    loader.onSuccess(response -> onAccessChanged(topicUser, Topic.Permission.BLOCKED, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void grantAccess(TopicUser topicUser, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            getLoader().loadFromNetwork(
                    Api.boersennews.grantTopicAccess(topicUser.getTopicId(), topicUser.getId()),
                    loader.onSuccess(response -> onAccessChanged(topicUser, Topic.Permission.GRANTED, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    /**
     * Unblocking sets the local write permission back to GRANTED, the same result grantAccess
     * produces, though a different endpoint is called.
     */
    public void unblockUser(TopicUser topicUser, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            getLoader().loadFromNetwork(
                    Api.boersennews.unblockTopicUser(topicUser.getTopicId(), topicUser.getId()),
                    loader.onSuccess(response -> onAccessChanged(topicUser, Topic.Permission.GRANTED, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    /**
     * On success the local write permission becomes DENIED.
     */
    public void denyAccess(TopicUser topicUser, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            getLoader().loadFromNetwork(
                    Api.boersennews.denyTopicAccess(topicUser.getTopicId(), topicUser.getId()),
                    loader.onSuccess(response -> onAccessChanged(topicUser, Topic.Permission.DENIED, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * A failed status leaves the user unchanged, posts nothing and skips the callback, so callers
     * get no signal on failure; a null callback is allowed.
     */
    protected void onAccessChanged(TopicUser topicUser, Topic.Permission access, ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess()) {
            // Local state is set before the event is posted, so receivers of TopicUserChangedEvent
            // read the new permission.
            topicUser.setWritePermission(access);
            EventSystem.getMainBus().post(TopicUserChangedEvent.with(topicUser));
            if(callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Marks the current user's access as REQUESTED rather than granted, since only a request was
     * sent; listeners get a TopicChangedEvent for the whole topic.
     */
    protected void onAccessRequested(Topic topic, ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess()) {
            topic.setUserAccess(Topic.Permission.REQUESTED);
            EventSystem.getMainBus().post(TopicChangedEvent.with(topic));
            if(callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Posts the change event and calls back without altering any field of the TopicUser, under the
     * same success-status rule as the other handlers.
     */
    protected void onUserChanged(TopicUser topicUser, ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess()) {
            EventSystem.getMainBus().post(TopicUserChangedEvent.with(topicUser));
            if(callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Same order as onAccessChanged: set the role, post the event, then call back.
     */
    protected void onUserRoleChanged(TopicUser topicUser, TopicUser.Role role, ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess()) {
            topicUser.setRole(role);
            EventSystem.getMainBus().post(TopicUserChangedEvent.with(topicUser));
            if(callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Removing admin rights drops the local role to GUEST.
     */
    public void removeAdmin(TopicUser topicUser, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            getLoader().loadFromNetwork(
                    Api.boersennews.removeTopicAdmin(topicUser.getTopicId(), topicUser.getId()),
                    loader.onSuccess(response -> onUserRoleChanged(topicUser, TopicUser.Role.GUEST, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public void requestAccess(Topic topic, Success successCallback) {
        if(UserLiveData.getInstance().isLoggedIn()) {
            // Unlike the other actions, the user id comes from the logged-in user instead of a
            // TopicUser, and getValue is read only after the login check has passed.
            int userId = UserLiveData.getInstance().getValue().getId();
            getLoader().loadFromNetwork(
                    Api.boersennews.requestTopicAccess(topic.getId(), userId),
                    loader.onSuccess(response -> onAccessRequested(topic, response, successCallback)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }
}
