/*
 * Keeps a push token in the shared Cache and hands it to a subclass, which sends it to an API.
 * init stores the application context, checks for Google Play services, has the subclass create
 * notification channels, starts a token check if services are there, and can ask for the
 * notification permission. checkToken goes through registerToken, which either fetches a token
 * from Firebase or resends the cached one. A token that is new or different clears the registered
 * flag, is saved and is sent. The subclass then calls onTokenRegistered or
 * onTokenRegistrationError.
 */
package com.galdato.serenity4.messaging;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.permission.PermissionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

public abstract class MessagingService extends FirebaseMessagingService {

    /**
     * onTokenRegistered uses this as the lifetime of the isTokenRegistered cache entry: 60*60*24 =
     * 86400.
     */
    public static final int RESEND_TOKEN_TO_API_PERIOD = 60*60*24;//24 hours in seconds
    public static final boolean RECREATE_CHANNELS = true;

    /**
     * Set in init; when false, init skips the token check.
     */
    boolean isGmsAvailable;
    /**
     * Application context set by init or setContext; getContext falls back to the service's own
     * context while it is null.
     */
    Context context;

    public MessagingService() {
    }

    /**
     * Check if token has a value and was registered to API
     *
     * @param context
     */
    public void checkToken(Context context) {
        // Nothing happens when the flag is set, so repeated init calls don't resend a registered
        // token.
        if (!isTokenRegistered()) {
            LogStore.w("MessagingService", "Token needs to be registered");
            registerToken(context.getApplicationContext());
        }
    }

    protected Context getContext() {
        return context == null ? getApplicationContext() : context;
    }

    protected String getNotificationPermissionExplanation(Context context) {
        return context.getString(R.string.notification_permission_explanation);
    }

    public String getToken() {
        return (String) Cache.get("token");
    }

    public boolean hasToken() {
        return getToken() != null;
    }

    public MessagingService init(SerenityActivity activity, boolean isRequestPermission) {
        final Context context = activity.getApplicationContext();
        this.context = context.getApplicationContext();
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Only ConnectionResult.SUCCESS counts as available; any other status (missing, outdated,
        // disabled) leaves token handling off.
        isGmsAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

        // Channels are created before the isChannelsCreated flag is stored.
        createNotificationChannels(context);
        Cache.put("isChannelsCreated", true);
        if (isGmsAvailable) {
            checkToken(context);
        }

        if (isRequestPermission) {
            requestPermission(activity);
        }

        return this;
    }

    /**
     * Reads the cached flag, with true as the result when none is stored.
     */
    public boolean isTokenRegistered() {
        return Cache.getBoolean("isTokenRegistered", true);
    }

    /**
     * Override this method to handle received message
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogStore.d("MessagingService", "Push message received");
    }

    @Override
    public void onNewToken(String token) {
        // Firebase calls this when it issues a token; it goes through the same comparison as a
        // requested one.
        onTokenReceived(getApplicationContext(), token);
    }

    /**
     * Handles the result of a token request.
     *
     * @param context
     */
    protected void onTokenReceived(Context context, Task<String> task) {
        // Only a successful task passes a token on; a failure is logged, with the exception
        // message if there is one.
        if (task.isSuccessful()) {
            onTokenReceived(context, task.getResult());
        } else if (task.getException() != null) {
            LogStore.e("MessagingService", "Firebase returned an error while receiving a token: " + task.getException().getMessage());
            task.getException().printStackTrace();
        } else {
            LogStore.e("MessagingService", "Firebase returned an error while receiving a token");
        }
    }

    protected void onTokenReceived(Context context, String token) {
        String tmpToken = getToken();
        // A token equal to the cached one is ignored. The flag is cleared before sending, so it
        // stays false if the subclass reports an error. checkToken will then try again.
        if (tmpToken == null || !tmpToken.equals(token)) {
            LogStore.d("MessagingService", "Token received, register at API");
            Cache.put("isTokenRegistered", false);
            saveToken(token);
            sendTokenToApi(context);
        }
    }

    protected void onTokenRegistered() {
        // TokenChangedEvent is posted here and also in saveToken, so listeners hear about both the
        // change and the registration.
        Cache.put("isTokenRegistered", true, RESEND_TOKEN_TO_API_PERIOD);
        LogStore.i("MessagingService", "Token successfully registered");
        EventSystem.getAnyBus().post(new TokenChangedEvent());
    }

    protected void onTokenRegistrationError(String message) {
        LogStore.e("MessagingService", "Token not registered: " + message);
    }

    protected void registerToken(Context context) {
        // With no cached token the request runs asynchronously and ends in onTokenReceived;
        // otherwise the cached token is sent again.
        if (!hasToken()) {
            requestToken(context);
        } else {
            sendTokenToApi(context);
        }
    }

    public void requestPermission(SerenityActivity activity) {
        PermissionManager permissionManager = new PermissionManager(activity);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!permissionManager.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                try {
                    permissionManager.requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS, getNotificationPermissionExplanation(context));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Request a new push token
     *
     * @param context
     */
    protected void requestToken(Context context) {
        // The listener runs when the Firebase task completes, success or failure, and goes to the
        // Task overload.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenReceived(context, task));
    }

    protected void saveToken(String token) {
        Cache.put("token", token);
        EventSystem.getAnyBus().post(new TokenChangedEvent());
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    /**
     * Called by init before the isChannelsCreated flag is stored in Cache.
     */
    protected abstract void createNotificationChannels(Context context);

    /**
     * Send the token to an external API with which you want to contact the user.
     *
     * On success call onTokenRegistered(), otherwise onTokenRegistrationError(message).
     *
     * @param context App context
     */
    public abstract void sendTokenToApi(Context context);
}
