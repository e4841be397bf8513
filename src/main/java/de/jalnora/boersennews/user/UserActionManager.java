/*
 * Runs the signed-in user's account actions: login, registration, logout, deletion, credential and
 * profile edits, password reset, and following or unfollowing another user. Each one is a
 * user-triggered network call through one shared NetworkLoader, and its result handler is first
 * passed to userLiveData.onSuccess. Each handler acts only when the response status reports
 * success: it updates the shared UserLiveData and then calls the optional Success callback. On
 * failure nothing changes and the callback is not called. Passwords go through Md5Encoder, and
 * some endpoints also get a Sha1Coder form.
 */
package de.jalnora.boersennews.user;

import android.graphics.Bitmap;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.converter.BitmapConverter;
import com.galdato.serenity4.converter.Md5Encoder;
import com.galdato.serenity4.converter.Sha1Coder;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.intelligence.disclaimer.DisclaimerView;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.settings.home.HomeSettingsManager;
import de.jalnora.boersennews.user.login.UserLoggedInEvent;

import java.util.EnumSet;

public class UserActionManager {

    /**
     * One loader is shared by every action here and is also returned by getLoader.
     */
    NetworkLoader loader;
    /**
     * Taken from UserLiveData.getInstance rather than created, so changes made here go to the
     * instance other code obtains the same way.
     */
    UserLiveData userLiveData;

    public UserActionManager() {
        userLiveData = UserLiveData.getInstance();
        loader = new NetworkLoader();
    }

    protected void accountDeleted(ApiResponse response, Success success) {

        // Only a successful deletion clears the local caches and the stored user.
        if (response.getStatus().isSuccess()) {
            clearSensitiveCaches();
            userLiveData.clear();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * Resets data tied to the previous account: the sensitive caches, the disclaimer state and the
     * hidden home items. The home settings manager is only touched when getNullableInstance
     * returns one.
     */
    protected void clearSensitiveCaches() {
        CacheManager.clearSensitiveCaches();
        DisclaimerView.reset();
        HomeSettingsManager nullableInstance = HomeSettingsManager.getNullableInstance();

        if (nullableInstance != null) {
            nullableInstance.resetInvisibles();
        }
    }

    public void deleteAccount(String password, String reason, Success success) {
        // Only the encoded form of the password is passed to the request.
        String encryptedPassword = Md5Encoder.encode(password);

        loader.loadFromNetwork(
                Api
                        .boersennews
                        .deleteAccount(encryptedPassword, reason)
                ,
                userLiveData.onSuccess(response -> accountDeleted(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void editCredentials(String email, String name, String oldPassword, String newPassword, Success success) {
        // Both the old and the new password are encoded the same way before they are sent.
        String encryptedOldPassword = Md5Encoder.encode(oldPassword);
        String encryptedNewPassword = Md5Encoder.encode(newPassword);

        loader.loadFromNetwork(
                Api
                        .boersennews
                        .editUserCredentials(email, name, encryptedOldPassword, encryptedNewPassword)
                ,
                userLiveData.onSuccess(response -> userChanged(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void editEmail(String email, Success success) {
        loader.loadFromNetwork(
                Api
                        .boersennews
                        .editUserEmail(email, true)
                ,
                userLiveData.onSuccess(response -> userChanged(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void editPassword(String password, Success success) {
        String encryptedPassword = Md5Encoder.encode(password);
        // The same password is encoded twice, and the endpoint receives both forms.
        String encryptedPasswordForPC = Sha1Coder.encode(password);

        loader.loadFromNetwork(
                Api
                        .boersennews
                        .editUserPassword(encryptedPassword, encryptedPasswordForPC)
                ,
                userLiveData.onSuccess(response -> userChanged(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void editProfile(Bitmap image, boolean watchlistVisible, String bio, Success success) {
        BitmapConverter converter = new BitmapConverter();
        // A bitmap is only converted when one is given. hasImage is 1 exactly when a base64 string
        // was produced.
        String base64Image = image != null ? converter.toBase64(image) : null;
        int hasImage = base64Image != null ? 1 : 0;
        // deleteBio is 1 when bio is null. For example, a null image with bio Hi sends hasImage 0
        // and deleteBio 0.
        int deleteBio = bio == null ? 1 : 0;

        loader.loadFromNetwork(
                Api
                        .boersennews
                        .editUserProfile(base64Image, watchlistVisible ? 1 : 0, bio, deleteBio, hasImage)
                ,
                userLiveData.onSuccess(response -> userChanged(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void follow(NetworkLiveData<User> user, Success success) {
        // The ID is read from the live data's current value, so it must already hold a user when
        // this is called.
        loader.loadFromNetwork(
                Api
                        .boersennews
                        .followUser(user.getValue().getId())
                ,
                userLiveData.onSuccess(response -> userFollowed(user, response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    public UserLiveData getUserLiveData() {
        return userLiveData;
    }

    public void login(String email, String password, Success success) {
        String encryptedPassword = Md5Encoder.encode(password);
        String encryptedPasswordForPC = Sha1Coder.encode(password);

        loader.loadFromNetwork(
                Api
                        .boersennews
                        .loginUser(email, encryptedPassword, encryptedPasswordForPC)
                ,
                userLiveData.onSuccess(response -> userLoggedIn(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void logout(Success success) {
        loader.loadFromNetwork(
                Api
                        .boersennews
                        .logoutUser()
                ,
                userLiveData.onSuccess(response -> userLoggedOut(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    protected void passwordReset(ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    public void register(String name, String email, String password, String inviteCode, Success success) {

        String encryptedPassword = Md5Encoder.encode(password);
        String encryptedPasswordForPC = Sha1Coder.encode(password);

        loader.loadFromNetwork(
                Api
                        .boersennews
                        .registerUser(name, email, encryptedPassword, encryptedPasswordForPC, inviteCode)
                ,
                userLiveData.onSuccess(response -> userRegistered(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void resetPassword(String email, Success success) {
        loader.loadFromNetwork(
                Api
                        .boersennews
                        .resetPassword(email)
                ,
                userLiveData.onSuccess(response -> passwordReset(response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void unfollow(NetworkLiveData<User> user, Success success) {
        loader.loadFromNetwork(
                Api
                        .boersennews
                        .unfollowUser(user.getValue().getId())
                ,
                userLiveData.onSuccess(response -> userUnfollowed(user, response, success))
                ,
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * A successful edit does not apply the response. It marks the shared user as needing an update
     * and then calls back.
     */
    protected void userChanged(ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            userLiveData.needsUpdate();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void userFollowed(NetworkLiveData<User> user, ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            // Updates the counters locally instead of refetching: the followed user gains one
            // follower and the current user one following. Both live data objects then notify
            // their observers.
            user.getValue().getStatistic().followerCount++;
            user.getValue().setFollowing(true);
            user.notifyDataChanged();

            userLiveData.getValue().getStatistic().followingCount++;
            userLiveData.notifyDataChanged();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * Caches from the previous account are cleared before the new user is stored. The login event
     * is posted only after the live data holds the new user.
     */
    protected void userLoggedIn(UserResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            LogStore.i("UserActionManager", "User has logged in: " + response.getUser().getName() + " (ID " + response.getUser().getId() + ")");

            clearSensitiveCaches();
            // a user fetch still on its way was asked before the login and would log out again
            userLiveData.getLoader().stopLoading();
            userLiveData.update(response);

            EventSystem.getMainBus().post(new UserLoggedInEvent());

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * Mirrors account deletion: the caches are cleared and the stored user is removed before the
     * callback runs.
     */
    protected void userLoggedOut(ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            LogStore.i("UserActionManager", "User has logged out");

            clearSensitiveCaches();
            userLiveData.clear();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void userRegistered(UserResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            LogStore.i("UserActionManager", "New user registered: " + response.getUser().getName() + " (ID " + response.getUser().getId() + ")");

            // Stops a pending user fetch before storing the registered user, as login does. Unlike
            // login, this path clears no caches and posts no login event.
            userLiveData.getLoader().stopLoading();
            userLiveData.update(response);

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void userUnfollowed(NetworkLiveData<User> user, ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            // The other user's follower count is decremented without a floor. The current user's
            // following count is kept from going below zero; a count of 0 stays 0.
            user.getValue().getStatistic().followerCount--;
            user.getValue().setFollowing(false);
            user.notifyDataChanged();

            if (userLiveData.getValue().getStatistic().followingCount > 0) {
                userLiveData.getValue().getStatistic().followingCount--;
            }

            userLiveData.notifyDataChanged();

            if (success != null) {
                success.onSuccess();
            }
        }
    }
}
