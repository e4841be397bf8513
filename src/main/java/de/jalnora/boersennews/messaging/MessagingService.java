/*
 * Handles incoming push messages and routes each one by its "contentType" value. Firebase messages
 * arrive here directly, and Huawei messages arrive through HuaweiMessagingService. Some types
 * refresh live data (chat unread count, community overview and own-topic list), some are rewritten
 * to another content type, and all but ad-suppressed feed messages end in showNotification.
 * showNotification records the data in the notification history, builds a notification and posts
 * it. The handlers read the context through getContext(), so callers obtain instances with
 * with(context). init additionally starts the Huawei service when a boolean resource flags the
 * device.
 */
package de.jalnora.boersennews.messaging;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.notification.Notifier;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.chat.info.ChatInfo;
import de.jalnora.boersennews.chat.info.ChatInfoLiveData;
import de.jalnora.boersennews.community.overview.CommunityOverviewLiveData;
import de.jalnora.boersennews.discussion.topic.list.TopicListLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.notification.NotificationChannelBuilder;
import de.jalnora.boersennews.notification.history.NotificationHistoryManager;

import java.util.Map;

public class MessagingService extends com.galdato.serenity4.messaging.MessagingService {

    //-----< Construction >-----

    public static MessagingService get() {
        return new MessagingService();
    }

    /**
     * The handlers and showNotification need getContext(), so message handling goes through this
     * factory instead of a bare get().
     */
    public static MessagingService with(Context context) {
        MessagingService messagingService = get();
        messagingService.setContext(context);
        return messagingService;
    }

    //-----< MessagingService >-----

    @Override
    protected void createNotificationChannels(Context context) {
        NotificationChannelBuilder.with(context).build();
    }

    @Override
    protected String getNotificationPermissionExplanation(Context context) {
        return context.getString(R.string.notification_permission_explanation_bn_app);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();
        // After the sentTime key is added, the Map overload is called so that both push providers
        // share one routing path.
        data.put("sentTime", TimeConverter.get().raw(message.getSentTime()));
        onMessageReceived(data);
    }

    /**
     * Reached only for the "website" content type. Users whom AdSettingsManager marks as ad push
     * free get no notification at all, and no other action is taken.
     */
    protected void onNewFeedMessage(Map<String, String> data) {
        AdSettingsManager adSettingsManager = AdSettingsManager.with(getContext());
        if (adSettingsManager.isAdPushFree()) {
            // no feed notifications for ad push free users
        } else {
            showNotification(data);
        }
    }

    protected void onNewMessage(Map<String, String> data) {
        // A missing "unreadCount" counts as 1, and a non-numeric value makes parseInt throw. For
        // example, {"unreadCount":"3","hash":"ab"} posts a ChatInfo with count 3 and hash "ab".
        int unreadCount = data.containsKey("unreadCount")
                ? Integer.parseInt(data.get("unreadCount"))
                : 1;
        String messageHash = data.get("hash");
        ChatInfo chatInfo = ChatInfo.create(unreadCount, messageHash);
        ChatInfoLiveData.getInstance().postValue(chatInfo);
    }

    /**
     * Marks the community overview and the user's own topic list for reloading.
     * onTopicCreationApproved does exactly the same.
     */
    protected void onTopicAccessGranted(Map<String, String> data) {
        CommunityOverviewLiveData.getInstance().needsUpdate();
        TopicListLiveData.getMyTopicsInstance().needsUpdate();
    }

    protected void onTopicCreationApproved(Map<String, String> data) {
        CommunityOverviewLiveData.getInstance().needsUpdate();
        TopicListLiveData.getMyTopicsInstance().needsUpdate();
    }

    @Override
    public void sendTokenToApi(Context context) {
        String token = getToken();
        if (token != null) {
            NetworkLoader loader = new NetworkLoader();
            // A null result is only logged and does not reach onTokenRegistrationError. A failed
            // status is reported as the message followed by " (Code n)".
            loader.loadFromNetwork(Api.boersennews.registerToken(token, 0), loader.onSuccess(result -> {
                if (result != null) {
                    if (result.getStatus().isSuccess()) {
                        onTokenRegistered();
                    } else {
                        onTokenRegistrationError(result.getStatus().getErrorMessage() + " (Code "
                                + result.getStatus().getErrorCode() + ")");
                    }
                } else {
                    LogStore.e("MessagingService", "API response error when trying to register token");
                }
            }));
        } else {
            LogStore.e("MessagingService", "There is no token to be sent to the API");
        }
    }

    /**
     * The data is added to the history before the notification is built and posted, so it is
     * recorded even if building or posting fails.
     */
    protected void showNotification(Map<String, String> data) {
        NotificationHistoryManager.with(getContext()).add(data);
        Notification notification = NotificationBuilder.with(getContext()).buildNotification(data);
        Notifier.with(getContext()).notify(notification);
    }

    //-----< Initialization >-----

    @Override
    public MessagingService init(SerenityActivity activity, boolean update) {
        super.init(activity, update);
        // The base init runs on every device, and the Huawei service is set up in addition only
        // where the resource is true. Returning this allows chaining.
        if (activity.getResources().getBoolean(R.bool.is_huawei_device)) {
            HuaweiMessagingService.get().init(activity, update);
        }
        return this;
    }

    //-----< Event Handling >-----

    public void onMessageReceived(Map<String, String> data) {
        // A missing contentType skips the switch, and the data goes to showNotification unchanged.
        String contentType = data.get("contentType");
        if (contentType != null) {
            switch (contentType) {

                case "website":
                    // onNewFeedMessage shows the notification itself unless the user is ad push free.
                    onNewFeedMessage(data);
                    // This case returns instead of breaking so that showNotification at the end is
                    // not called a second time.
                    return;

                case "newMessage":
                    onNewMessage(data);
                    // Updating the chat info does not replace the notification: the message still
                    // falls through to showNotification.
                    break;

                case "hashtagNews":
                    // rewire to in-app news alert
                    data.put("contentType", "newsAlert");
                    break;

                case "topicRequestAccepted":
                    onTopicAccessGranted(data);
                    // The content type is rewritten to "topics" after the live data refresh, so
                    // NotificationBuilder treats the message as a topic notification.
                    data.put("contentType", "topics");
                    break;

                case "topicCreationApproved":
                    onTopicCreationApproved(data);
                    data.put("contentType", "topics");
                    break;

                // These three types are merged into "topics". Any contentType not listed here
                // keeps its value and is shown as is.
                case "referringUser":
                case "hashtagPosting":
                case "replyComment":
                    data.put("contentType", "topics");
                    break;
            }
        }

        // Reached by every message except those with the "website" content type.
        showNotification(data);
    }
}
