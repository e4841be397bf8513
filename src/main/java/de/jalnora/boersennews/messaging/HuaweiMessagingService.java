/*
 * Receives Huawei push messages, adds each message's sent time to its data map and hands the map
 * to the common MessagingService, so Huawei and Firebase messages are routed and notified in the
 * same way. It also registers the current push token with the app's API. It passes 1 as the second
 * argument, where the common service passes 0, and reports either success or the API's error
 * message and code back to the base class.
 */
package de.jalnora.boersennews.messaging;

import android.content.Context;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.huawei.hms.push.RemoteMessage;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.Map;

public class HuaweiMessagingService extends com.galdato.huawei.HuaweiMessagingService {

    //-----< Construction >-----

    public static HuaweiMessagingService get() {
        return new HuaweiMessagingService();
    }

    //-----< Event Handling >-----

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // hand the message data over to the common messaging service
        super.onMessageReceived(message);
        Map<String, String> data = message.getDataOfMap();
        // The sent time is stored as a string under "sentTime" in the map returned by
        // getDataOfMap, next to the payload keys, before the map is forwarded.
        data.put("sentTime", TimeConverter.get().raw(message.getSentTime()));
        MessagingService.with(getContext()).onMessageReceived(data);
    }

    //-----< HuaweiMessagingService >-----

    @Override
    public void sendTokenToApi(Context context) {
        String token = getToken();
        if (token != null) {
            NetworkLoader loader = new NetworkLoader();
            loader.loadFromNetwork(Api.boersennews.registerToken(token, 1), loader.onSuccess(result -> {
                if (result.getStatus().isSuccess()) {
                    onTokenRegistered();
                } else {
                    onTokenRegistrationError(result.getStatus().getErrorMessage() + " (Code "
                            + result.getStatus().getErrorCode() + ")");
                }
            }));
        } else {
            LogStore.e("HuaweiMessagingService", "There is no token to be sent to the API");
        }
    }
}
