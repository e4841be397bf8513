package de.jalnora.boersennews.network;

import android.app.Activity;
import android.content.Context;

import de.jalnora.boersennews.R;

import org.json.JSONObject;

import serenity.data.cache.SharedPreferenceCache;
import serenity.network.NetworkCallbacks;
import serenity.network.NetworkClient;
import serenity.network.NetworkException;
import serenity.network.NetworkRequest;
import serenity.network.WaitDialog;

/**
 * A helper class to register the app on the BoersennewsApi.
 */
public class BoersennewsAppRegistration implements NetworkCallbacks {

    /**
     * Field to save and retrieve authentication hash.
     */
    private static final String KEY_AUTH_HASH = "authHash";

    /**
     * Delay time to avoid too fast disappearing of wait dialog while loading.
     */
    static final float DELAY_TIME = .5f;

    /**
     * Persists the auth hash across launches; isRegistered only checks that the key exists.
     */
    SharedPreferenceCache cache;

    /**
     * Set on each register call; onSuccess and onError dereference it, so register must run first.
     */
    Callbacks callbacks;

    /**
     * Interface to pass results of a BoersennewsAppRegistration.
     */
    public interface Callbacks {
        /**
         * Called if the registration was successful.
         * 
         * @param authHash
         *            The received auth hash.
         */
        void onSuccess(String authHash);

        /**
         * Called if the registration failed.
         */
        void onError();
    }

    /**
     * Constructor, only initializes a SharedPreferenceCache.
     * 
     * @param context
     *            Current context.
     */
    public BoersennewsAppRegistration(Context context) {
        cache = new SharedPreferenceCache(context);
    }

    /**
     * Performs registration and invokes callback on finish.
     * 
     * @param context
     *            Current context.
     * @param callbacks
     *            Callback to invoke if finish.
     */
    public void register(Context context, Callbacks callbacks) {
        this.callbacks = callbacks;
        // The request is fetched asynchronously and answers arrive through this object's
        // NetworkCallbacks methods.
        createNetworkClient(context);
    }

    /**
     * 
     * @return Whether the device already has had an auth hash.
     */
    public boolean isRegistered() {
        return cache.contains(KEY_AUTH_HASH);
    }

    /**
     * Saves the given auth hash.
     * 
     * @param authHash
     *            Auth hash to save.
     */
    public void setAuthHash(String authHash) {
        cache.putString(KEY_AUTH_HASH, authHash);
    }

    /**
     * @return Saved auth hash string.
     */
    public String getAuthHash() {
        return cache.getString(KEY_AUTH_HASH);
    }

    /**
     * Creates a new NetworkClient instance and fetches a new NetworkRequest. Initializes a WaitDialog if context is
     * instance of {@link Activity}.
     * 
     * @param context
     *            The current context.
     */
    private void createNetworkClient(Context context) {
        NetworkClient networkClient = new NetworkClient(context);
        // A wait dialog needs an Activity to attach to; other contexts register without one.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WaitDialog waitDialog = createWaitDialog(activity);
            networkClient.setWaitDialog(activity, waitDialog);
        }
        NetworkRequest networkRequest = createNetworkRequest(context);
        networkClient.fetch(networkRequest);
    }

    /**
     * Creates a WaitDialog instance with initial delay.
     * 
     * @param activity
     *            Current activity.
     * @return An initialized WaitDialog instance.
     */
    private WaitDialog createWaitDialog(Activity activity) {
        String infoText = activity.getString(R.string.app_registration_dialog_text);
        // The 0.5 delay is passed to the dialog so a quick response does not flash it.
        WaitDialog dialog = WaitDialog.create(null, infoText, DELAY_TIME);
        // Not cancelable so the user cannot dismiss it while registration runs.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Creates NetworkRequest to register the app. Registers itself as callback.
     * 
     * @param context
     *            Current context.
     * @return NetworkRequest with registration request.
     */
    private NetworkRequest createNetworkRequest(Context context) {
        BoersennewsApi boersennewsApi = new BoersennewsApi(context);
        NetworkRequest request = boersennewsApi.createRequestForRegistering();
        // This object becomes the callback, so its onSuccess and onError receive the response.
        request.setCallbacks(this);
        return request;
    }

    @Override
    public void onSuccess(String response) throws Exception {
        // Throws if the body is not JSON or has no "authHash" key; the hash is stored before the
        // caller is notified.
        JSONObject jsonObject = new JSONObject(response);
        String authHash = jsonObject.getString(KEY_AUTH_HASH);
        setAuthHash(authHash);
        callbacks.onSuccess(authHash);
    }

    @Override
    public void onError(NetworkException exception) throws Exception {
        // The exception detail is dropped; callers only learn that registration failed.
        callbacks.onError();
    }

}
