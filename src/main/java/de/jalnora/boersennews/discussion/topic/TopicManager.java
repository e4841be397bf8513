/*
 * Creates, deletes and leaves discussion topics and changes a topic's access type and notification
 * settings through server requests on one NetworkLoader. Each public action builds an
 * Api.boersennews request and registers a success handler flagged as user triggered; the protected
 * on… handlers check the response status before touching local state or calling back. Creation and
 * deletion mark the community overview and the user's own topic list as needing update, while
 * leaving or deleting a topic also posts an event on the main bus. The static checkTopicCreation
 * asks for login before checking whether the user may create a topic.
 */
package de.jalnora.boersennews.discussion.topic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.community.overview.CommunityOverviewLiveData;
import de.jalnora.boersennews.discussion.topic.list.TopicListLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.EnumSet;

public class TopicManager {
    /**
     * Receives the topic the server returned after a create request.
     */
    public interface OnTopicCreatedListener {
        void onTopicCreated(Topic topic);
    }

    NetworkLoader loader = new NetworkLoader();

    /**
     * Each call builds a fresh manager inside the login callback, so the check starts only once
     * login is done; LoadHandling is attached to the new loader before the request so its handling
     * applies to this load.
     */
    public static void checkTopicCreation(FragmentManager fragmentManager, Fragment fragment, Success successCallback) {
        UserLiveData.getInstance().requireLogin(fragmentManager, () -> {
            TopicManager manager = new TopicManager();
            LoadHandling.withDialog(fragment, manager.getLoader());
            manager.checkTopicCreation(successCallback);
        });
    }

    /**
     * No login check happens here, unlike in TopicAccessManager; the static overload supplies it.
     */
    public void checkTopicCreation(Success successCallback) {
        getLoader().loadFromNetwork(
                Api.boersennews.checkTopicCreation(),
                loader.onSuccess(response -> onTopicCreationChecked(response, successCallback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void createInstrumentTopic(int instrumentId, String title, String description, Topic.AccessType accessType, OnTopicCreatedListener callback) {
        // The success handler gets a parsed Topic, not an ApiResponse, so no status check runs
        // before the lists are marked and the listener is called.
        getLoader().loadFromNetwork(
                Api.boersennews.createInstrumentTopic(instrumentId, title, description, accessType),
                loader.onSuccess((Topic topic) -> onTopicCreated(topic, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void createTopic(String title, String description, Topic.AccessType accessType, OnTopicCreatedListener callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.createTopic(title, description, accessType),
                loader.onSuccess((Topic topic) -> onTopicCreated(topic, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void deleteTopic(Topic topic, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.deleteTopic(topic.getId()),
                loader.onSuccess(response -> onTopicDeleted(topic, response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * On success the user's access to the topic is set to DENIED locally and a TopicChangedEvent
     * is posted.
     */
    public void leavePrivateTopic(Topic topic, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.leaveTopic(topic.getId()),
                loader.onSuccess(response -> onPrivateTopicLeft(topic, response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Only the callback runs; the Topic object keeps its old access type, so callers must update
     * or reload it themselves.
     */
    protected void onAccessTypeSwitched(ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    protected void onChanged(ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    protected void onPrivateTopicLeft(Topic topic, ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess()) {
            topic.setUserAccess(Topic.Permission.DENIED);
            EventSystem.getMainBus().post(TopicChangedEvent.with(topic));
            if(callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Lists are marked for update before the listener runs; a null listener is allowed.
     */
    protected void onTopicCreated(Topic topic, OnTopicCreatedListener callback) {
        updateTopicLists();
        if(callback != null) {
            callback.onTopicCreated(topic);
        }
    }

    protected void onTopicCreationChecked(ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Lists are marked stale first, then TopicDeletedEvent is posted, then the callback runs.
     */
    protected void onTopicDeleted(Topic topic, ApiResponse response, Success callback) {
        if(response.getStatus().isSuccess()) {
            updateTopicLists();
            EventSystem.getMainBus().post(TopicDeletedEvent.with(topic));
            if(callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * The flag goes to the server as an int: enabled true sends 1, false sends 0; the same rule
     * holds for the other notification and timeline setters.
     */
    public void setAccessRequestNotificationEnabled(Topic topic, boolean enabled, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.setTopicPermissionNotification(topic.getId(), enabled ? 1 : 0),
                loader.onSuccess(response -> onChanged(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void setReferralNotificationEnabled(Topic topic, boolean enabled, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.setReferralNotification(topic.getId(), enabled ? 1 : 0),
                loader.onSuccess(response -> onChanged(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void setReplyNotificationEnabled(Topic topic, boolean enabled, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.setReplyCommentNotification(topic.getId(), enabled ? 1 : 0),
                loader.onSuccess(response -> onChanged(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void setTimelineEnabled(Topic topic, boolean enabled, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.setTopicInTimelineEnabled(topic.getId(), enabled ? 1 : 0),
                loader.onSuccess(response -> onChanged(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * The access type is sent as its toString value.
     */
    public void switchAccessType(Topic topic, Topic.AccessType accessType, Success callback) {
        getLoader().loadFromNetwork(
                Api.boersennews.switchTopicAccessType(topic.getId(), accessType.toString()),
                loader.onSuccess(response -> onAccessTypeSwitched(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Flags the community overview and the user's own topic list for update rather than changing
     * their data here.
     */
    protected void updateTopicLists() {
        CommunityOverviewLiveData.getInstance().needsUpdate();
        TopicListLiveData.getMyTopicsInstance().needsUpdate();
    }
}
