/*
 * Manages the HMS push token, keeping the token and a registered flag in Cache. init calls
 * checkToken, which acts only when the flag is false. In that case it either sends the cached
 * token through the subclass's sendTokenToApi or fetches a new token on a background thread.
 * Fetched tokens and tokens pushed by HMS through onNewToken both pass through onTokenReceived.
 * That method saves a changed token and clears the flag, and onTokenRegistered sets the flag back
 * to true.
 */
package com.galdato.huawei;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.permission.PermissionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public abstract class HuaweiMessagingService extends HmsMessageService {

    public static final int RESEND_TOKEN_TO_API_PERIOD = 86400;

    protected String getNotificationPermissionExplanation(Context context) {
        return context.getString(R.string.notification_permission_explanation);
    }

    private void fetchToken(Context context) {
        try {
            String appId                = context.getString(R.string.huawei_app_id);
            // Runs on the thread started by requestToken. Any failure, including one from
            // getToken, goes to onTokenFailed instead of propagating.
            String token               = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            onTokenReceived(context, token);
        }
        catch (Exception ex) {
            onTokenFailed(ex);
        }
    }

    abstract public void sendTokenToApi(Context context);

    public HuaweiMessagingService init(SerenityActivity activity, boolean withPermissionRequest) {
        checkToken(activity.getApplicationContext());
        if (withPermissionRequest) {
            requestPermission(activity);
        }
        return this;
    }

    public boolean isTokenRegistered() {
        // A missing flag reads as true, so checkToken only acts once onTokenReceived has stored
        // false.
        return Cache.getBoolean("huawei.isTokenRegistered", true);
    }

    public void checkToken(Context context) {
        if (!isTokenRegistered()) {
            LogStore.w("HuaweiMessagingService", "Token needs to be registered");
            registerToken(context.getApplicationContext());
        }
    }

    protected Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogStore.d("HuaweiMessagingService", "Push message received");
    }

    public boolean hasToken() {
        return getToken() != null;
    }

    public void requestPermission(SerenityActivity activity) {
        PermissionManager permissionManager = new PermissionManager(activity);
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions skip the request. Any exception from the request is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionManager.hasPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS)) {
                try {
                    permissionManager.requestPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS, getNotificationPermissionExplanation(getContext()));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        // Tokens pushed by HMS take the same path as fetched ones, so a refresh is saved and sent
        // only if it differs from the cached token.
        onTokenReceived(getApplicationContext(), token);
    }

    protected void onTokenFailed(Exception ex) {
        if (ex != null) {
            LogStore.e("HuaweiMessagingService","Huawei returned an error while receiving a token: " + ex.getMessage());
            ex.printStackTrace();
        }
        else {
            LogStore.e("HuaweiMessagingService","Huawei returned an error while receiving a token");
        }
    }

    protected void onTokenReceived(Context context, String token) {
        String existingToken = getToken();
        // Example: cached "abc" and received "abc" does nothing, while cached null or "abd" clears
        // the flag, saves and resends. When reached from fetchToken this runs on the background
        // thread, and so does sendTokenToApi.
        if (existingToken == null || !existingToken.equals(token)) {
            LogStore.d("HuaweiMessagingService", "Token received, register at API");
            // The flag is cleared before sending, so a send that never reaches onTokenRegistered
            // leaves checkToken ready to register again.
            Cache.put("huawei.isTokenRegistered", false);
            saveToken(token);
            sendTokenToApi(context);
        }
    }

    protected void onTokenRegistered() {
        // Only this method stores true. The event is posted again so listeners also learn of the
        // registration, not just the token change.
        Cache.put("huawei.isTokenRegistered", true, RESEND_TOKEN_TO_API_PERIOD);
        LogStore.i("HuaweiMessagingService", "Token successfully registered");
        EventSystem.getAnyBus().post(new HuaweiTokenChangedEvent());
    }

    protected void onTokenRegistrationError(String token) {
        LogStore.e("HuaweiMessagingService", "Token not registered: " + token);
    }

    protected void registerToken(Context context) {
        // With a cached token the API is simply told again. Without one, a fetch starts and
        // sending follows in onTokenReceived.
        if (!hasToken()) {
            requestToken(context);
        } else {
            sendTokenToApi(context);
        }
    }

    protected void requestToken(Context context) {
        new Thread(() -> fetchToken(context)).start();
    }

    public void resetToken(Context context) {
        Cache.delete("huawei.isTokenRegistered");
        checkToken(context);
    }

    protected void saveToken(String token) {
        Cache.put("huawei.huaweiToken", token);
        EventSystem.getAnyBus().post(new HuaweiTokenChangedEvent());
    }

    public String getToken() {
        return (String) Cache.get("huawei.huaweiToken");
    }
}
