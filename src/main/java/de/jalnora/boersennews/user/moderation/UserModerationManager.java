/*
 * Sends block, unblock and notes-edit requests for a user. When the server status reports success,
 * it applies the same change to the LiveData's current value in place and notifies its observers
 * instead of fetching again. Each request runs on this manager's own NetworkLoader, which
 * getLoader exposes so callers can attach load handling. The response callback comes from the
 * given LiveData's onSuccess. The optional Success runs last and only after a successful status;
 * on an error status nothing changes and it is not called.
 */
package de.jalnora.boersennews.user.moderation;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.notes.UserNotesLiveData;

import java.util.EnumSet;

public class UserModerationManager {

    //--|Fields|----------------------------------------------------------------------------------------------------

    NetworkLoader loader = new NetworkLoader();


    //--|Getters/Setters|-------------------------------------------------------------------------------------------

    public NetworkLoader getLoader() {
        return loader;
    }


    //--|Functions|-------------------------------------------------------------------------------------------------

    public void block(NetworkLiveData<User> liveData, Success success) {
        // The LiveData must already hold a user, because its id is read before the request is
        // built.
        getLoader().loadFromNetwork(
                Api.boersennews.blockUser(liveData.getValue().getId()),
                liveData.onSuccess(response -> onBlocked(liveData, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void editNotes(UserNotesLiveData liveData, String notes, Success success) {
        getLoader().loadFromNetwork(
                Api.boersennews.editUserNotes(liveData.getValue().getUserId(), notes),
                liveData.onSuccess(response -> onNotesChanged(liveData, notes, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    protected void onBlocked(NetworkLiveData<User> liveData, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            // The User object is changed in place, so notifyDataChanged is needed for observers to
            // see the new blocked state.
            liveData.getValue().setBlocked(true);
            liveData.notifyDataChanged();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void onNotesChanged(UserNotesLiveData liveData, String notes, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            // Stores the notes string that was sent, not text read from the response.
            liveData.getValue().setNotes(notes);
            liveData.notifyDataChanged();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void onUnblocked(NetworkLiveData<User> liveData, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            liveData.getValue().setBlocked(false);
            liveData.notifyDataChanged();

            if (success != null) {
                success.onSuccess();
            }
        }
    }

    public void unblock(NetworkLiveData<User> liveData, Success success) {
        getLoader().loadFromNetwork(
                Api.boersennews.unblockUser(liveData.getValue().getId()),
                liveData.onSuccess(response -> onUnblocked(liveData, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }


}
