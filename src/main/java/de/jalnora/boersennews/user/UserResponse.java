/*
 * Holds a fetched user together with the id lists to synchronize, as part of an API response.
 */
package de.jalnora.boersennews.user;

import androidx.annotation.NonNull;

import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.synchronization.Synchronization;

public class UserResponse extends ApiResponse {
    User user;
    Synchronization synchronization;

    @NonNull
    public Synchronization getSynchronization() {
        return synchronization == null ? new Synchronization() : synchronization;
    }

    public User getUser() {
        return user;
    }

    public void setSynchronization(Synchronization synchronization) {
        this.synchronization = synchronization;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
