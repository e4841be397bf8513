/*
 * Holds the follower live data for the user id taken from the fragment arguments.
 */
package de.jalnora.boersennews.user.follower;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class UserFollowerListViewModel extends ViewModel implements BundledArguments {

    UserFollowerLiveData userFollowerLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int userId = arguments.getInt("userId");
        // The live data comes from LiveDataCache under a key built from the id, e.g. userId 42
        // gives "userFollower42". The lambda builds a new instance for that id, and a missing
        // userId reads as 0.
        userFollowerLiveData = LiveDataCache.getInstance().apply("userFollower" + userId, () -> new UserFollowerLiveData(userId));
    }

    public UserFollowerLiveData getUserFollowerLiveData() {
        return userFollowerLiveData;
    }
}
