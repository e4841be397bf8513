/*
 * Holds the following-list live data for the user id taken from the fragment arguments.
 */
package de.jalnora.boersennews.user.follower;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class UserFollowingListViewModel extends ViewModel implements BundledArguments {

    UserFollowingLiveData userFollowingLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int userId = arguments.getInt("userId");
        // The "userFollowing" prefix keeps this cache key apart from the same user's follower
        // list, e.g. "userFollowing42" against "userFollower42".
        userFollowingLiveData = LiveDataCache.getInstance().apply("userFollowing" + userId, () -> new UserFollowingLiveData(userId));
    }

    public UserFollowingLiveData getUserFollowingLiveData() {
        return userFollowingLiveData;
    }
}
